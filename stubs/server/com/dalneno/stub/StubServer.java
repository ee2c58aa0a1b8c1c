// Stand-in for the app's servers (stubs/server), used by the start command and the tests; not part of the app.
package com.dalneno.stub;

import org.json.JSONObject;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's *.example servers: an HTTP proxy on 127.0.0.1 that answers every request
 * itself. Plain requests arrive in absolute form; https hosts arrive as CONNECT and are served
 * inside a server-mode TLS tunnel. Each connection carries one request (Connection: close).
 * Usage: sh stubs/server/keys.sh DIR [PASSWORD]; then
 * java -cp CLASSES:android-all.jar com.dalneno.stub.StubServer PORT stubs/server/data.json DIR/server.p12 PASSWORD
 * and start the app JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT (and the https pair)
 * -Djavax.net.ssl.trustStore=DIR/truststore.p12 -Djavax.net.ssl.trustStorePassword=PASSWORD.
 */
public class StubServer {

    /** One parsed request (remote: the client's address). Header names are lower-case; query values are form-decoded. */
    public static class Req {
        public String method, scheme, host, path, remote, rawQuery = "";
        public final Map<String, String> headers = new LinkedHashMap<>(), query = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public JSONObject common = new JSONObject();

        public String q(String name) {
            return query.getOrDefault(name, "");
        }

        public long ql(String name) {
            return q(name).trim().matches("-?\\d{1,18}") ? Long.parseLong(q(name).trim()) : 0;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, content type and body bytes. */
    public static class Resp {
        public final int status;
        public final String type;
        public final byte[] body;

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
        Thread acceptor = new Thread(this::acceptLoop, "stub-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static StubServer start(int port, File data, File keystore, String password) throws Exception {
        System.setProperty("java.awt.headless", System.getProperty("java.awt.headless", "true"));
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
        synchronized (api.store) {
            return api.store.smsCodes.get(phone);
        }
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

    /** A TLS context that serves with the key in keystore (as keys.sh makes it). */
    public static SSLContext tls(File keystore, String password) throws Exception {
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
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket, null));
            } catch (IOException e) {
                if (running) System.out.println("accept failed: " + e);
            }
        }
    }

    private void serve(Socket socket, String tunnelHost) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = socket.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] parts = line.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if ("CONNECT".equals(parts[0])) {
                tunnel(socket, parts[1]);
                return;
            }
            Req req = new Req();
            req.method = parts[0];
            req.remote = socket.getInetAddress().getHostAddress();
            req.headers.putAll(headers);
            String target = parts.length > 1 ? parts[1].replaceFirst("#.*", "") : "/";
            Matcher absolute = Pattern.compile("(https?)://([^/:?]+)(?::\\d+)?(.*)").matcher(target);
            boolean isAbsolute = absolute.matches();
            req.scheme = isAbsolute ? absolute.group(1) : tunnelHost != null ? "https" : "http";
            String host = isAbsolute ? absolute.group(2) : tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
            req.host = host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String rest = isAbsolute ? absolute.group(3) : target;
            int qm = rest.indexOf('?');
            req.path = qm < 0 ? rest : rest.substring(0, qm);
            req.rawQuery = qm < 0 ? "" : rest.substring(qm + 1);
            req.path = req.path.isEmpty() ? "/" : decode(req.path.replace("+", "%2B"));
            parseForm(req.rawQuery, req.query);
            req.body = readBody(in, headers);
            boolean gzip = "gzip".equalsIgnoreCase(headers.get("post-gzip")) || "gzip".equalsIgnoreCase(headers.get("content-encoding"));
            req.body = gzip ? gunzip(req.body) : req.body;
            try {
                req.common = new JSONObject(headers.getOrDefault("common", "{}"));
            } catch (Exception e) {
                System.out.println(stamp() + " bad common header: " + headers.get("common"));
            }
            Resp resp;
            try {
                resp = api.handle(req);
            } catch (Exception e) {
                e.printStackTrace(System.out);
                resp = Resp.text(500, "text/plain", "stub error: " + e);
            }
            resp = resp != null ? resp : Resp.text(404, "text/plain", "not found");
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

    private void tunnel(Socket socket, String authority) throws Exception {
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
        out.write(("HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + resp.type
                + "\r\nContent-Length: " + resp.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        if (!head) out.write(resp.body);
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
            if (b != '\r') line.write(b);
        }
        return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = size == null ? 0 : Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) break; // trailers are not read: the connection closes after the answer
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
        new DataInputStream(in).readFully(data);
        return data;
    }

    static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
            return out.toByteArray();
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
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
