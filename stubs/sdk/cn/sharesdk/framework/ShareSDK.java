// Stand-in for ShareSDK's entry class (ShareSDK is served only from Mob's own repository). It
// hands out one Platform per name. No share or sign-in service is reachable from here, so every
// share / showUser is answered with onError, unless a test sets another outcome with
// setSimulatedResult.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_CANCEL = 2;

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    static int simulatedResult = RESULT_ERROR;
    static HashMap<String, Object> simulatedData;

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage();
        }
        return null;
    }

    /**
     * Sets the outcome of the following share / showUser calls (RESULT_ERROR by default).
     * For RESULT_COMPLETE, {@code data} is passed to onComplete and, for showUser, stored in the
     * platform's PlatformDb (String values).
     */
    public static synchronized void setSimulatedResult(int result, HashMap<String, Object> data) {
        simulatedResult = result;
        simulatedData = data;
    }
}
