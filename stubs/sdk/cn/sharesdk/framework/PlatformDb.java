// Stand-in for ShareSDK's PlatformDb (ShareSDK is served only from Mob's own repository): the
// account data a platform holds after a sign-in, exported as JSON.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> data = new HashMap<String, String>();

    public synchronized void put(String key, String value) {
        data.put(key, value);
    }

    public synchronized String get(String key) {
        return data.get(key);
    }

    public synchronized String exportData() {
        return new JSONObject(data).toString();
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    synchronized void clear() {
        data.clear();
    }
}
