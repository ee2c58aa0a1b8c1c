package com.dalneno.android.contentsdk.bean;

/**
 * 云控下发的活动入口: the activity's own string id, icon and title, plus the id and extra params of
 * the news item it opens.
 */
public class ActivityInfo {

    private String activityId;
    private String icon;
    private String title;
    private long id;
    private BaseNewsItemExtra extraParams;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public BaseNewsItemExtra getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(BaseNewsItemExtra extraParams) {
        this.extraParams = extraParams;
    }
}
