/*
 * Runs an HTTP server on a free loopback port that reads each request body, records the request as
 * an Exchange, and answers with the status and body last given to reply (404 with no body until
 * then). useAsProxy points the JVM's http proxy properties at that server. useAsTlsProxy instead
 * opens a second loopback listener that answers CONNECT, ends TLS itself and pipes the plain bytes
 * to the same server, so those requests are recorded too. stop clears the proxy properties and
 * closes both listeners.
 */
package com.dalneno.base.android.mob;

import com.dalneno.stub.StandIn;
import com.dalneno.stub.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/** HTTP server on 127.0.0.1 for the tests: one canned reply, records each request; can stand in as the http proxy. */
public class LocalServer {

    public static class Exchange {
        public final String method;
        public final URI uri;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Exchange(HttpExchange ex, byte[] body) {
            this.method = ex.getRequestMethod();
            this.uri = ex.getRequestURI();
            this.headers = ex.getRequestHeaders();
            this.body = body;
        }

        /**
         * Returns the decoded value of the first query pair whose key is exactly name, since "="
         * is part of the prefix; for example "q=a%20b" gives "a b". With no query, String.valueOf
         * yields the text "null", which matches no "name=" prefix, so null is returned.
         */
        public String param(String name) throws IOException {
            for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    private ServerSocket front;
    /**
     * Volatile because the handler runs on the server's threads while tests call reply from their
     * own thread.
     */
    private volatile int status = 404;
    private volatile String body = "";
    /**
     * Handler threads add to this list while tests read it, so it must be safe for concurrent use.
     */
    public final List<Exchange> requests = new CopyOnWriteArrayList<Exchange>();

    public LocalServer() throws IOException {
        // Port 0 lets the OS pick a free port; url and the proxy properties read it back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The whole body is read before the request is recorded, so body holds every byte the
            // client sent.
            for (int n; (n = in.read(buf)) > 0; ) {
                received.write(buf, 0, n);
            }
            requests.add(new Exchange(ex, received.toByteArray()));
            byte[] out = body.getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no response body, while 0 would mean
            // chunked, so an empty reply sends headers only.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    public void reply(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Routes the JVM's plain-http traffic (NetworkUtils.getProxy, HttpURLConnection) through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * As useAsProxy, for https traffic through the http proxy setting: each CONNECT is answered, its TLS ended with
     * the stand-in's certificate (which StandIn makes and has the JVM trust), and the request inside handed to this
     * server.
     */
    public void useAsTlsProxy() throws Exception {
        StandIn.server();
        SSLContext tls = StubServer.tls(new File("target/stubkeys/server.p12"), "changeit");
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket client = front.accept();
                    // Each client gets its own thread so several tunnels can run at once.
                    new Thread(() -> tunnel(client, tls)).start();
                }
            } catch (IOException closed) {
                // stop() closed the front
            }
        });
        // Daemon so a blocked accept never keeps the JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(front.getLocalPort()));
    }

    private void tunnel(Socket client, SSLContext tls) {
        try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // the CONNECT head ends with an empty line
            for (int ends = 0; ends < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // Wraps the already open client connection in server-side TLS; autoClose true means
            // closing inner also closes client.
            SSLSocket inner = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            inner.setUseClientMode(false);
            // Copies decrypted client bytes to the server, then shuts down output so the server
            // sees end of input.
            Thread up = new Thread(() -> {
                try {
                    inner.getInputStream().transferTo(plain.getOutputStream());
                    plain.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            up.setDaemon(true);
            up.start();
            // Meanwhile this thread copies the server's replies back, encrypted, until the server
            // closes its side.
            plain.getInputStream().transferTo(inner.getOutputStream());
            inner.close();
        } catch (IOException ignored) {
        }
    }

    public void stop() {
        // Cleared so later tests do not route through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        try {
            if (front != null) {
                front.close();
            }
        } catch (IOException ignored) {
        }
    }
}
