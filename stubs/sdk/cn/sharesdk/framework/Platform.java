// Stand-in for ShareSDK's Platform (ShareSDK is served only from Mob's own repository). share and
// showUser check their input and answer the listener exactly once, on the main thread: without a
// reachable platform service the answer is onError, unless a test set another outcome through
// ShareSDK.setSimulatedResult.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private ShareParams lastShareParams;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true disables single sign-on through the platform's own app. */
    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    /** Drops the stored account, so the next sign-in asks again. */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored and only the stored account data is cleared, whereas ShareSDK
        // also clears the platform's cookies when it is true.
        db.clear();
    }

    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public void share(ShareParams params) {
        lastShareParams = params;
        String problem = checkParams(params);
        if (problem != null) {
            answer(ACTION_SHARE, ShareSDK.RESULT_ERROR, new IllegalArgumentException(problem), null);
            return;
        }
        answerSimulated(ACTION_SHARE, false);
    }

    /** Signs in (if needed) and reads the user of {@code account}, or of the signed-in user for null. */
    public void showUser(String account) {
        // account is ignored: the answer is the simulated outcome, and on success the simulated
        // data becomes the stored account.
        answerSimulated(ACTION_USER_INFOR, true);
    }

    private String checkParams(ShareParams params) {
        if (params == null) {
            return "no share params";
        }
        int type = params.getInt("shareType", 0);
        boolean hasImage = params.get("imagePath") != null || params.get("imageUrl") != null
                || params.get("imageData") != null || params.get("imageArray") != null;
        if (type == SHARE_IMAGE && !hasImage) {
            return "image share without an image";
        }
        if (type == SHARE_WEBPAGE && params.get("url") == null && params.get("titleUrl") == null) {
            return "web page share without a url";
        }
        if (type == 0 && TextUtils.isEmpty((String) params.get("text")) && !hasImage) {
            return "nothing to share";
        }
        return null;
    }

    private void answerSimulated(int action, boolean fillDb) {
        int result;
        HashMap<String, Object> data;
        synchronized (ShareSDK.class) {
            result = ShareSDK.simulatedResult;
            data = ShareSDK.simulatedData;
        }
        if (result == ShareSDK.RESULT_COMPLETE && fillDb && data != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                db.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        // Every failure other than a cancel carries this same exception, whatever a real platform
        // would have reported.
        answer(action, result, new UnsupportedOperationException(getName() + " is not reachable"),
                data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(data));
    }

    private void answer(final int action, final int result, final Throwable error, final HashMap<String, Object> data) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == ShareSDK.RESULT_COMPLETE) {
                    l.onComplete(Platform.this, action, data);
                } else if (result == ShareSDK.RESULT_CANCEL) {
                    l.onCancel(Platform.this, action);
                } else {
                    l.onError(Platform.this, action, error);
                }
            }
        });
    }

    /** What to share; each setter stores its value under the field's name. */
    public static class ShareParams {
        private final Map<String, Object> values = new HashMap<String, Object>();

        public ShareParams() {
        }

        public Object get(String key) {
            return values.get(key);
        }

        int getInt(String key, int def) {
            Object v = values.get(key);
            return v instanceof Integer ? (Integer) v : def;
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setImageArray(String[] imageArray) {
            values.put("imageArray", imageArray);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setLongitude(float longitude) {
            values.put("longitude", longitude);
        }

        public void setLatitude(float latitude) {
            values.put("latitude", latitude);
        }

        public void setShareTencentWeibo(boolean shareTencentWeibo) {
            values.put("shareTencentWeibo", shareTencentWeibo);
        }
    }
}
