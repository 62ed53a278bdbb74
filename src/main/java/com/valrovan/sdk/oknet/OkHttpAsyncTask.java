/*
 * Runs one form-encoded POST to the configured base URL and turns the JSON reply into a typed
 * result for a LoginCallback. onPreExecute registers the task in a static set and may show a
 * dialog. doInBackground does the network work on the worker thread and records any failure in the
 * error field. onPostExecute or onCancelled then unregisters the task and closes the dialog. The
 * error field alone decides which callback fires, so it is written in doInBackground and read only
 * afterwards on the main thread.
 */
package com.valrovan.sdk.oknet;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.valrovan.sdk.common.BaseAsyncTask;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.d.LoadingDialog;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.FusionException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends one BaseRequest to the fusion back end (see BaseRequest for the wire format) and hands the
 * parsed answer to the callback on the main thread: onStart, then onSuccess for code 0, else onError.
 * With showLoading a LoadingDialog covers the activity while it runs.
 */
public class OkHttpAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
    /**
     * Live tasks: added in onPreExecute and removed in finish so stopAllHttpTask can reach them.
     * The synchronized wrapper guards single adds and removes, but iteration still needs the
     * explicit lock.
     */
    private static final Set<OkHttpAsyncTask<?, ?, ?>> RUNNING = Collections.synchronizedSet(new HashSet<OkHttpAsyncTask<?, ?, ?>>());

    private final LoginCallback<Result> callback;
    private final Class<Result> type;
    private final Context context;
    private final boolean showLoading;
    private LoadingDialog loading;
    private FusionException error;

    public OkHttpAsyncTask(LoginCallback<Result> callback, Class<Result> type, Context context) {
        this(callback, type, context, false);
    }

    public OkHttpAsyncTask(LoginCallback<Result> callback, Class<Result> type, Context context, boolean showLoading) {
        this.callback = callback;
        this.type = type;
        this.context = context;
        this.showLoading = showLoading;
    }

    /** Cancels every running request that may be cancelled (the activity stops). */
    public static void stopAllHttpTask() {
        // Iterating a synchronized set needs its own lock held by hand; without it a concurrent
        // add or remove could throw ConcurrentModificationException.
        synchronized (RUNNING) {
            for (OkHttpAsyncTask<?, ?, ?> task : RUNNING) {
                if (task.cancelAble) {
                    task.cancel(true);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        RUNNING.add(this);
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loading = new LoadingDialog(context);
            loading.show();
        }
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        // The first argument must be a BaseRequest; its API path is appended to the base URL, and
        // toForm supplies the UTF-8 body.
        BaseRequest request = (BaseRequest) params[0];
        String url = NetMsgHandler.getBaseUrl() + request.getApiUrl();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(NetMsgHandler.getTimeout());
            conn.setReadTimeout(NetMsgHandler.getTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toForm().getBytes("UTF-8"));
            }
            // Any status but 200 is a failure with code -103 and the message "HTTP <status>", and
            // the body is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = new FusionException(-103, "HTTP " + conn.getResponseCode(), url, new Exception(url));
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The envelope first: an error's data may be null whatever type success carries.
            BaseResponse response = new Gson().fromJson(body.toString("UTF-8"), BaseResponse.class);
            // Example: {"code":5,"msg":"busy"} ends in onError with code 5 and "busy"; a body that
            // parses to null gives code -102 with an empty message.
            if (response == null || response.code != 0) {
                error = new FusionException(response == null ? -102 : response.code, response == null ? "" : response.msg);
                return null;
            }
            // Only a code 0 reply reaches this second parse of the same text into the caller's
            // type.
            return new Gson().fromJson(body.toString("UTF-8"), type);
        } catch (Exception e) {
            // Connect, I/O and JSON errors all land here as -103, carrying the URL and the cause.
            error = new FusionException(-103, e.toString(), url, e);
            return null;
        }
    }

    private void finish() {
        RUNNING.remove(this);
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // finish runs before the null check, so the dialog closes and the task leaves RUNNING even
        // when nobody listens.
        finish();
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onCancelled() {
        // Only tidies up: the callback gets neither onSuccess nor onError on this path.
        finish();
    }
}
