/*
 * Tests HttpUtils against LocalServer: asynchronous and synchronous sends, parsing into a
 * callback's type argument, retry through extra URLs, and the error codes for an HTTP error and
 * for an unreachable host. The asynchronous tests poll with LocalServer.waitFor, which also runs
 * main-looper work so callbacks posted there can fire.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.mellerel.framework.util.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Bound from the /echo JSON, whose keys method, query and body match these fields.
     */
    static class Echo {
        String method;
        String query;
        String body;
    }

    /** Records callbacks, in order, and whether each ran on the main thread. */
    static class Recorder<T> extends RequestCallBack<T> {
        final List<String> calls = new ArrayList<String>();
        T result;
        HttpException error;

        private void record(String call) {
            // Each entry carries @main or @bg so the tests can assert which thread a callback ran
            // on.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
        }

        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onSuccess(T t) {
            result = t;
            record("success");
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            error = e;
            record("failure");
        }
    }

    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = LocalServer.start();
    }

    @Test
    public void sendPostsFormOffMainThreadAndParsesIntoTypeArgument() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", "a b");
        params.addQueryStringParameter("q", "1");
        // The empty braces make an anonymous subclass, so Echo stays in its generic superclass and
        // can be read back by reflection; a plain new Recorder<Echo>() would lose it to erasure.
        final Recorder<Echo> callBack = new Recorder<Echo>() { };
        new HttpUtils().send(HttpMethod.POST, base + "/echo", params, callBack);
        // Two recorded calls means start plus one outcome.
        LocalServer.waitFor(() -> callBack.calls.size() == 2);

        assertEquals("[start@main, success@main]", callBack.calls.toString());
        assertEquals("POST", callBack.result.method);
        assertEquals("q=1", callBack.result.query);
        // The space in "a b" arrives form-encoded as "+", and the query parameter stays in the URL
        // even for POST.
        assertEquals("name=a+b", callBack.result.body);
    }

    @Test
    public void sendSyncReturnsParsedObject() throws Exception {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("k", "v");
        // sendSync blocks the calling thread and returns the parsed object instead of calling
        // back.
        Echo echo = new HttpUtils().sendSync(HttpMethod.GET, base + "/echo", params, Echo.class);
        assertEquals("GET", echo.method);
        assertEquals("k=v", echo.query);
    }

    @Test
    public void failedUrlIsRetriedWithNextRetryUrl() throws Exception {
        // This test uses the wrapper classes from com.mellerel.framework.util: their RequestParams
        // carries retry URLs, and their callback receives the wrapper HttpException.
        com.mellerel.framework.util.http.RequestParams params = new com.mellerel.framework.util.http.RequestParams();
        params.addRetryUrl(base + "/fail");
        params.addRetryUrl(base + "/echo");
        final String[] got = new String[2];
        com.mellerel.framework.util.HttpUtils http = new com.mellerel.framework.util.HttpUtils(5000);
        // With one retry allowed, the test expects the request that fails at /fail to end at the
        // /echo retry URL, still as POST, with getRequestUrl reporting that URL.
        http.configRetryTimes(1);
        http.send(HttpMethod.POST, base + "/fail", params,
                new com.mellerel.framework.util.http.callback.RequestCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        got[0] = json.get("method") + " " + getRequestUrl();
                    }

                    @Override
                    public void onFailure(com.mellerel.framework.util.exception.HttpException e, String msg) {
                        got[1] = e.getExceptionCode() + "";
                    }
                });
        LocalServer.waitFor(() -> got[0] != null || got[1] != null);
        assertEquals("POST " + base + "/echo", got[0]);

        // With retries off, the sync call fails at the first URL, and the exception carries the
        // HTTP status 500 returned by /fail.
        http.configRetryTimes(0);
        try {
            http.sendSync(HttpMethod.GET, base + "/fail", params, JSONObject.class);
            throw new AssertionError("no failure");
        } catch (com.mellerel.framework.util.exception.HttpException e) {
            assertEquals(500, e.getExceptionCode());
        }
    }

    @Test
    public void unreachableHostFailsWithMinusOne() throws Exception {
        final Recorder<Echo> callBack = new Recorder<Echo>() { };
        // Nothing is expected to listen on port 1, and the test expects the failure callback with
        // code -1 rather than an HTTP status.
        new HttpUtils().send(HttpMethod.GET, "http://127.0.0.1:1/echo", new RequestParams(), callBack);
        LocalServer.waitFor(() -> callBack.calls.size() == 2);
        assertEquals("[start@main, failure@main]", callBack.calls.toString());
        assertEquals(-1, callBack.error.getExceptionCode());
    }

    @Test
    public void responseThatIsNotJsonGivesNullOrTheText() throws Exception {
        final Recorder<Echo> callBack = new Recorder<Echo>() { };
        // /text answers plain text: the async callback still reports success, but with a null
        // result because the text is not JSON for Echo; null params are accepted.
        new HttpUtils().send(HttpMethod.GET, base + "/text", null, callBack);
        LocalServer.waitFor(() -> callBack.calls.size() == 2);
        assertTrue(callBack.calls.contains("success@main"));
        assertNull(callBack.result);

        // Asking for String.class instead returns the body text unparsed.
        assertEquals("plain text", new HttpUtils().sendSync(HttpMethod.GET, base + "/text", String.class));
    }
}
