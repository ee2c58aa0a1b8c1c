/*
 * Sends one HTTP request described by a ProtocolWrap through OkHttp and returns the reply body as
 * bytes. Subclasses call requestServiceResource, which fills a missing host from
 * getDefaultHostUrl, checks that the URL names a domain, and turns every failure into an
 * ActionException. doRequestServiceResource then builds the URL and chooses a multipart file
 * upload, a POST that is gzipped when large, or a GET. It adds the device headers from
 * getMobHttpHeaders through initRequestHeaders and unpacks a gzip reply. Only status 200 yields
 * data.
 */
package com.dalneno.base.android.mob.service;

import android.util.Log;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.http.OkHttpClientFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.SystemUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class AMobHttpRequestService {
	
	/**
	 * Post bodies must be strictly larger than this, 21 × 1024 = 21504 bytes, before gzip is
	 * tried, so a body of exactly 21504 bytes is sent as is.
	 */
	private static final int COMPRESSION_MIN_SIZE = 21 * 1024;
	
	protected AMApplication imContext;
	
	protected final String TAG;
	
	private String netExtraType;
	
	public AMobHttpRequestService(AMApplication context, String tag) {
		this.imContext = context;
		TAG = tag;
	}
	
	/**
	 * Builds a fresh map of device and network headers on each call; protocol values are merged
	 * last, so a protocol entry with the same key (exact case, since this is a HashMap) replaces
	 * the default.
	 */
	public static Map<String, String> getMobHttpHeaders(AMApplication context, ProtocolWrap protocol) {
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Connection", "close");
		DeviceConfig devCfg = context.getDeviceConfig();
		context.getAppConfig();
		StringBuffer sb = new StringBuffer();
		String appKey = context.getAppKey();
		// Null identifiers become empty strings, giving "sessionid=&mac=&device=&imsi=" when none
		// is known, so the header always carries all four keys.
		headerMap.put("clientsinformation", sb.append("sessionid=" + (appKey == null ? "" : appKey)).append("&")
				.append("mac=" + (devCfg.getMac() == null ? "" : devCfg.getMac())).append("&")
				.append("device=" + (devCfg.getImei() == null ? "" : devCfg.getImei())).append("&")
				.append("imsi=" + (devCfg.getSimId() == null ? "" : devCfg.getSimId())).toString());
		// Asking for gzip explicitly means the reply has to be decoded in
		// doRequestServiceResource.
		headerMap.put("Accept-Encoding", "gzip");
		headerMap.put("model", devCfg.getModel());
		headerMap.put("nettype", NetworkUtils.getNetworkType(context));
		headerMap.put("netcode", String.valueOf(NetworkUtils.getNetworkCode(context)));
		headerMap.put("clientvname", devCfg.getVersion());
		headerMap.put("clientvcode", String.valueOf(devCfg.getVersionCode()));
		headerMap.put("resolution", devCfg.getResolution());
		headerMap.put("density", devCfg.getDensity());
		headerMap.put("sdkversion", devCfg.getSdkVersion());
		headerMap.put("abi", devCfg.getAbi());
		if (protocol != null && protocol.getHeaderValues() != null && protocol.getHeaderValues().size() > 0) {
			headerMap.putAll(protocol.getHeaderValues());
		}
		return headerMap;
	}
	
	/**
	 * Entry point for subclasses; it may write the default host back into the protocol, so the
	 * same ProtocolWrap carries that host afterwards.
	 */
	protected final byte[] requestServiceResource(ProtocolWrap protocol) throws ActionException {
		try {
			String url = null;
			if (protocol.getHost() == null) {
				url = getDefaultHostUrl();
				protocol.setHost(url);
			} else {
				url = protocol.getHost();
			}
			// Parsing only checks that the URL has a host part; a malformed URL throws
			// URISyntaxException, which is mapped below to code 5.
			URI uri = new URI(url);
			String domain = uri.getHost();
			if (domain == null) {
				throw new ActionException(5, "requested URL has no domain, urlStrl: " + url);
			}
			return doRequestServiceResource(protocol);
		} catch (Exception e) {
			e.printStackTrace();
			// The order of checks matters: ActionExceptions, including the missing-domain and
			// non-200 ones, pass through unchanged, a wrapped one is unwrapped, socket failures
			// get code 20, and anything else, such as a bad gzip reply, becomes code 5 with the
			// cause kept.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else if (e.getCause() instanceof ActionException) {
				throw (ActionException) e.getCause();
			} else if (e instanceof SocketException) {
				throw new ActionException(20, "network error, please check network:" + e.toString(), e);
			} else {
				throw new ActionException(5, "operate error:" + e.toString(), e);
			}
		}
	}
	
	/**
	 * Expects the host to be set already; the URL is the host plus the optional path, with query
	 * params appended by SystemUtils. The call is executed synchronously and blocks the calling
	 * thread until the reply arrives.
	 */
	final byte[] doRequestServiceResource(final ProtocolWrap protocol) throws Exception {
        Response response = null;
        byte[] resData = null;

        try {
            OkHttpClient okHttpClient = OkHttpClientFactory.createClient(imContext, protocol);

            String path = protocol.getUrlPath();
            String url = protocol.getHost() + (StringUtils.isEmpty(path) ? "" : path);
            if (protocol.getUrlParams() != null) {
                url = SystemUtils.appendQueryParams(url, protocol.getUrlParams());
            }

            Request.Builder builder = new Request.Builder();
            builder.url(url);

            // A file takes precedence over post data and is sent as a multipart form part named
            // "file" with the filename "portrait".
            if(protocol.getFile() != null){
                RequestBody reqBody = RequestBody.create(MediaType.parse("image/*"), protocol.getFile());
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", "portrait", reqBody)
                        .build();
                builder.addHeader("Content-Type", "image/*");
                builder.post(multipartBody);
            }else if (protocol.getPostData() != null) {
                byte[] postData = protocol.getPostData();
                // large bodies are sent gzip-compressed when the protocol allows it
                if(protocol.isCanCompressPost() && postData.length > COMPRESSION_MIN_SIZE){
                    postData = gzipWrapPostData(postData);
                    // If compression failed, the original bytes are sent and no gzip headers are
                    // added, so the server is only told of gzip when the body really is gzipped.
                    if(postData == null){
                        postData = protocol.getPostData();
                    }else {
                        builder.addHeader("Content-Type","application/octet-stream");
                        builder.addHeader("post-gzip", "gzip");
                    }
                    Log.v(TAG,"old data size: "+protocol.getPostData().length
                            + " gzip size: "+(postData == null ? "null" : postData.length));
                }
                builder.method("POST",
                        RequestBody.create(MediaType.parse("application/octet-stream"), postData));
            } else {
                builder.method("GET", (RequestBody) null);
            }

            // Common headers are added after the method is set; addHeader appends, so a protocol
            // header with a name already added, such as Content-Type, is sent twice.
            initRequestHeaders(builder, protocol);

            Request request = builder.build();

            Log.v(TAG, "requestServiceResource sendProtocal \nprotocal: " + protocol
                    + " \nurlStrl: " + url
                    + "\npost data: " + protocol.getPostData() + "\n");
            Headers headers = request.headers();
            Log.v(TAG, "request.headers()------------ \n");
            for(String hn : headers.names()){
                Log.v(TAG, "header: "+hn+":"+headers.get(hn) + "\n");
            }

            if(protocol.getPostData() != null){
                Log.v(TAG, new String(protocol.getPostData()) + "\n");
            }

            response = okHttpClient.newCall(request).execute();
            int httpCode = response.code();
            Log.v(TAG, "requestServiceResource response httpCode: "+httpCode);
            headers = response.headers();
            Log.v(TAG, "response.headers()------------ \n");
            for(String hn : headers.names()){
                Log.v(TAG, "header: "+hn+":"+headers.get(hn) + "\n");
            }

            // Any status other than 200, including other 2xx codes, counts as a failure, and the
            // status travels in the exception.
            if (httpCode != HttpURLConnection.HTTP_OK) {
                throw new ActionException(5, httpCode,
                        "operate httpcode error:" + httpCode);
            }
            resData = response.body().bytes();
            // The explicit Accept-Encoding header turns off transparent decompression, so a gzip
            // reply is unpacked here.
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                resData = gunzipResponseData(resData);
            }
            Log.v(TAG, resData == null ? "result=null" : "result size: " + resData.length + "\n" +  new String(resData));
        } finally {
            // Closing in finally releases the connection even when the status check throws; close
            // errors are ignored so they cannot replace the real result or exception.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                }
            }
        }
        return resData;
    }

    /**
     * Returns the decompressed form of gzip data.
     */
    private static byte[] gunzipResponseData(byte[] data) throws IOException {
        // Reads in 4096-byte chunks until the end of the stream; malformed gzip data throws
        // IOException, which requestServiceResource reports as code 5.
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = gis.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            gis.close();
        }
    }

    /**
     * Returns the gzip form of data, or null on any failure so that the caller can fall back to
     * the raw bytes.
     */
    private  byte[] gzipWrapPostData(byte[] data) {
        GZIPOutputStream gos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(bos);
            gos.write(data);
            gos.flush();
            // finish writes the gzip trailer, and the bytes are read only after it, because
            // without it the output would be incomplete.
            gos.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (gos != null){
                try {
                    gos.close();
                } catch (Exception e) {
                }
            }
        }
    }
	
	/**
	 * Subclasses can override this to change or add headers; the default copies every entry from
	 * getMobHttpHeaders onto the builder.
	 */
	protected void initRequestHeaders(Request.Builder builder, ProtocolWrap protocol) {
		Map<String, String> headerMap = getMobHttpHeaders(imContext, protocol);
		for (Map.Entry<String, String> entry : headerMap.entrySet()) {
			builder.addHeader(entry.getKey(), entry.getValue());

		}
	}

	/**
	 * Supplies the host URL used when the protocol has none; it must contain a host part, or
	 * requests fail with code 5.
	 */
	protected abstract String getDefaultHostUrl();
}
