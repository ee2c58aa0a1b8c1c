/*
 * Builds ProtocolWrap request descriptions for the news app's feedback, update-check, log-upload,
 * push and user-task endpoints: host, path, URL parameters or POST body, and in one case a connect
 * timeout. It sends nothing itself. The push requests share one pattern: the package name, the
 * FUID from FuidUtils and the APP_KEY manifest metadata go into the parameters with fixed act and
 * iv codes. Their sign field is the MD5 of some of those values joined with no separator.
 * pullMessage also writes the request time to the news store as a side effect. stickPullMessage
 * and pushSourceAction set only a path.
 */
package com.dalneno.android.news.service.impl;

import com.deviceid.util.FuidUtils;
import com.dalneno.android.busybox.config.AppConfig;
import com.dalneno.android.busybox.service.impl.BusyBoxProtocolFactory;
import com.dalneno.android.busybox.util.MetaDataReader;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.util.DeviceUtils;
import com.dalneno.base.android.mob.util.Md5Utils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc Http通讯协议工厂
 */
public class NewsProtocolFactory extends BusyBoxProtocolFactory {

    private static final String TAG = "NewsProtocolFactory";

    /* 读取云控制配置信息 */
    private final static int CLOUD_CONFIG_TIMEOUT = 5000;

    /* 读取频道配置信息 */
    private final static int CHANNEL_CONFIG_TIMEOUT = 10000;

    private NewsApplication newsApplication;

    /**
     * The application is cast to NewsApplication, so passing any other AMApplication fails here
     * with a ClassCastException.
     */
    public NewsProtocolFactory(AMApplication imApplication) {
        super();
        this.newsApplication = (NewsApplication) imApplication;
    }

    /**
     * 用户反馈
     */
    @Override
    public ProtocolWrap feedback(String content, String email) throws ActionException {
        // Feedback text and email travel as URL parameters, not as a POST body.
        Map<String, String> map = new HashMap<>();
        map.put("cont", content);
        map.put("email", email);
        ProtocolWrap ws = new ProtocolWrap();
        ws.setUrlPath("api/fb/submit");
        ws.setHost("http://feedback.example/");
        ws.setUrlParams(map);
        return ws;
    }

    /**
     * 检测客户端更新下载
     */
    public ProtocolWrap checkClientUpdateDownload(String packageName) throws ActionException {
        // The version code comes from the global AMApplication instance rather than from the
        // newsApplication field.
        DeviceConfig deviceConfig = AMApplication.getInstance().getDeviceConfig();
        Map<String, String> params = new HashMap<>();
        params.put("versioncode", String.valueOf(deviceConfig.getVersionCode()));
        params.put("packagename", packageName);
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://sjupdate.example/");
        wrap.setUrlParams(params);
        wrap.setUrlPath("api/sjupdate/check");
        return wrap;
    }

    /**
     * The log payload is sent as the raw POST body. The connect timeout is 60 * 1000 ms, i.e. 60
     * seconds.
     */
    public ProtocolWrap submitLogger(byte[] params) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/log/integrate/v1");
        wrap.setHost("http://newslog.example/");
        wrap.setPostData(params);
        wrap.setConnectTimeout(60 * 1000);
        return wrap;
    }

    public ProtocolWrap pushStatistics(int statType, long messageId, int type) throws ActionException {
        String packageName = newsApplication.getPackageName();
        // These identifying values appear both as parameters and inside the sign digest below.
        String fuid = FuidUtils.getFuid(newsApplication);
        String statTypeStr = String.valueOf(statType);
        String appKey = MetaDataReader.readMetaData(newsApplication, "APP_KEY");
        String msgId = String.valueOf(messageId);
        String sdkversion = String.valueOf(0);
        String mt = String.valueOf(4);
        String act = String.valueOf(104);
        String iv = String.valueOf(1);
        String from = String.valueOf(type);

        DeviceConfig deviceConfig = newsApplication.getDeviceConfig();
        AppConfig appConfig = newsApplication.getNewsStoreConfig();
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("iv", iv);
        params.put("identifier", packageName);
        params.put("fuid", fuid);
        params.put("sdkversion", sdkversion);
        params.put("stattype", statTypeStr);
        params.put("msgId", msgId);
        params.put("from", from);
        params.put("mt", mt);
        params.put("sv", deviceConfig.getVersion());
        params.put("lan", appConfig.getLanguage());
        params.put("imei", deviceConfig.getImei());
        params.put("imsi", deviceConfig.getAndroidId());
        params.put("nt", String.valueOf(NetworkUtils.getNetworkType(newsApplication)));
        params.put("dm", deviceConfig.getModel());
        params.put("osv", deviceConfig.getFirmware());
        params.put("cpu", deviceConfig.getAbi());
        // The digest covers app key, stat type, fuid, package name and message id in that order
        // with no separator. Stat type 2 and message id 77 hash "<appKey>2<fuid><package>77", so
        // changing any of these values or their order changes the sign.
        String sign = String.format("%s%s%s%s%s", appKey, statTypeStr, fuid, packageName, msgId);
        params.put("sign", Md5Utils.md5(sign));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://push.example/");
        wrap.setUrlParams(params);
        wrap.setUrlPath("stat/");
        return wrap;
    }

    public ProtocolWrap pullMessage() throws ActionException {
        String packageName = newsApplication.getPackageName();
        String fuid = FuidUtils.getFuid(newsApplication);
        // last is the time of the last push from the news store, and now is the current clock.
        long lastTime = newsApplication.getNewsStore().getLastPushTime();
        String last = String.valueOf(lastTime);
        String appKey = MetaDataReader.readMetaData(newsApplication, "APP_KEY");
        String act = String.valueOf(107);
        String iv = String.valueOf(1);
        long now = System.currentTimeMillis();
        String nowTime = String.valueOf(now);
        // The pull time is stored while the request is being built, before it is sent, so it is
        // recorded even if the request later fails.
        newsApplication.getNewsStore().setPullMessageTime(now);

        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("iv", iv);
        params.put("identifier", packageName);
        params.put("fuid", fuid);
        params.put("last", last);
        params.put("now", nowTime);
        // This sign covers app key, last, now, fuid and package name, so both timestamps must
        // match the params exactly.
        String sign = String.format("%s%s%s%s%s", appKey, last, nowTime, fuid, packageName);
        params.put("sign", Md5Utils.md5(sign));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://push.example/");
        wrap.setUrlParams(params);
        wrap.setUrlPath("pull");
        return wrap;
    }

    public ProtocolWrap stickPullMessage() throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/push/getNotifiList/v1");
        return wrap;
    }

    public ProtocolWrap pushSourceAction() throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/push/getPushSourceAction/v1");
        return wrap;
    }

    public ProtocolWrap submitPushAlias(String alias) throws ActionException {
        String packageName = newsApplication.getPackageName();
        String fuid = FuidUtils.getFuid(newsApplication);
        String appKey = MetaDataReader.readMetaData(newsApplication, "APP_KEY");
        String act = String.valueOf(101);
        String iv = String.valueOf(1);
        // String.valueOf(1.0) yields "1.0", unlike the "0" sdkversion sent with push statistics.
        String sdkversion = String.valueOf(1.0);
        String sendtype;
        // sendtype is 101 only on a Huawei device with the Huawei account app installed, otherwise
        // 102 on MIUI and 103 elsewhere; a Huawei device without that app falls through to the
        // MIUI test.
        if (DeviceUtils.isHuawei() && newsApplication.getNewsController().isHuaweiAccountInstalled()) {
            sendtype = String.valueOf(101);
        } else {
            if (DeviceUtils.isMiui()) {
                sendtype = String.valueOf(102);
            } else {
                sendtype = String.valueOf(103);
            }
        }
        String rs = String.valueOf(0);
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("iv", iv);
        params.put("identifier", packageName);
        params.put("fuid", fuid);
        params.put("sdkversion", sdkversion);
        params.put("sendtype", sendtype);
        params.put("rs", rs);
        // The alias enters the sign and is also sent as the token parameter, which is added after
        // the digest is computed.
        String sign = String.format("%s%s%s%s%s", appKey, alias, fuid, packageName, sendtype);
        params.put("sign", Md5Utils.md5(sign));
        params.put("token", alias);
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://push.example/");
        wrap.setUrlParams(params);
        wrap.setUrlPath("collect/");
        return wrap;
    }

    /**
     * Paging state comes from PageInfo: the next page index, the last item id and the request
     * action.
     */
    public ProtocolWrap fetchIncomingList(PageInfo pageInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        params.put("lastId", String.valueOf(pageInfo.getLastId()));
        params.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://uap.example/");
        wrap.setUrlPath("api/tasks/getmyincomedetails");
        wrap.setUrlParams(params);
        return wrap;
    }

    /**
     * Takes no parameters; only the host and path identify the request.
     */
    public ProtocolWrap fetchMissionList() {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://uap.example/");
        wrap.setUrlPath("api/tasks/getmytasks");
        return wrap;
    }

    /**
     * Only the mission's id is sent, under the key taskid.
     */
    public ProtocolWrap postMissionItem(MissionItem missionItem) {
        Map<String, String> params = new HashMap<>();
        params.put("taskid", String.valueOf(missionItem.getId()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://uap.example/");
        wrap.setUrlPath("api/tasks/finishtask");
        wrap.setUrlParams(params);
        return wrap;
    }

    public ProtocolWrap submitInvitationCode(String invitationCode) {
        Map<String, String> params = new HashMap<>();
        params.put("code", invitationCode);
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://uap.example/");
        wrap.setUrlPath("api/personalcenter/bindmaster/v1");
        wrap.setUrlParams(params);
        return wrap;
    }

    public ProtocolWrap fetchMyIncoming() {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://uap.example/");
        wrap.setUrlPath("api/tasks/getmyincome");
        return wrap;
    }

    /**
     * The argument is sent unchanged under the key lastId.
     */
    public ProtocolWrap fetchSystemInformsUnReadCount(String lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("lastId", lastId);
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://uap.example/");
        wrap.setUrlPath("api/personalcenter/messagecount/v1");
        wrap.setUrlParams(params);
        return wrap;
    }

    /**
     * Unlike fetchIncomingList, no page number is sent; paging relies only on lastId and action.
     */
    public ProtocolWrap fetchSystemInformsList(PageInfo pageInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("lastId", String.valueOf(pageInfo.getLastId()));
        params.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setHost("http://uap.example/");
        wrap.setUrlPath("api/personalcenter/messagelist/v1");
        wrap.setUrlParams(params);
        return wrap;
    }
}
