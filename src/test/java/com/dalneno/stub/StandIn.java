package com.dalneno.stub;

import java.io.File;

/**
 * The stand-in server for tests, as the start command runs it: one per test JVM, reached through the JVM's proxy
 * setting (which NetworkUtils.getProxy honours), its TLS certificate trusted through the trust-store setting.
 * Tests call {@link #server()} before the app makes its first request.
 */
public final class StandIn {

    private static final File KEYS = new File("target/stubkeys");
    private static StubServer server;

    private StandIn() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            Process process = new ProcessBuilder("sh", "stubs/server/keys.sh", KEYS.getPath(), "changeit")
                    .inheritIO().start();
            // A failing key script stops the start; server stays null, so the next call tries
            // again.
            if (process.waitFor() != 0) {
                throw new IllegalStateException("keys.sh failed");
            }
            server = StubServer.start(0, new File("stubs/server/data.json"), new File(KEYS, "server.p12"), "changeit");
        }
        // Set on every call: other tests point the proxy at servers of their own.
        String port = String.valueOf(server.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", new File(KEYS, "truststore.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        return server;
    }
}
