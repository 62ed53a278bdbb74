/*
 * Starts SDK initialization by preparing DrawableResolver with the context and then sending the
 * init request in a non-cancelable task. InitCallback applies the task's result to AppState before
 * forwarding it to the caller. No state check guards this, so each call sends another request.
 */
package com.valrovan.official.login;

import android.content.Context;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.util.DrawableResolver;

/**
 * 初始化管理类
 */
public class InitManager {
    private static InitManager instance = null;

    private InitManager() {
    }

    public static synchronized InitManager getInstance(Context context) {

        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    /**
     * 初始化.
     *
     * @param context Context
     * @param callback 回调对象
     */
    public void initialize(final Context context, final Callback<InitializeResponse> callback) {
        // Runs before the request, so drawables can be resolved whether or not initialization
        // succeeds.
        DrawableResolver.getInstance().init(context);

        OkHttpAsyncTask<InitializeResponse> task = new OkHttpAsyncTask<InitializeResponse>(
                new InitCallback(this, callback, context), InitializeResponse.class, context,
                false);
        task.setCancelAble(false);
        task.execute(NetMsgHandler.createInitRequest(context));
    }

}
