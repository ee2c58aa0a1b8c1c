package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/***************************************************
 * 描述：新闻来源(订阅号/媒体)
 ***************************************************/
public class NewsSource implements NewsItem, Serializable {

    private long id;
    private String name;
    private String iconUrl;
    private long requestId;
    /**
     * Whether the server lets the user follow this source ("followable" == 1).
     */
    private boolean followable;
    /**
     * Whether the user already follows it on the server ("follow" == 1).
     */
    private boolean follow;
    /**
     * The local selection state, kept in step with the follow list by the task handlers.
     */
    private boolean checked;
    private int sourceType;
    private String follower;
    private String posts;
    private String desc;
    private BaseNewsItemExtra itemExtra;
    /**
     * Keyed by task mark, like BaseNewsItem's extra info.
     */
    private HashMap<ATaskMark, BaseNewsItemExtra> extraInfo;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public boolean isFollowable() {
        return followable;
    }

    public void setFollowable(boolean followable) {
        this.followable = followable;
    }

    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BaseNewsItemExtra getItemExtra() {
        return itemExtra;
    }

    public void setItemExtra(BaseNewsItemExtra itemExtra) {
        this.itemExtra = itemExtra;
    }

    public Map<ATaskMark, BaseNewsItemExtra> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap<ATaskMark, BaseNewsItemExtra> extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "NewsSource{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", checked=" + checked +
                '}';
    }
}
