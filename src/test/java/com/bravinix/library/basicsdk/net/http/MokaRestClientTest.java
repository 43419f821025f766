/*
 * Checks MokaRestClient end to end against a loopback HTTP server that records every request and
 * answers with the JSON held in answer, plus a UID cookie. ProfileRequest builds a request the way
 * the app's request classes do. send() registers a MokaHttpResponseHandler, executes the request,
 * then pumps the main looper until the callback has stored a response. Each test then checks what
 * the server recorded and the parsed envelope. setUp re-runs MokaRestClient.init and clears
 * cookies before every test, so a cookie from an earlier test never reaches the next one.
 */
package com.bravinix.library.basicsdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A request built as the app builds one, sent to a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MokaRestClientTest {

    private HttpServer server;
    private String serverUrl;
    /**
     * The server thread appends to this list, so additions synchronize on it; tests read it only
     * after send() has returned.
     */
    private final List<String> seen = new ArrayList<>();      // method, query, cookie, body per request
    /**
     * Filled by the error callback given to init, one "code msg" string per call; the tests expect
     * one entry for a server-side status and none for local failures.
     */
    private final List<String> serverErrors = new ArrayList<>();
    /**
     * The body every exchange answers with, replaced before send() to produce a server error or an
     * unparsable reply; the round trip asserts status 0, msg, data.name and lastindex 20 from it.
     */
    private String answer = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Ann\"},\"lastindex\":20}";
    /**
     * Set on the main looper by the handler callback; send() resets it to null first so its
     * polling loop waits for the new answer, not the previous one.
     */
    private BasicResponse response;
    private boolean onMainThread;

    /** Like the app's request classes: route, method, params, headers. */
    class ProfileRequest extends MokaServerAPI {
        final int type;
        final boolean withPhoto;

        ProfileRequest(int type, boolean withPhoto) {
            super("/user/profile", null, new String[] {"head"});
            this.type = type;
            this.withPhoto = withPhoto;
        }

        /**
         * Sends the request to the loopback port that setUp picked.
         */
        @Override protected String getServerUrl() { return serverUrl; }
        @Override public String getServerAPIVersion() { return "2.1.1"; }
        @Override public String getDomain() { return "127.0.0.1"; }
        @Override public String getSign() { return "KEY"; }
        /**
         * The server records the first V header, and the round trip expects V=2.1.1, so headers
         * from this array go out on each request.
         */
        @Override public Header[] requestHeaders() { return new Header[] {new BasicHeader("V", "2.1.1")}; }
        /**
         * POST puts the params in the body, so the recorded raw query is null; GET moves them into
         * the query.
         */
        @Override public int getHttpRequestType() { return type; }

        @Override protected RequestParams getRequestParams() {
            // Starts from the base params; the round trip expects udid=U1 and client_type=2 (from
            // Params) and a sign field alongside the ones added here.
            RequestParams params = super.getRequestParams();
            params.put("uid", "7");
            params.put("pagesize", 20);
            if (withPhoto) {
                // Adding a stream makes the POST multipart: streamParamGoesMultipart expects a
                // part named head with filename head.jpeg carrying the raw bytes, next to a part
                // for uid.
                params.put("head", new ByteArrayInputStream("JPEGDATA".getBytes()), "image/jpeg");
            }
            return params;
        }

        /**
         * Builds the typed response from the parsed JSON; for a non-zero status the error test
         * expects a plain BasicResponse instead of this type.
         */
        @Override public BasicResponse parseResponse(JSONObject json) throws JSONException {
            return new ProfileResponse(json);
        }
    }

    static class ProfileResponse extends BasicResponse {
        final String name;

        ProfileResponse(JSONObject json) throws JSONException {
            super(json);
            // Throws JSONException when data or name is missing, so only answers carrying a name
            // parse into this type.
            name = json.getJSONObject("data").getString("name");
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; the chosen port is read back into serverUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        MokaRestClient.init(RuntimeEnvironment.getApplication(), new Params(),
                (code, msg) -> serverErrors.add(code + " " + msg), true);
        // Empties the cookie store so the first request carries no Cookie header, which the round
        // trip asserts as cookie=null.
        MokaRestClient.clearCookie(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (seen) {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " cookie="
                    + exchange.getRequestHeaders().getFirst("Cookie") + " V=" + exchange.getRequestHeaders().getFirst("V")
                    + " " + URLDecoder.decode(body, "UTF-8"));
        }
        // Every answer sets UID=abc; Params names UID as the cookie key, and the second request is
        // expected to send it back.
        exchange.getResponseHeaders().add("Set-Cookie", "UID=abc; Path=/");
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private BasicResponse send(MokaServerAPI request) throws InterruptedException {
        response = null;
        new MokaHttpResponseHandler(request, r -> {
            response = r;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        });
        MokaRestClient.execute(request);
        // At most 1000 rounds of 10 ms (about 10 s): the sleep lets the HTTP thread answer, and
        // idle() runs the callback it posted to the main looper.
        for (int i = 0; i < 1000 && response == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", response);
        assertTrue(onMainThread);
        return response;
    }

    @Test
    public void roundTripSendsParamsKeepsCookieAndParsesTheEnvelope() throws Exception {
        BasicResponse first = send(new ProfileRequest(MokaServerAPI.HTTP_POST, false));
        assertEquals(0, first.status);
        assertEquals("ok", first.msg);
        assertEquals(20, first.lastindex);
        assertEquals("Ann", ((ProfileResponse) first).name);
        String post = seen.get(0);
        assertTrue(post, post.startsWith("POST null cookie=null V=2.1.1 "));
        assertTrue(post, post.contains("uid=7") && post.contains("pagesize=20") && post.contains("client_type=2")
                && post.contains("udid=U1") && post.contains("sign="));

        // The GET follows the POST, so it must carry the cookie that the first answer set.
        send(new ProfileRequest(MokaServerAPI.HTTP_GET, false));
        String get = seen.get(1);
        assertTrue(get, get.startsWith("GET ") && get.contains("uid=7") && get.contains("cookie=UID=abc"));
        assertEquals("UID", MokaRestClient.getCookies().get(0).getName());
        assertEquals("abc", MokaRestClient.getCookies().get(0).getValue());
    }

    @Test
    public void streamParamGoesMultipart() throws Exception {
        send(new ProfileRequest(MokaServerAPI.HTTP_POST, true));
        String post = seen.get(0);
        assertTrue(post, post.contains("name=\"head\"; filename=\"head.jpeg\"") && post.contains("JPEGDATA")
                && post.contains("name=\"uid\""));
    }

    @Test
    public void serverErrorReachesHandlerAndCallback() throws Exception {
        answer = "{\"status\":6205,\"msg\":\"login expired\"}";
        BasicResponse r = send(new ProfileRequest(MokaServerAPI.HTTP_GET, false));
        assertSame(BasicResponse.class, r.getClass());
        assertEquals(6205, r.status);
        assertEquals("login expired", r.msg);
        // A non-zero status reaches the error callback exactly once, with the server's code and
        // message.
        assertEquals("[6205 login expired]", serverErrors.toString());
    }

    @Test
    public void badAnswerAndRefusedConnectionGiveLocalErrors() throws Exception {
        answer = "<html>";
        BasicResponse bad = send(new ProfileRequest(MokaServerAPI.HTTP_GET, false));
        assertEquals(MokaRestClient.STATUS_BAD_RESPONSE, bad.status);
        // Local failures take their message from Params.getErrorMessage, here with code 2.
        assertEquals("error 2", bad.msg);

        // With the server stopped, the connection is refused; the expected status is
        // STATUS_NETWORK_FAILED with the message for code 0.
        server.stop(0);
        BasicResponse refused = send(new ProfileRequest(MokaServerAPI.HTTP_GET, false));
        assertEquals(MokaRestClient.STATUS_NETWORK_FAILED, refused.status);
        assertEquals("error 0", refused.msg);
        // Neither local failure is passed to the server-error callback.
        assertTrue(serverErrors.isEmpty());
    }

    static class Params implements MokaRestClient.MokaRestClientParameter {
        @Override public String getUDID() { return "U1"; }
        @Override public String getClientVersion() { return "2110"; }
        @Override public String getClienType() { return "2"; }
        @Override public boolean isClientRelease() { return false; }
        @Override public String getCookiePrimaryIDKey() { return "UID"; }
        /**
         * Formats the code as "error N", so a test can tell which local error code was used.
         */
        @Override public String getErrorMessage(int errorCode) { return "error " + errorCode; }
    }
}
