/*
 * Starts a local HTTP server on a free port and sends ApiClient's requests there by setting
 * merchant.server. The server picks its answer from the path's ending: a state-1 envelope, a
 * state-0 envelope, or an HTTP 500. Each test hands a Recorder to one of the client's request
 * methods and then calls await. await runs the main looper until the Recorder has captured which
 * StateCallback method was called, with what text and on which thread. The server also records the
 * last request URI so tests can check the path and query the client sent.
 */
package com.sylarix.merchant.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sylarix.merchant.config.ApiEndpoints;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ApiClient against a local server: each envelope reaches its StateCallback method on the main
 * thread, requests for ApiEndpoints' hosts go to the address in merchant.server, and a failed
 * request reaches failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String lastUri;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; the real port is read back when building the
        // address in merchant.server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Keeps the raw URI including its query, so a GET's parameters can be asserted.
                lastUri = exchange.getRequestURI().toString();
                String path = exchange.getRequestURI().getPath();
                int status = 200;
                String body;
                if (path.endsWith("/state1.api")) {
                    body = "{\"state\":1,\"info\":\"\",\"data\":{\"time\":\"100\"}}";
                } else if (path.endsWith("/state0.api")) {
                    body = "{\"state\":0,\"errcode\":\"10202\",\"info\":\"no record\"}";
                } else {
                    status = 500;
                    body = "server error";
                }
                // The length sent in the headers must be the encoded byte count, not the String
                // length.
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        ApiClient.getInstance().setMode(0);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the local address, or the closed port from the refusal test,
        // from leaking into other tests.
        System.clearProperty(ApiClient.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void state1ReachesSuccessState1OnMainThread() throws Exception {
        Recorder recorder = new Recorder();
        Map<String, String> params = new HashMap<>();
        params.put("user_token", "abc");
        // A null value is put into the form, and the request must still reach successState1.
        params.put("uuid", null);
        ApiClient.getInstance().postForm(ApiEndpoints.apiBaseUrl + "/common/state1.api", params, recorder);
        await(recorder);

        assertEquals("successState1", recorder.method);
        assertTrue(recorder.onMainThread);
        assertEquals("100", new JSONObject(recorder.answer).getJSONObject("data").getString("time"));
        // The server sees only the path, with no query, so the form fields went in the request
        // body.
        assertEquals("/common/state1.api", lastUri);
    }

    @Test
    public void state0ReachesSuccessState0WithPathAndQuery() throws Exception {
        Recorder recorder = new Recorder();
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        // get2 turns the map into a query string, so the server records the path with page=2
        // appended.
        ApiClient.getInstance().get2(ApiEndpoints.nwsBaseUrl + "/nws_user/v2/test/state0.api", params, recorder);
        await(recorder);

        assertEquals("successState0", recorder.method);
        assertTrue(recorder.onMainThread);
        assertEquals("10202", new JSONObject(recorder.answer).getString("errcode"));
        assertEquals("/nws_user/v2/test/state0.api?page=2", lastUri);
    }

    @Test
    public void httpErrorReachesFailure() throws Exception {
        Recorder recorder = new Recorder();
        // Any other path gets a 500, which reaches failure as JSON whose message reads HTTP 500.
        ApiClient.getInstance().postRaw(ApiEndpoints.apiBaseUrl + "/common/missing.api", null, recorder);
        await(recorder);

        assertEquals("failure", recorder.method);
        assertTrue(recorder.onMainThread);
        assertEquals("HTTP 500", new JSONObject(recorder.answer).getString("message"));
    }

    @Test
    public void refusedConnectionReachesFailure() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port on which nothing is
        // listening, so the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);

        Recorder recorder = new Recorder();
        ApiClient.getInstance().postForm(ApiEndpoints.apiBaseUrl + "/common/state1.api", new HashMap<String, String>(), recorder);
        await(recorder);

        assertEquals("failure", recorder.method);
        // Only the presence of a message is checked, since the text of a refused connection is not
        // fixed here.
        assertTrue(new JSONObject(recorder.answer).has("message"));
    }

    /**
     * Runs the main looper until the callback has been called, for at most ten seconds.
     */
    private static void await(Recorder recorder) throws InterruptedException {
        // If the deadline passes, await returns without failing; the caller's assertion then fails
        // because method is still null.
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.method == null && System.currentTimeMillis() < deadline) {
            // Callbacks posted to the main thread run only when the Robolectric main looper is
            // idled; the short sleep lets the client's network thread progress between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Captures a single callback: which method was called, its text, and whether it ran on the
     * main looper.
     */
    private static class Recorder implements StateCallback {
        volatile String method;
        volatile String answer;
        volatile boolean onMainThread;

        @Override
        public void successState1(String json) {
            record("successState1", json);
        }

        @Override
        public void successState0(String json) {
            record("successState0", json);
        }

        @Override
        public void failure(String message) {
            record("failure", message);
        }

        private void record(String name, String text) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            answer = text;
            // method is written last, so once await sees it as non-null, the volatile answer and
            // onMainThread are already set.
            method = name;
        }
    }
}
