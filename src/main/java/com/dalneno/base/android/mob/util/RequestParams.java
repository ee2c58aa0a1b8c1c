/*
 * Collects device and app configuration values into a string map when constructed, leaving out any
 * empty value. toSignedJson then adds caller parameters to a sorted copy of that map and computes
 * an MD5 signature over it. It puts the signature as sign, plus an RSA-encrypted rsign when
 * enabled, into the same map and serialises that map to JSON.
 */
package com.dalneno.base.android.mob.util;

import android.text.TextUtils;
import android.util.Base64;

import com.dalneno.android.rsa.RSAUtil;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.config.MobConfig;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 请求参数
 *
 */
public class RequestParams {
    /**
     * Holds the device parameters plus sign and rsign; getParams hands out this live map, so
     * changes made through it reach later signatures and the JSON.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Only the two-argument constructor can set this; when true, toSignedJson also adds rsign.
     */
    private boolean rsaEnabled = false;

    public RequestParams(AMApplication application) {
        fillDeviceParams(application);
    }

    public RequestParams(AMApplication application, boolean rsaEnabled) {
        fillDeviceParams(application);
        this.rsaEnabled = rsaEnabled;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    //fill the device and app config params
    private void fillDeviceParams(AMApplication application) {
        DeviceConfig deviceConfig = application.getDeviceConfig();
        MobConfig appConfig = application.getAppConfig();
        putIfNotEmpty("sv", deviceConfig.getVersion());
        putIfNotEmpty("imei", deviceConfig.getImei());
        putIfNotEmpty("osv", deviceConfig.getFirmware());
        putIfNotEmpty("dm", deviceConfig.getModel());
        putIfNotEmpty("rslt", deviceConfig.getResolution());
        putIfNotEmpty("cpu", deviceConfig.getAbi());
        putIfNotEmpty("adid", deviceConfig.getGoogleAdvertId());
        putIfNotEmpty("devid", deviceConfig.getAndroidId());
        putIfNotEmpty("vc", String.valueOf(deviceConfig.getVersionCode()));
        putIfNotEmpty("brand", deviceConfig.getBrand());
        putIfNotEmpty("carrier", deviceConfig.getCarrier());
        putIfNotEmpty("fident", application.getPackageName());
        putIfNotEmpty("pid", String.valueOf(appConfig.getNetworkType()));
        putIfNotEmpty("chl", appConfig.getChannelName());
        putIfNotEmpty("orginchl", appConfig.getOsVersion());
        putIfNotEmpty("fuid", appConfig.getSdkVersion());
        putIfNotEmpty("lan", "cn");
        putIfNotEmpty("gid", String.valueOf(appConfig.getLastUpdateTime()));
        putIfNotEmpty("nt", String.valueOf(NetworkUtils.getNetworkType(application)));
        // The timestamp is taken when the object is built, not when it is signed.
        putIfNotEmpty("ts", String.valueOf(System.currentTimeMillis()));
        putIfNotEmpty("tz", String.valueOf(deviceConfig.getTimeZoneOffset()));
        putIfNotEmpty("mt", "4");
        String appKey = application.getAppKey();
        if (!TextUtils.isEmpty(appKey)) {
            putIfNotEmpty("sid", application.getAppKey());
        }
        putIfNotEmpty("cc", appConfig.getCountryCode());
        putIfNotEmpty("lan1", "cn");
        putIfNotEmpty("proj", appConfig.getToken());
    }

    private void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value))
            this.params.put(key, value);
    }

    //appSecret is not put into the request parameters,
    //it is just used to sign the parameters.
    // return a JsonObject string with sign parameters in it.
    public String toSignedJson(Map<String, String> otherParams, String appSecret) {
        // The signature is computed before sign and rsign are put, so neither is part of its own
        // input; otherParams feed only the signature and are not written into the JSON.
        String sign = buildSign(otherParams, params, appSecret);

        params.put("sign", sign);
        // rsign is the sign string's bytes in the default charset, RSA-encrypted and then
        // Base64-encoded with flag 0 (DEFAULT), which wraps long output with line breaks.
        addRsaSign(sign);

        String jsonString = "";
        try {
            JSONObject param = new JSONObject();
            for (String key : params.keySet()) {
                param.put(key, params.get(key));
            }
            jsonString = param.toString();
        } catch (Exception e) {
        }
        return jsonString;
    }

    private void addRsaSign(String sign) {
        if (!rsaEnabled) {
            return;
        }
        byte[] signbytes = sign.getBytes();
        byte[] ebs = RSAUtil.encrypt(signbytes);
        String sdkSigned = Base64.encodeToString(ebs, 0);
        params.put("rsign", sdkSigned);
    }

    /**
     * @param otherParams 除了设备参数以外的请求参数
     * @param commonParam 公用参数
     * @param appSecret   安全签名
     * @return 签名字符串
     */
    public String buildSign(Map<String, String> otherParams, Map<String, String> commonParam, String appSecret) {
        StringBuffer sbf = new StringBuffer();
        // The comparator gives plain String order, so keys are joined in ascending lexicographic
        // order, independent of the input maps' order.
        Map<String, String> data = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            } // 升序排序
        });
        data.putAll(commonParam);

        if (otherParams != null && !otherParams.isEmpty()) {
            data.putAll(otherParams);
        }

        // Putting the common parameters again makes them win any key clash: with common sv=1 and
        // other sv=2, the signed value is sv=1.
        data.putAll(commonParam); // 公用参数不进行覆盖
        Set<Entry<String, String>> set = data.entrySet();
        Iterator<Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, String> ent = it.next();
            String key = ent.getKey();
            String value = ent.getValue();
            // Keys whose value StringUtils.isEmpty rejects are dropped from the signed text.
            if (StringUtils.isEmpty(value))
                continue;
            sbf.append(key).append("=").append(value).append("&");
        }
        // Example: data {a=1, b=2} with secret s gives "a=1&b=2&key=s", which Md5Utils.md5 hashes.
        // Values are joined raw, without URL encoding.
        sbf.append("key=").append(appSecret);
        return Md5Utils.md5(sbf.toString());
    }
}
