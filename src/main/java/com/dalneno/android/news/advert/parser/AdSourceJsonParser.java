/*
 * Builds AdSource objects from a JSON response. parserContent walks result.places, parsePlace
 * keeps only the value entries whose type is 1, and parseAdvert turns each entry's sdkad object
 * into a multi-advert source with a sorted, duplicate-free position list. Results build up in
 * adSources and are read back with getAdSources.
 */
package com.dalneno.android.news.advert.parser;

import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSourceJsonParser extends ACheckableJsonParser {
    private static final String TAG = "a";
    private List<AdSource> adSources = new ArrayList();

    @Override
    protected void parserContent(JSONObject contentJsonObj) throws Exception {
        JSONObject jResult = contentJsonObj.optJSONObject("result");
        if (jResult != null) {
            JSONArray placeArray = jResult.optJSONArray("places");
            if (placeArray != null) {
                int count = placeArray.length();
                for (int i = 0; i < count; i++) {
                    // getJSONObject throws if an element is not an object, and the exception
                    // propagates out of parserContent, ending the parse.
                    parsePlace(placeArray.getJSONObject(i));
                }
            }
        }
    }

    private void parsePlace(JSONObject jPlace) throws Exception {
        // A missing place becomes -1, and a missing advert id below becomes 0.
        long place = jPlace.optLong("place", -1);
        JSONArray valueArray = jPlace.optJSONArray("value");
        if (valueArray != null) {
            int count = valueArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jValue = valueArray.getJSONObject(i);
                if (jValue.optInt("type", -1) == 1) {
                    parseAdvert(jValue.optJSONObject("sdkad"), place);
                }
            }
        }
    }

    private void parseAdvert(JSONObject jAdvert, long place) {
        if (jAdvert != null) {
            long advertId = jAdvert.optLong("id", 0);
            // A missing index gives an empty string, which splits into one empty piece that is
            // skipped, leaving no positions. Example: "3,1,3" becomes [1, 3] after the duplicate
            // check and the sort.
            String[] strIndexArray = jAdvert.optString("index").split(",");
            List<Integer> indexList = new ArrayList();
            int length = strIndexArray.length;
            for (int i = 0; i < length; i++) {
                String indexStr = strIndexArray[i];
                if (!indexStr.isEmpty()) {
                    // A piece that is not a plain integer, such as " 2", throws
                    // NumberFormatException out of the parser.
                    int indexValue = Integer.valueOf(indexStr).intValue();
                    if (!indexList.contains(Integer.valueOf(indexValue))) {
                        indexList.add(Integer.valueOf(indexValue));
                    }
                }
            }
            Collections.sort(indexList, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return compareIntegers(lhs, rhs);
                }

                public int compareIntegers(Integer lhs, Integer rhs) {
                    // This never returns 0, which stays consistent only because duplicates were
                    // removed before sorting.
                    return lhs.intValue() > rhs.intValue() ? 1 : -1;
                }
            });
            // The id depends only on the place, so several sdkad entries under one place give
            // sources with the same id.
            long id = AdKeyUtils.hashRight(place);
            AdSource advertData = new AdSource();
            advertData.setMultiAdvert(true);
            advertData.setId(id);
            advertData.setPlaceId(place);
            advertData.setAdvertId(advertId);
            advertData.getPositionList().addAll(indexList);
            advertData.setShowStrategy(3);
            this.adSources.add(advertData);
        }
    }

    public List<AdSource> getAdSources() {
        return this.adSources;
    }
}
