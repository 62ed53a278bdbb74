/*
 * Sends form-encoded POST and query GET requests on a thread pool and hands the outcome to the
 * main thread. post and get both build text with encode; request then opens the connection, writes
 * the body for POST, reads the whole answer and calls answer. Only status 200 counts as success.
 * Any other status, any exception or a timeout ends in fail, so each request reaches its listener
 * through exactly one of the two methods.
 */
package com.melmetor.elvatix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.melmetor.elvatix.interfaces.JJYXHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POST and query GET on a background thread; the listener hears the body on the main thread.
 */
public class JJYXHttpManage {
    private static JJYXHttpManage instance;
    /**
     * Threads are made as needed and reused, so several requests can run at the same time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * called post or get.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static JJYXHttpManage getInstance() {
        if (instance == null) {
            instance = new JJYXHttpManage();
        }
        return instance;
    }

    public void post(String url, Map<String, String> params, Map<String, String> headers, JJYXHttpListener listener) {
        // A null or empty params map sends an empty body.
        request(url, encode(params), true, headers, listener);
    }

    public void get(String url, Map<String, String> params, Map<String, String> headers, JJYXHttpListener listener) {
        String query = encode(params);
        // The query is joined with "?" or, when the url already has one, with "&". For example,
        // url a?x=1 with params {y:2} gives a?x=1&y=2; an empty query leaves the url unchanged.
        request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, false, headers, listener);
    }

    private void request(final String url, final String body, final boolean post, final Map<String, String> headers,
                         final JJYXHttpListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each give up after 15 seconds, and the listener then
                    // gets fail with the exception's message.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Caller headers are set first, so for POST the Content-Type set below
                    // replaces any the caller gave.
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (post) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        // The body is written before the status is read; for GET, the request goes
                        // out when getResponseCode is called.
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int status = conn.getResponseCode();
                    // Any status other than 200, even another 2xx such as 204, ends as fail with
                    // text like "HTTP 404", and the body is not read.
                    if (status != HttpURLConnection.HTTP_OK) {
                        answer(listener, false, "HTTP " + status);
                        return;
                    }
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // Reads until the stream ends. Bytes are decoded only once at the end, so
                        // a UTF-8 character split across two reads still decodes whole.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            result.write(buffer, 0, n);
                        }
                    }
                    answer(listener, true, result.toString("UTF-8"));
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so fail never
                    // receives a null.
                    answer(listener, false, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void answer(final JJYXHttpListener listener, final boolean ok, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.succeed(text);
                } else {
                    listener.fail(text);
                }
            }
        });
    }

    /**
     * Joins entries in the map's iteration order, which for a HashMap is not fixed. A null value
     * becomes empty; for example, {a:null, b:"x y"} gives a=&b=x+y, in some order.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = param.getValue() == null ? "" : param.getValue();
                sb.append(URLEncoder.encode(param.getKey())).append('=').append(URLEncoder.encode(value));
            }
        }
        return sb.toString();
    }

    /**
     * True only when an active network is connected; a missing ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
