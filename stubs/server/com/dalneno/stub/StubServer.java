package com.dalneno.stub;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's *.example servers: an HTTP proxy on 127.0.0.1 that answers every request
 * itself. Plain requests arrive in absolute form; https hosts arrive as CONNECT and are served
 * inside a server-mode TLS tunnel. Each connection carries one request (Connection: close).
 * Usage: java com.dalneno.stub.StubServer PORT DATA.json [KEYSTORE.p12 PASSWORD]
 */
public class StubServer {

    /** One parsed request. Header names are lower-case; query values are form-decoded. */
    public static class Req {
        public String method, scheme, host, path, rawQuery = "";
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public JSONObject common = new JSONObject();

        public String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        public long ql(String name) {
            try {
                return Long.parseLong(q(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, content type and body bytes; extra holds additional headers. */
    public static class Resp {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> extra = new LinkedHashMap<>();

        public Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Resp json(Object json) {
            return new Resp(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Resp text(int status, String type, String text) {
            return new Resp(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final ServerSocket serverSocket;
    private final SSLContext ssl;
    private final Api api;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private volatile boolean running = true;

    private StubServer(int port, File data, File keystore, String password) throws Exception {
        api = new Api(new Store(data));
        ssl = keystore == null ? null : tls(keystore, password);
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stub-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static StubServer start(int port, File data, File keystore, String password) throws Exception {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        return new StubServer(port, data, keystore, password);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        File keystore = args.length > 2 ? new File(args[2]) : null;
        String password = args.length > 3 ? args[3] : "changeit";
        StubServer server = start(port, data, keystore, password);
        System.out.println("stub server on 127.0.0.1:" + server.getPort() + " data=" + data
                + (keystore == null ? " (no TLS)" : " tls=" + keystore));
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The SMS code last issued for a phone number, or null (tests use it to sign in). */
    public String smsCode(String phone) {
        return api.store.smsCodes.get(phone);
    }

    public Store getStore() {
        return api.store;
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private static SSLContext tls(File keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket, null);
                    }
                });
            } catch (IOException e) {
                if (running) {
                    System.out.println("accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket socket, String tunnelHost) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = socket.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] parts = line.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            if ("CONNECT".equals(parts[0])) {
                tunnel(socket, in, parts[1]);
                return;
            }
            Req req = new Req();
            req.method = parts[0];
            req.headers.putAll(headers);
            String target = parts.length > 1 ? parts[1] : "/";
            if (target.startsWith("http://") || target.startsWith("https://")) {
                URI uri = new URI(target);
                req.scheme = uri.getScheme();
                req.host = uri.getHost();
                req.path = uri.getRawPath();
                req.rawQuery = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            } else {
                req.scheme = tunnelHost != null ? "https" : "http";
                String host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
                req.host = host.replaceAll(":\\d+$", "");
                int qm = target.indexOf('?');
                req.path = qm < 0 ? target : target.substring(0, qm);
                req.rawQuery = qm < 0 ? "" : target.substring(qm + 1);
            }
            if (req.path == null || req.path.isEmpty()) {
                req.path = "/";
            }
            req.path = decode(req.path.replace("+", "%2B"));
            parseForm(req.rawQuery, req.query);
            req.body = readBody(in, headers);
            if ("gzip".equalsIgnoreCase(headers.get("post-gzip")) || "gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
                req.body = gunzip(req.body);
            }
            String common = headers.get("common");
            if (common != null) {
                try {
                    req.common = new JSONObject(common);
                } catch (Exception e) {
                    req.common = new JSONObject();
                }
            }
            Resp resp;
            try {
                resp = api.handle(req);
            } catch (Exception e) {
                e.printStackTrace(System.out);
                resp = Resp.text(500, "text/plain", "stub error: " + e);
            }
            if (resp == null) {
                resp = Resp.text(404, "text/plain", "not found");
            }
            write(socket.getOutputStream(), resp, "HEAD".equals(req.method));
            log(req, resp);
        } catch (Exception e) {
            System.out.println(stamp() + " connection error: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void tunnel(Socket socket, InputStream consumed, String authority) throws Exception {
        String host = authority.replaceAll(":\\d+$", "");
        OutputStream out = socket.getOutputStream();
        if (ssl == null) {
            out.write("HTTP/1.1 502 No TLS keystore\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            System.out.println(stamp() + " CONNECT " + authority + " -> 502 (no keystore)");
            return;
        }
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
        tls.setUseClientMode(false);
        tls.startHandshake();
        serve(tls, host);
    }

    private static void write(OutputStream out, Resp resp, boolean head) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(resp.status).append(resp.status == 200 ? " OK" : resp.status == 302 ? " Found" : " Error").append("\r\n");
        sb.append("Content-Type: ").append(resp.type).append("\r\n");
        sb.append("Content-Length: ").append(resp.body.length).append("\r\n");
        for (Map.Entry<String, String> e : resp.extra.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!head) {
            out.write(resp.body);
        }
        out.flush();
    }

    private static void log(Req req, Resp resp) {
        String user = req.common.optString("sid", "-");
        System.out.println(stamp() + " " + req.method + " " + req.scheme + "://" + req.host + req.path
                + (req.rawQuery.isEmpty() ? "" : "?" + req.rawQuery) + " sid=" + (user.isEmpty() ? "-" : user)
                + " body=" + req.body.length + " -> " + resp.status + " " + resp.body.length + "B");
    }

    private static String stamp() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(new Date());
    }

    /** Reads one CRLF-terminated line byte by byte, so nothing past the head is consumed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers are ignored
                    }
                    break;
                }
                body.write(readFully(in, n));
                readLine(in);
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(data, off, n - off);
            if (r < 0) {
                throw new IOException("body truncated at " + off + " of " + n);
            }
            off += r;
        }
        return data;
    }

    static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int r; (r = in.read(buf)) > 0; ) {
                out.write(buf, 0, r);
            }
            return out.toByteArray();
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
