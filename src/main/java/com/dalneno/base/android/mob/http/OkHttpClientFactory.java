/*
 * Builds OkHttp clients for the SDK's requests in two forms: one reads timeouts, the retry flag
 * and the host from a ProtocolWrap, the other takes them as arguments. Both apply the proxy that
 * NetworkUtils reports, if any, and follow redirects. Both call configureSsl, which installs the
 * platform's default certificate trust only for hosts starting with https:. Each call builds a new
 * client with its own connection pool and dispatcher.
 */
package com.dalneno.base.android.mob.http;

import android.text.TextUtils;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    /**
     * 服务器通讯超时
     */
    public static final int SO_TIMEOUT = 20 * 1000;
    /**
     * 握手超时时间
     */
    public static final int CONNECT_TIMEOUT = 20 * 1000;

    public static OkHttpClient createClient(AMApplication application, ProtocolWrap protocolWrap) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy proxy = NetworkUtils.getProxy(application);
        if (proxy != null) {
            builder.proxy(proxy);
        }
        // A timeout of 0 or less in the ProtocolWrap falls back to the 20 000 ms default; for
        // example, getConnectTimeout() returning 0 gives 20 000 ms, while 5 000 gives 5 000 ms.
        builder.connectTimeout((protocolWrap.getConnectTimeout() > 0 ? protocolWrap.getConnectTimeout() : CONNECT_TIMEOUT), TimeUnit.MILLISECONDS);
        builder.readTimeout((protocolWrap.getSoTimeout() > 0 ? protocolWrap.getSoTimeout() : SO_TIMEOUT), TimeUnit.MILLISECONDS);
        //https信任处理
        configureSsl(builder, protocolWrap.getHost());

        builder.followRedirects(true);
        // The ProtocolWrap decides whether OkHttp silently retries after a connection failure.
        builder.retryOnConnectionFailure(protocolWrap.isReTry());


        return builder.build();
    }

    /**
     * Timeouts are used exactly as given, with no fallback, and OkHttp treats 0 as no timeout;
     * retry on connection failure keeps the OkHttp default.
     */
    public static OkHttpClient createClient(AMApplication application, long connectTimeout, long readTimeout, String host) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy proxy = NetworkUtils.getProxy(application);
        if (proxy != null) {
            builder.proxy(proxy);
        }

        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        //https信任处理
        configureSsl(builder, host);
        builder.followRedirects(true);

        return builder.build();

    }

    /**
     * https安全证书验证
     */
    private static void configureSsl(final OkHttpClient.Builder builder, String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (!host.toLowerCase().startsWith("https:")) {
            return;
        }

        try {
            // 使用系统默认的证书校验
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed CA certificates.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
        } catch (GeneralSecurityException e) {
            // A security failure is rethrown unchecked, so createClient fails rather than return a
            // client without this trust setup.
            throw new RuntimeException("Security exception configuring SSL context", e);
        }
    }

}
