/*
 * Holds one ad creative parsed from a JSON object: kind codes, text and title, icon, screenshot
 * and video beans, click, package and size details, and tracking links. AdResponseNativeBean
 * creates one instance per element of its ads array and calls initParseJson on it. Tracking links
 * come from the static AdResponseBean.getTracks, which AdResponseSdkBean also uses. The whole
 * parse sits in one try block, so a failure partway keeps the fields set before it and skips all
 * later ones.
 */
package com.dalneno.ad.bean;

import com.dalneno.ad.unproguard.IUnProguard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseBaseBean extends AdBaseBean implements IUnProguard{
    private static final long serialVersionUID = 1L;

    /**
     * Has a getter but no setter, so initParseJson is its only writer. packageName and fileSize
     * below work the same way.
     */
    private int pc = 0;

    //创意内容类型
    private int creativeType;
    //文件内容
    private int contentType;
    //点击类型
    private int actionType;
    //跳转行为
    private int actionName;
    //广告平台
    private int adnetType;
    private int type;
    private int drawType;
    private int width;
    private int height;

    private String drawHtml;

    private String text;//文字内容
    private String src;
    private String title;//标题
    private String desc;//描述
    private IconBean icon;//小图片
    private List<ScreenshotBean> screenshots;//大图
    private VideoBean video;//视频

    private String rating;//星级参数
    private String clickUrl;
    private String packageName;
    private String fileSize;

    /**
     * Created non-null at construction. initParseJson clears this list and refills it in place, so
     * a list obtained earlier from getTracks sees the new entries, unless setTracks has swapped in
     * another list.
     */
    private List<TrackBean> tracks = new ArrayList<TrackBean>();//统计

    private String ctaText;//按钮文案
    private String adPlatformIcon;//广告平台tag
    private String adId;
    private String adPlatformId;//广告平台id

    /**
     * initParseJson never reads or writes this field; it changes only through setAds. adnetType is
     * likewise left untouched by the parse.
     */
    private AdResponseWebViewBean ads;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getAdnetType() {
        return adnetType;
    }

    public void setAdnetType(int adnetType) {
        this.adnetType = adnetType;
    }

    public int getActionName() {
        return actionName;
    }

    public void setActionName(int actionName) {
        this.actionName = actionName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public String getDrawHtml() {
        return drawHtml;
    }

    public void setDrawHtml(String drawHtml) {
        this.drawHtml = drawHtml;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public List<ScreenshotBean> getScreenshots() {
        return screenshots;
    }

    public void setScreentshots(List<ScreenshotBean> screenshots) {
        this.screenshots = screenshots;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getAdPlatformIcon() {
        return adPlatformIcon;
    }

    public void setAdPlatformIcon(String adPlatformIcon) {
        this.adPlatformIcon = adPlatformIcon;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPlatformId() {
        return adPlatformId;
    }

    public void setAdPlatformId(String adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public AdResponseWebViewBean getAds() {
        return ads;
    }

    public void setAds(AdResponseWebViewBean ads) {
        this.ads = ads;
    }

    public List<TrackBean> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackBean> tracks) {
        this.tracks = tracks;
    }

    public int getPc() {
        return pc;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * Reads one ad object. Integer codes use optInt and strings use optString, so a missing key
     * gives 0 or an empty string rather than an error. For example, an object holding only
     * {"title":"A"} leaves creativeType at 0 and desc as an empty string.
     */
    public void initParseJson(JSONObject obj) {
        try {
            creativeType = obj.optInt("creativeType");
            contentType = obj.optInt("contentType");
            actionType = obj.optInt("actionType");
            actionName = obj.optInt("actionName");
            type = obj.optInt("type");
            pc = obj.optInt("pc");

            title = obj.optString("title");
            desc = obj.optString("desc");
            src = obj.optString("src");

            drawHtml = obj.optString("drawHtml");
            text = obj.optString("text");
            // A new IconBean replaces the old one on every parse, even when there is no icon key.
            // In that case optJSONObject hands null to IconBean.initParseJson.
            icon = new IconBean();
            icon.initParseJson(obj.optJSONObject("icon"));
            // screenshots is replaced only when the key is present. Otherwise it keeps its
            // previous value, which is null on a fresh instance.
            if (obj.has("screenshots")) {
                screenshots = new ArrayList<>();
                JSONArray arrays = obj.optJSONArray("screenshots");
                for (int i = 0; i < arrays.length(); i++) {
                    // getJSONObject throws when an element is not an object. The catch then
                    // abandons the rest of the parse, including video, the click fields and
                    // tracks.
                    JSONObject o = arrays.getJSONObject(i);
                    ScreenshotBean bean = new ScreenshotBean();
                    bean.initParseJson(o);
                    screenshots.add(bean);
                }

            }
            // Like icon, video is always replaced by a new bean, whether or not a video key is
            // present.
            video = new VideoBean();
            video.initParseJson(obj.optJSONObject("video"));

            rating = obj.optString("rating");
            drawType = obj.optInt("drawType");
            clickUrl = obj.optString("clickUrl");
            width = obj.optInt("width");
            height = obj.optInt("height");
            packageName = obj.optString("packageName");
            ctaText = obj.optString("ctaText");
            adPlatformIcon = obj.optString("adPlatformIcon");
            adId = obj.optString("adId");
            adPlatformId = obj.optString("adPlatformId");
            fileSize = obj.optString("fileSize");

            // Clearing first makes a repeated parse replace the old links instead of appending to
            // them. getTracks returns an empty list for a missing tracks array, so the list ends
            // empty, not null.
            tracks.clear();
            tracks.addAll(AdResponseBean.getTracks(obj.optJSONArray("tracks")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
