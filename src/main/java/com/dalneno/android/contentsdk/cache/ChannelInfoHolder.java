/*
 * Holds a CloudConfig created with the holder and a mutable list of countries. Both getters return
 * the live objects, so changes made by callers show up here directly.
 */
package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放云配置及国家信息的缓存
 */
public class ChannelInfoHolder {
    private CloudConfig channelBean = new CloudConfig();
    private List<CountryInfo> countries = new ArrayList<>();

    /**
     * Empties the list in place, so references from earlier getCountries calls see it empty; the
     * CloudConfig is left untouched.
     */
    public void clearCountries() throws Exception {
        countries.clear();
    }

    public CloudConfig getChannelBean() {
        return channelBean;
    }

    public List<CountryInfo> getCountries() {
        return countries;
    }
}
