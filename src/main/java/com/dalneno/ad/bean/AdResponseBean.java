/*
 * Parses a top-level ad response: status code, timing counters, type, message, request id, and an
 * items array whose entries become different bean types. initParseJson reads the scalar fields
 * first. It then dispatches each item on its adNetType through the TYPE_ constants to
 * getNativeBean, getSdkBean or getAdOwnApiBean. As a result, items holds a mix of
 * AdResponseNativeBean, AdResponseSdkBean and AdOwnApiBean objects, which callers must tell apart
 * by their runtime type. The static getTracks turns a tracking array into TrackBean objects for
 * the item beans.
 */
package com.dalneno.ad.bean;

import com.dalneno.ad.unproguard.IUnProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseBean implements IUnProguard, Serializable {
    private static final long serialVersionUID = 1L;

    //请求状态
    private int code;
    //广告类型
    private int ct;
    private String msg;//服务器错误信息
    private String requestId;

    private int rt = 0;//request time
    private int pt = 0;//parse time
    private int lt = 0;//load time

    /**
     * Declared as a list of Object because its entries have different types. Nothing in this class
     * clears it, so a second initParseJson call appends after the entries from the first.
     */
    private List<Object> items = new ArrayList<Object>();

    /**
     * These are the adNetType values the switch understands. Any other value, such as 4, matches
     * no case and that item is dropped.
     */
    public static final int TYPE_OWN = 1;//自有
    public static final int TYPE_SDK = 2;//第三方sdk
    public static final int TYPE_API = 3;//第三方api
    public static final int TYPE_OWN_API = 5;//自家api
    public static final int TYPE_DIRECT = 6;//自有直投

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<Object> getItems() {
        return items;
    }

    public void initParseJson(JSONObject obj) {
        code = obj.optInt("code");
        rt = obj.optInt("rt");
        pt = obj.optInt("pt");
        lt = obj.optInt("lt");
        ct = obj.optInt("ct");
        msg = obj.optString("msg");
        requestId = obj.optString("rid");

        // The scalar fields above are set before this try, so they survive a failure in the items
        // loop.
        try {
            JSONArray ary = obj.optJSONArray("items");
            for (int i = 0; i < ary.length(); i++) {
                JSONObject o = ary.getJSONObject(i);
                // getInt throws when an entry lacks an integer adNetType. The catch below then
                // ends the loop, and the items added so far remain in the list.
                int type = o.getInt("adNetType");

                switch (type) {
                    case TYPE_OWN:
                    // Own, direct and third-party API items share the native layout with a nested
                    // ads array. For example, adNetType 6 produces an AdResponseNativeBean, just
                    // as 1 and 3 do.
                    case TYPE_DIRECT:
                    case TYPE_API:
                        items.add(getNativeBean(o));
                        break;
                    case TYPE_SDK:
                        items.add(getSdkBean(o));
                        break;
                    case TYPE_OWN_API:
                        items.add(getAdOwnApiBean(o));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdResponseSdkBean getSdkBean(JSONObject obj) {
        AdResponseSdkBean sdk = new AdResponseSdkBean();
        sdk.initParseJson(obj);
        return sdk;
    }

    public AdResponseNativeBean getNativeBean(JSONObject obj) {
        AdResponseNativeBean base = new AdResponseNativeBean();
        base.initParseJson(obj);
        return base;
    }

    public AdOwnApiBean getAdOwnApiBean(JSONObject obj) {
        AdOwnApiBean bean = new AdOwnApiBean();
        bean.initParseJson(obj);
        return bean;
    }

    /**
     * Never returns null: a null array gives an empty list. Each field is read with opt getters,
     * so a missing key becomes 0 or an empty string. A non-object element throws in getJSONObject,
     * and the catch then returns only the tracks built before that element.
     */
    public static List<TrackBean> getTracks(JSONArray ary) {
        List<TrackBean> tracks = new ArrayList<>();
        if (ary != null) {
            try {
                if (ary.length() > 0) {
                    for (int j = 0; j < ary.length(); j++) {
                        TrackBean bean = new TrackBean();
                        JSONObject track = ary.getJSONObject(j);
                        bean.setType(track.optInt("type"));
                        bean.setImptrackUrl(track.optString("imptrackUrl"));
                        bean.setCtrackUrl(track.optString("ctrackUrl"));
                        bean.setContextCode(track.optString("contextCode"));
                        bean.setFiltrackUrl(track.optString("filtrackUrl"));
                        bean.setReqtrackUrl(track.optString("reqtrackUrl"));
                        tracks.add(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tracks;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public int getLt() {
        return lt;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

}
