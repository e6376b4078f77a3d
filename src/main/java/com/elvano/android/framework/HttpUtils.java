/*
 * Runs HTTP requests with HttpURLConnection and turns the response text into the caller's type
 * through JsonUtils.parse. send runs on a shared thread pool and posts onStart, then exactly one
 * of onCancelled, onFailure or onSuccess, to the main looper. sendSync runs the same request path
 * on the calling thread. Each call walks the main URL and then the retry URLs, and throws the last
 * error once the first attempt and retryTimes more have all failed.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 请求: send 在后台线程请求, 回调在主线程; sendSync 在当前线程请求.
 * 响应 JSON 解析为目标类型, String 类型直接返回响应内容; 不是 JSON 时结果为 null.
 * 失败时依次改用 RequestParams 的重试地址, 最多重试 configRetryTimes 次.
 */
public class HttpUtils {

    /**
     * Shared by all instances. A cached pool starts a new thread when none is idle, so concurrent
     * requests are not queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private int timeout = 15 * 1000;
    /**
     * Extra attempts after the first; the default 0 means a single attempt.
     */
    private int retryTimes;

    public HttpUtils() {
    }

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
            RequestParams params, RequestCallBack<T> callBack) {
        return send(new HttpHandler<T>(), method, url, params, callBack);
    }

    protected <T, H extends HttpHandler<T>> H send(final H handler, final HttpRequest.HttpMethod method,
            final String url, final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Copied now so a later configTimeout or configRetryTimes does not change a request
        // already started.
        final int timeout = this.timeout;
        final int retryTimes = this.retryTimes;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                HttpException error = null;
                try {
                    // parse returns null for text that is not JSON, so such a response still ends
                    // in onSuccess with null.
                    result = JsonUtils.parse(request(method, url, params, timeout, retryTimes, callBack),
                            callBack.getResultType());
                } catch (HttpException e) {
                    error = e;
                }
                final T r = result;
                final HttpException e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling is only checked here, so a cancelled call still makes all its
                        // network attempts and then reports onCancelled instead of the result.
                        if (handler.isCancelled()) {
                            callBack.onCancelled();
                        } else if (e != null) {
                            callBack.onFailure(e, e.getMessage());
                        } else {
                            callBack.onSuccess(r);
                        }
                    }
                });
            }
        });
        return handler;
    }

    public <T> T sendSync(HttpRequest.HttpMethod method, String url, Class<T> clazz) throws HttpException {
        return sendSync(method, url, null, clazz);
    }

    public <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<T> clazz)
            throws HttpException {
        return JsonUtils.parse(request(method, url, params, timeout, retryTimes, null), clazz);
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params,
            int timeout, int retryTimes, RequestCallBack<?> callBack) throws HttpException {
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        if (params != null) {
            for (String retryUrl : params.getRetryUrls()) {
                // A retry URL equal to one already listed is skipped, so each distinct URL gets an
                // even share of attempts.
                if (!urls.contains(retryUrl)) {
                    urls.add(retryUrl);
                }
            }
        }
        HttpException error = null;
        for (int i = 0; i <= retryTimes; i++) {
            // Attempts cycle through the list, e.g. retryTimes 3 with URLs A and B tries A, B, A,
            // B.
            String target = urls.get(i % urls.size());
            if (callBack != null) {
                callBack.setRequestUrl(target);
            }
            try {
                // A null params becomes an empty RequestParams so the single attempt needs no null
                // checks.
                return request(method, target, params == null ? new RequestParams() : params, timeout);
            } catch (HttpException e) {
                LogUtils.e(target + " " + e.getExceptionCode() + " " + e.getMessage());
                error = e;
            }
        }
        throw error;
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout)
            throws HttpException {
        HttpURLConnection conn = null;
        try {
            String query = RequestParams.encode(params.getQueryStringParams());
            if (query.length() > 0) {
                // Joins with & when the URL already has a query, e.g. /a?x=1 plus y=2 gives
                // /a?x=1&y=2.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.toString());
            for (NameValuePair header : params.getHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            // Body fields are sent, urlencoded as UTF-8, only for non-GET methods. For GET they
            // are not sent at all.
            if (method != HttpRequest.HttpMethod.GET && !params.getBodyParams().isEmpty()) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(RequestParams.encode(params.getBodyParams()).getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status of 300 or more fails with that status as the exception code, so it counts
            // as a failed attempt and the next URL is tried.
            if (code >= 300) {
                throw new HttpException(code, code + " " + conn.getResponseMessage());
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            // Network errors use code -1 and keep the IOException as the cause.
            HttpException error = new HttpException(-1, e.toString());
            error.initCause(e);
            throw error;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // With a non-empty buffer read never returns 0, so the loop ends only at end of stream
        // (-1).
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        // Always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
