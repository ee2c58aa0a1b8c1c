/*
 * Builds a CountryInfo for each entry of result.countryList and appends it to a list field that
 * grows across parses on the same instance. countryCode, lan and name are read with getString, so
 * an entry missing any of them throws and ends the parse.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryListParser extends ACheckableJsonParser {

    List<CountryInfo> countryList = new ArrayList<>();

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return;
        }
        JSONArray countryList = result.getJSONArray("countryList");
        if (countryList == null) {
            return;
        }
        final int size = countryList.length();
        for (int i = 0; i < size; i++) {
            JSONObject coutryJson = countryList.getJSONObject(i);
            CountryInfo country = new CountryInfo();
            country.setCountryCode(coutryJson.getString("countryCode"));
            country.setLanguage(coutryJson.getString("lan"));
            country.setName(coutryJson.getString("name"));
            // The id is the hash of the country code, for example "CN" gives 67*31+78 = 2155.
            country.setId(country.getCountryCode().hashCode());
            this.countryList.add(country);
        }
    }

    public List<CountryInfo> getCountryList() {
        return countryList;
    }
}
