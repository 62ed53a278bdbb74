/*
 * Each task posts one request over HttpURLConnection on the background thread and parses the body
 * with Gson. doInBackground stores any failure in error, and onPostExecute reads it to choose
 * between onFailure and onSuccess. A static list of running tasks lets stopAllHttpTask cancel them
 * all. Tasks join the list in onPreExecute and leave it in onPostExecute or onCancelled.
 */
package com.valrovan.official.oknet;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.common.AppConfig;
import com.valrovan.official.common.HostList;
import com.valrovan.official.common.ProgressTask;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.ApiException;
import com.valrovan.official.error.NetworkException;
import com.valrovan.official.error.SdkException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request to the hosts HostList names under AppState.appId (the ln_host key), the next
 * host after a transport error. On the main thread the callback hears onStart, then onSuccess with
 * the answer parsed into its class, or onFailure: an ApiException with the server's code and msg
 * when code is not 0, a NetworkException when no host answered or the answer did not parse.
 */
public class OkHttpAsyncTask<R> extends ProgressTask<BaseRequest, Void, R> {
    /**
     * Shared by all tasks and touched from the main thread and from stopAllHttpTask; every access
     * locks on the list itself.
     */
    private static final List<OkHttpAsyncTask<?>> RUNNING = new ArrayList<OkHttpAsyncTask<?>>();

    private final Callback<R> callback;
    private final Class<R> type;
    /**
     * Set in doInBackground and read in onPostExecute. A non-null value means failure, whatever
     * result holds.
     */
    private SdkException error;

    public OkHttpAsyncTask(Callback<R> callback, Class<R> type, Context context) {
        super(context);
        this.callback = callback;
        this.type = type;
    }

    public OkHttpAsyncTask(Callback<R> callback, Class<R> type, Context context, boolean cancelAble) {
        this(callback, type, context);
        setCancelAble(cancelAble);
    }

    /**
     * Cancels with interruption and empties the list. A cancelled task gets onCancelled instead of
     * onPostExecute, so its callback hears neither success nor failure.
     */
    public static void stopAllHttpTask() {
        synchronized (RUNNING) {
            for (OkHttpAsyncTask<?> task : RUNNING) {
                task.cancel(true);
            }
            RUNNING.clear();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Registered before onStart, so stopAllHttpTask can reach the task from this point on.
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected R doInBackground(BaseRequest... requests) {
        // Only the first request passed to execute is used.
        BaseRequest request = requests[0];
        IOException cause = null;
        // Hosts are tried in list order. An IOException moves on to the next host, while a parse
        // error or any parsed answer ends the loop at once.
        for (HostList.Host host : AppConfig.ApiPaths.getPathOverrides()) {
            try {
                // type must extend BaseResponse, or the cast below throws ClassCastException.
                R result = new Gson().fromJson(post(host, request), type);
                BaseResponse response = (BaseResponse) result;
                // A non-zero code becomes an ApiException carrying the server's code and msg, and
                // no other host is tried.
                if (response.getCode() != 0) {
                    error = new ApiException(response.getCode(), response.getMsg());
                    return null;
                }
                return result;
            } catch (JsonParseException e) {
                // -2 marks an unparsable body. The request's toString puts its path and parameter
                // keys, but not their values, into the exception.
                error = new NetworkException(-2, AppConfig.Messages.httpJsonError, request.toString(), e);
                return null;
            } catch (IOException e) {
                cause = e;
            }
        }
        // Reached only when every host threw IOException, or when the list is empty and cause
        // stays null; -1 marks that no host answered.
        error = new NetworkException(-1, AppConfig.Messages.httpConnectError, request.toString(), cause);
        return null;
    }

    private static String post(HostList.Host host, BaseRequest request) throws IOException {
        // The URL is host.url followed directly by the request path, with nothing inserted between
        // them.
        HttpURLConnection conn = (HttpURLConnection) new URL(host.url + request.getPath()).openConnection();
        try {
            // timeout is in seconds, so 10 becomes 10000 ms for both connecting and reading.
            conn.setConnectTimeout(host.timeout * 1000);
            conn.setReadTimeout(host.timeout * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                // The stream is closed before the answer is read, which completes the POST body.
                out.write(request.encode().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws IOException for HTTP error statuses of 400 and above, so such
            // a host counts as failed and the next one is tried.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream; the loop also stops on a 0.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on every path, exceptions included.
            conn.disconnect();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Needed because onPostExecute, the other place that removes the task, does not run after
        // a cancel.
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
    }

    @Override
    protected void onPostExecute(R result) {
        super.onPostExecute(result);
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
        // Without a callback the outcome is dropped after the task leaves the list.
        if (callback == null) {
            return;
        }
        // error alone decides the outcome; on success result is the parsed answer.
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onSuccess(result);
        }
    }
}
