package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

/***************************************************
 * 描述：国家(地区)信息
 ***************************************************/
public class CountryInfo implements Serializable {

    /**
     * Callers set it to the country code's hashCode, so equal codes give equal ids.
     */
    private long id;
    private String countryCode;
    private String language;
    private String name;

    public CountryInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A country without a code or a language cannot be used for a request.
     */
    public boolean isInvalid() {
        return countryCode == null || countryCode.length() == 0 || language == null || language.length() == 0;
    }

    /**
     * Two infos name the same country when code and language match, so a country read back from
     * the preferences equals the entry of the server list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof CountryInfo))
            return false;
        CountryInfo that = (CountryInfo) o;
        return (countryCode == null ? that.countryCode == null : countryCode.equals(that.countryCode))
                && (language == null ? that.language == null : language.equals(that.language));
    }

    @Override
    public int hashCode() {
        return (countryCode == null ? 0 : countryCode.hashCode()) * 31 + (language == null ? 0 : language.hashCode());
    }

    @Override
    public String toString() {
        return "CountryInfo{" +
                "countryCode='" + countryCode + '\'' +
                ", language='" + language + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
