/*
 * Runs HttpMobService's request path against a LocalServer and checks both what goes out on the
 * wire and how each kind of failure becomes an ActionException code. Sender subclasses the service
 * only to aim its default host at a chosen URL and to expose requestServiceResource. Parser
 * subclasses ACheckableJsonParser to capture the content it is handed. Each server test builds its
 * server through serverSender, which keeps it in the server field so tearDown can stop it.
 * failure() runs a call and returns the ActionException it throws, and fails the test when none
 * comes.
 */
package com.dalneno.base.android.mob.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.LocalServer;
import com.dalneno.base.android.mob.TestApplication;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/** Sending a request (protocols.md 0.1) and the error codes of a failed one: HTTP status, network, JSON envelope (0.4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MobHttpRequestTest {

    static class Sender extends HttpMobService {
        private final String host;

        Sender(String host) {
            // An anonymous subclass with no overrides, so the factory's own behaviour is used
            // unchanged.
            super((AMApplication) RuntimeEnvironment.getApplication(), new MobProtocolFactory() { });
            this.host = host;
        }

        /**
         * Package-private bridge to the inherited requestServiceResource, which the gzip test
         * calls with a hand-built ProtocolWrap; an ActionException from it propagates unchanged.
         */
        byte[] send(ProtocolWrap wrap) throws ActionException {
            return requestServiceResource(wrap);
        }

        /**
         * Every request built from the default host goes to this URL: the local server's, a closed
         * port, or the bare "cfg" host.
         */
        @Override
        protected String getDefaultHostUrl() {
            return host;
        }
    }

    static class Parser extends ACheckableJsonParser {
        /**
         * Stays null unless the envelope passed the check, so a null after a failed parse shows
         * parserContent was never reached.
         */
        JSONObject content;

        @Override
        protected void parserContent(JSONObject json) {
            content = json;
        }
    }

    interface Call {
        void run() throws Exception;
    }

    /**
     * Any exception other than ActionException propagates and fails the test; fail throws
     * AssertionError, so the return null after it is never reached.
     */
    private static ActionException failure(Call call) throws Exception {
        try {
            call.run();
        } catch (ActionException e) {
            return e;
        }
        fail("no ActionException");
        return null;
    }

    private LocalServer server;

    @Before
    public void setUp() {
        // These requests go straight to their hosts: drop a proxy that an earlier test (StandIn) left set.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Replaces the server field on each call; every test calls it at most once, so tearDown stops
     * the one server a test started.
     */
    private Sender serverSender(int status, String body) throws Exception {
        server = new LocalServer();
        server.reply(status, body);
        return new Sender(server.url());
    }

    @Test
    public void successfulReplyIsParsedFromTheServiceHost() throws Exception {
        Sender sender = serverSender(200, "{\"code\":200,\"result\":{\"versionCode\":7,\"updateUrl\":\"http://d.example/a.apk\"}}");
        ClientUpdateInfo info = sender.checkClientUpdateDownload();

        assertEquals(7, info.getVersionCode());
        assertEquals("http://d.example/a.apk", info.getUpdateUrl());
        // The first recorded exchange is the update check, expected as a GET to the versioned path
        // with a versioncode query parameter.
        LocalServer.Exchange request = server.requests.get(0);
        assertEquals("GET", request.method);
        assertEquals("/cfg/getLatestApp/v1", request.uri.getPath());
        assertNotNull(request.param("versioncode"));
        // The first value of the Common header must parse as a JSON object holding a sign key; the
        // key's value is not checked.
        assertTrue(new JSONObject(request.headers.get("Common").get(0)).has("sign"));
    }

    @Test
    public void largeCompressiblePostIsSentGzipped() throws Exception {
        // 30000 identical bytes make a body that is both large and highly compressible, so the
        // service is expected to gzip it.
        byte[] log = new byte[30000];
        Arrays.fill(log, (byte) 'x');
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setPostData(log);
        wrap.setCanCompressPost(true);
        assertEquals("ok", new String(serverSender(200, "ok").send(wrap)));

        LocalServer.Exchange request = server.requests.get(0);
        assertEquals("POST", request.method);
        // The Post-gzip header marks the compressed body, which is then inflated and compared byte
        // for byte with the original.
        assertEquals("gzip", request.headers.get("Post-gzip").get(0));
        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(request.body));
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream and never 0 for a non-empty buffer, so the > 0 test
        // ends the loop only at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            inflated.write(buf, 0, n);
        }
        assertTrue(Arrays.equals(log, inflated.toByteArray()));
    }

    @Test
    public void httpStatusOtherThan200IsCode5() throws Exception {
        // The body is a valid success envelope, so the failure can only come from the 500 status:
        // code 5, with the status kept in getHttpCode.
        Sender sender = serverSender(500, "{\"code\":200}");
        ActionException e = failure(sender::checkClientUpdateDownload);
        assertEquals(5, e.getExCode());
        assertEquals(500, e.getHttpCode());
    }

    @Test
    public void refusedConnectionIsCode20() throws Exception {
        // Port 0 lets the OS pick a free port; closing the socket at once leaves a port expected
        // to refuse connections, which the service reports as code 20.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        Sender sender = new Sender("http://127.0.0.1:" + socket.getLocalPort() + "/");
        assertEquals(20, failure(sender::checkClientUpdateDownload).getExCode());
    }

    @Test
    public void hostWithoutDomainFailsLocallyWithCode5() throws Exception {
        // "cfg" has no scheme or domain, so the request is expected to fail without reaching any
        // server, still as code 5.
        assertEquals(5, failure(new Sender("cfg")::checkClientUpdateDownload).getExCode());
    }

    @Test
    public void envelopeCodeOtherThan200CarriesCodeAndMessage() throws Exception {
        Parser parser = new Parser();
        // A well-formed envelope whose code is 42: its code and msg become the exception's code
        // and message.
        ActionException e = failure(() -> parser.parserJson("{\"code\":42,\"msg\":\"please sign in\"}".getBytes()));
        assertEquals(42, e.getExCode());
        assertEquals("please sign in", e.getExMessage());
        // parserContent must not run when the envelope code is not 200.
        assertNull(parser.content);
    }

    @Test
    public void malformedEnvelopeIsCode5() throws Exception {
        // Non-JSON text and a JSON object with no code are both treated as a malformed envelope,
        // code 5.
        assertEquals(5, failure(() -> new Parser().parserJson("<html>busy</html>".getBytes())).getExCode());
        assertEquals(5, failure(() -> new Parser().parserJson("{\"msg\":\"no code\"}".getBytes())).getExCode());
    }
}
