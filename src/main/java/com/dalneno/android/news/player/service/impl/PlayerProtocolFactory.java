/*
 * Builds the signed query for the quick-video play endpoint. Each parameter is URL-encoded first;
 * the encoded map is then sorted by key, joined and hashed with a secret to form auth_code.
 * auth_code is added last, so it is not part of its own signature. The result is a ProtocolWrap
 * with host, path and parameters that PlayerHttpService sends.
 */
package com.dalneno.android.news.player.service.impl;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PlayerProtocolFactory extends MobProtocolFactory {
	
	public ProtocolWrap fetchQuickVideoRealUrl(String quickVideoHlsUrl,String appId, String appKey) throws ActionException {
		Map<String, String> params = new HashMap<String, String> ();
		params.put("appid", paramsUrlEncode("YOUR_APP_ID"));
		// Unix time in seconds, cast to int.
		params.put("time", paramsUrlEncode(String.valueOf((int)(System.currentTimeMillis()/1000))));
		// randomInt(1, 1000): nextInt(1000) gives 0..999, % 1000 leaves it unchanged, and +1
		// yields 1..1000.
		params.put("rand_num", paramsUrlEncode(String.valueOf(randomInt(1, 1000))));
		// The key is sent only as its lowercase MD5 hex.
		params.put("m2", paramsUrlEncode(MD5(appKey)));
		params.put("os_type", paramsUrlEncode("android"));
		params.put("client_ip", paramsUrlEncode(DeviceUtils.fetchPublicIp()));
		params.put("id", paramsUrlEncode(quickVideoHlsUrl));
		// The appId argument travels in extdata.
		params.put("extdata", paramsUrlEncode(appId));
		String sign = makeSign(params,"YOUR_APP_SECRET");
		params.put("auth_code", paramsUrlEncode(sign));
		ProtocolWrap protocolWrap = new ProtocolWrap();
		protocolWrap.setHost(PlayerHttpService.BASE_QUICK_URL);
		protocolWrap.setUrlParams(params);
		protocolWrap.setUrlPath("play");
		return protocolWrap;
	}
	
	public  String paramsUrlEncode(String param){
		// If encoding fails, the input is returned unencoded; UTF-8 is a charset every Java
		// platform must support.
		try {
			param = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param;
	}

	private static String makeSign(Map<String, String> params,String secret) {
		//排序
		Set<String> keysSet = params.keySet();
		Object[] keys = keysSet.toArray();
		Arrays.sort(keys);
		StringBuffer temp = new StringBuffer();
		// Keys are sorted ascending, so the string reads like "a=1&b=2", and the secret follows
		// directly with no separator.
		for(int i=0,length = keys.length;i<length;i++){
			String key = (String) keys[i];

			temp.append(key).append("=");
			temp.append(params.get(key));

			if (i<length-1){
				temp.append("&");
			}
		}
		temp.append(secret);

		return MD5(temp.toString());
	}

	private static String MD5(String value){
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(value.getBytes("utf-8"));
			// toHex emits uppercase, so lowercasing here makes every signature 32 lowercase hex
			// characters.
			return toHex(b).toLowerCase();
		} catch (Exception e) {
			// Any failure, such as an unavailable algorithm, becomes an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] dateBytes) {
		char[] str={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

		StringBuilder sb = new StringBuilder(dateBytes.length*2);
		// Byte -85 (0xAB) >> 4 sign-extends to -6, and & 0x0f turns that into 10, giving 'A'; the
		// low nibble 11 gives 'B'.
		for(int i=0;i<dateBytes.length;i++){
			//取字节中高4位的数字転换
			sb.append(str[(dateBytes[i]>>4)&0x0f]);
			//取字节中低4位的数字転换
			sb.append(str[dateBytes[i]&0x0f]);
		}
		return sb.toString();
	}

	//生成随机数
	private static int randomInt(int low, int high) {
		Random r = new Random();
		return (r.nextInt(high) % (high - low + 1) + low);
	}

}
