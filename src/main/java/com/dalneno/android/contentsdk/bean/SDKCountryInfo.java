package com.dalneno.android.contentsdk.bean;

/**
 * 服务端返回的用户国家信息(SDK列表接口)
 */
public class SDKCountryInfo {

    private String countryCode;
    private String language;
    private int countryStatus;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getCountryStatus() {
        return countryStatus;
    }

    public void setCountryStatus(int countryStatus) {
        this.countryStatus = countryStatus;
    }
}
