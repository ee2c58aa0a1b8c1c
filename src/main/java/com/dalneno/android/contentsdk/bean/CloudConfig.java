/*
 * Carries remotely supplied settings: page URLs, a message pull cycle, tag items, categories,
 * promotional entries, country data, an on/off flag and a count ceiling. copyFrom moves one
 * instance's values into another field by field. toString prints a short summary that includes the
 * main promotional entry's display text.
 */
package com.dalneno.android.contentsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class CloudConfig {

    /**
     * A timestamp that copyFrom passes along; nothing here compares it.
     */
    private long updateTime;

    /**
     * Kept as text rather than a number; nothing in this class parses it.
     */
    private String msgPullCycle;

    private String complainPage;

    private String reportPage;

    private String privacy;

    private String userService;

    private String agreement;

    private String aboutUrl;

    private String noticeUrl;

    /**
     * Starts as an empty list, but setItemList and copyFrom can replace it with null.
     */
    private List<TagItem> itemList = new ArrayList<>();

    private ActivityInfo activityInfo;

    private ActivitiesInfo mainActivitiesInfo;
    private ActivitiesInfo subActivitiesInfo;

    /**
     * Defaults to false; copyFrom overwrites it with the source's value.
     */
    private boolean enabled;

    private CountryInfo countryInfo;

    private List<CategoryItem> categories;

    /**
     * Defaults to 10000 when never set.
     */
    private int maxCount = 10000;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getComplainPage() {
        return complainPage;
    }

    public void setComplainPage(String complainPage) {
        this.complainPage = complainPage;
    }

    public String getReportPage() {
        return reportPage;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

    public String getUserService() {
        return userService;
    }

    public void setUserService(String userService) {
        this.userService = userService;
    }

    public List<TagItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<TagItem> itemList) {
        this.itemList = itemList;
    }

    public String getMsgPullCycle() {
        return msgPullCycle;
    }

    public void setMsgPullCycle(String msgPullCycle) {
        this.msgPullCycle = msgPullCycle;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public ActivitiesInfo getMainActivitiesInfo() {
        return mainActivitiesInfo;
    }

    public void setMainActivitiesInfo(ActivitiesInfo mainActivitiesInfo) {
        this.mainActivitiesInfo = mainActivitiesInfo;
    }

    /**
     * Covers only the privacy, user service, complain, report and pull-cycle fields plus the main
     * entry. A missing main entry, or one without display text, shows up as null in the text.
     */
    @Override
    public String toString() {
        return "CloudConfig{" +
                "privacy='" + privacy + '\'' +
                ", userService='" + userService + '\'' +
                ", complainPage='" + complainPage + '\'' +
                ", reportPage='" + reportPage + '\'' +
                ", MsgPullCycle='" + msgPullCycle + '\'' +
                ", mMainActivitiesInfo= '" +
                mainActivitiesText() +
                "'}";
    }

    /**
     * Checks for a null main entry so that toString does not throw when building its text.
     */
    private String mainActivitiesText() {
        if (mainActivitiesInfo == null) {
            return null;
        }
        return mainActivitiesInfo.toString();
    }

    /**
     * Assigns references rather than copying them, so lists and nested objects such as the
     * categories and activity entries end up shared with config. config must be non-null, because
     * its getter is called on the first line. aboutUrl, noticeUrl and subActivitiesInfo are read
     * straight from the source's fields, which gives the same values as their getters.
     */
    public void copyFrom(CloudConfig config) {
        setComplainPage(config.getComplainPage());
        setPrivacy(config.getPrivacy());
        setReportPage(config.getReportPage());
        setUpdateTime(config.getUpdateTime());
        setItemList(config.getItemList());
        setUserService(config.getUserService());
        setMsgPullCycle(config.getMsgPullCycle());
        setActivityInfo(config.getActivityInfo());

        setAgreement(config.getAgreement());
        setCountryInfo(config.getCountryInfo());
        setEnabled(config.isEnabled());

        setMainActivitiesInfo(config.getMainActivitiesInfo());
        setCategories(config.getCategories());
        setAboutUrl(config.aboutUrl);
        setNoticeUrl(config.noticeUrl);
        setSubActivitiesInfo(config.subActivitiesInfo);
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public ActivitiesInfo getSubActivitiesInfo() {
        return subActivitiesInfo;
    }

    public void setSubActivitiesInfo(ActivitiesInfo subActivitiesInfo) {
        this.subActivitiesInfo = subActivitiesInfo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
