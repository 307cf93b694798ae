/*
 * Runs HttpTask and HttpRequest under Robolectric against a local HttpServer. It checks JSON
 * posts, session cookies, delivery of results on the main looper, the global callback, error
 * reports and cancellation. Callbacks posted to the main looper only run when a test idles it,
 * which await and the cancel check do by hand. Each test sets its own global callback, and stop
 * clears it.
 */
package cn.cydevex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    private HttpServer server;
    private String nonProxyHosts;
    private String base;

    /** Answers /echo with the posted JSON plus the method and the cookie it got, and sets a cookie. */
    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws java.io.IOException {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole request body byte by byte until the end of the stream, so an empty
            // GET body gives an empty JSON object below.
            for (int b; (b = in.read()) >= 0;) body.write(b);
            String path = ex.getRequestURI().getPath();
            int status = 200;
            String answer;
            if (path.equals("/echo")) {
                try {
                    JSONObject json = body.size() > 0 ? new JSONObject(body.toString("UTF-8")) : new JSONObject();
                    json.put("method", ex.getRequestMethod());
                    // String.valueOf turns a missing header into the text null rather than leaving
                    // the key out.
                    json.put("type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                    json.put("cookie", String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
                    answer = json.toString();
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
                ex.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
            } else if (path.equals("/broken")) {
                status = 500;
                answer = "{}";
            } else {
                // Any other path answers with HTML, which cannot be parsed as JSON.
                answer = "<html>not json</html>";
            }
            byte[] bytes = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        }
    }

    static class Recorder implements HttpCallback {
        JSONObject response;
        String error;
        int calls;
        /**
         * ANDed on each callback, so a single call off the main looper leaves it false for good.
         */
        boolean onMain = true;

        @Override
        public void onResponse(JSONObject response) {
            this.response = response;
            calls++;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(String message) {
            this.error = message;
            calls++;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void start() throws Exception {
        // a test that ran before may have sent local hosts through the stand-in proxy too
        nonProxyHosts = System.clearProperty("http.nonProxyHosts");
        // Port 0 lets the system pick a free port, which is then read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new Handler());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // clearProperty returned the earlier value, or null when the property was unset, and only
        // a real value is put back.
        if (nonProxyHosts != null) {
            System.setProperty("http.nonProxyHosts", nonProxyHosts);
        }
        // Clears the global callback so it does not catch the requests of a later test.
        HttpTask.setCallback(null);
        server.stop(0);
    }

    private static void await(Recorder r, HttpSession session) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms (about 5 s) while no callback has come or the
        // session's pool reports tasks. It idles the main looper each round so posted callbacks
        // run. The final pause and idle give a late second callback a chance to show up in calls.
        for (int i = 0; i < 500 && (r.calls == 0 || session.pool.getTaskCount() > 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsJsonAndHandsTheAnswerToItsCallbacksOnTheMainThread() throws Exception {
        HttpSession session = new HttpSession();
        Recorder global = new Recorder();
        HttpTask.setCallback(global);

        Recorder first = new Recorder();
        new HttpRequest(base + "/echo", session, true, new JSONObject().put("book", "三体"), first).execute();
        await(first, session);
        assertEquals(1, first.calls);
        assertEquals("三体", first.response.getString("book"));
        assertEquals("POST", first.response.getString("method"));
        assertTrue(first.response.getString("type").startsWith("application/json"));
        assertTrue(first.onMain);
        // The global callback gets the very same object as the request's own callback.
        assertSame(first.response, global.response);

        // A GET of the same session carries the cookie the server set, and skips the global callback.
        Recorder second = new Recorder();
        new HttpRequest(base + "/echo", session, second).execute();
        await(second, session);
        assertEquals("GET", second.response.getString("method"));
        // The cookie is sent as sid=42 alone: the Path attribute of Set-Cookie is not echoed back.
        assertEquals("sid=42", second.response.getString("cookie"));
        assertEquals(1, global.calls);
    }

    @Test
    public void reportsFailuresAndStaysQuietOnceCancelled() throws Exception {
        HttpSession session = new HttpSession();
        Recorder global = new Recorder();
        HttpTask.setCallback(global);

        Recorder broken = new Recorder();
        new HttpTask(base + "/broken", session, true, new JSONObject(), broken).execute();
        await(broken, session);
        assertEquals("HTTP 500", broken.error);
        assertNull(broken.response);

        Recorder notJson = new Recorder();
        new HttpTask(base + "/page", session, notJson).execute();
        await(notJson, session);
        // Exactly one callback: the unparsable HTML gives an error and no response.
        assertEquals(1, notJson.calls);
        assertTrue(notJson.error.contains("JSONException"));

        // With the server stopped the connection fails, and the error must still arrive once and
        // on the main looper.
        server.stop(0);
        Recorder down = new Recorder();
        new HttpTask(base + "/echo", session, true, new JSONObject(), down).execute();
        await(down, session);
        assertEquals(1, down.calls);
        assertTrue(down.error != null && down.onMain);

        Recorder cancelled = new Recorder();
        HttpTask task = new HttpTask(base + "/echo", session, true, new JSONObject(), cancelled);
        task.execute();
        // Cancelled at once; after 200 ms and an idle, no callback may have run.
        task.cancel();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cancelled.calls);
        // None of the failures or the cancel in this test reaches the global callback.
        assertEquals(0, global.calls);
    }
}
