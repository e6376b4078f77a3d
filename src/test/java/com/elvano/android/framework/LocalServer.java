/*
 * Starts one in-process HTTP server per call on a free loopback port and returns its base URL.
 * waitFor lets tests wait for asynchronous callbacks that Robolectric queues on the main looper.
 */
package com.elvano.android.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** Test helper: a local HTTP server (/echo answers JSON of what it got, /fail 500, /text plain text). */
public final class LocalServer {

    public static String start() throws Exception {
        // Port 0 lets the system choose a free port; the actual port is read back after start to
        // build the returned URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            String body = HttpUtils.read(in);
            // Every path except /text gets the echo JSON, /fail included; the request body is read
            // in full first, whatever the path.
            String reply = path.equals("/text") ? "plain text"
                    : "{\"method\":\"" + exchange.getRequestMethod() + "\",\"query\":\""
                    + exchange.getRequestURI().getRawQuery() + "\",\"body\":\"" + body + "\"}";
            byte[] bytes = reply.getBytes("UTF-8");
            // /fail differs only in its 500 status; the length is given in bytes, so non-ASCII
            // text is counted correctly.
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs main-looper work until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // On timeout it returns without error, so the caller's assertions report the failure; each
        // round runs the queued main-looper tasks, then sleeps 20 ms to give background threads
        // time.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
