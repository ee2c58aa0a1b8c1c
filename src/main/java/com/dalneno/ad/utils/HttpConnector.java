/*
 * Opens HttpURLConnection objects, routing through the system default HTTP proxy only when the
 * device is not on Wi-Fi and a proxy host is set; otherwise it connects directly. Failures are
 * printed and return null instead of throwing.
 */
package com.dalneno.ad.utils;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class HttpConnector {
	public static HttpURLConnection openConnection(Context context, URL url) {
		try {
			Proxy proxy = null;
			// Use the system proxy when not on Wi-Fi
			if (!DeviceInfo.isWifiConnected(context)) {
				String host = android.net.Proxy.getDefaultHost();
				if ((host != null) && (!host.equals(""))) {
					proxy = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress(host, android.net.Proxy.getDefaultPort()));
				}
			}
			if (proxy == null)
				return (HttpURLConnection) url.openConnection();
			return (HttpURLConnection) url.openConnection(proxy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HttpURLConnection openConnection(Context context, String url) {
		try {
			// A malformed URL string returns null, just as a failed open does in the URL overload.
			return openConnection(context, new URL(url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
