/*
 * Persists error records to the "error_log" LocalStore, uploads them later, and also sends game
 * role info to the server. saveLog writes a JSON entry keyed by its time string.
 * uploadPendingLogs, run after initialization succeeds, starts one non-cancelable request per
 * stored entry. ErrorLogUploadCallback deletes an entry by that same key once its upload succeeds,
 * and failed entries stay for the next run. Each of the three public operations first requires
 * AppState to be ready.
 */
package com.valrovan.official.login;

import android.content.Context;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.common.AppState;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.NotInitializedException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.util.LocalStore;
import com.valrovan.official.vo.GameRoleBean;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把错误日志上报到服务器上
 */
public class ErrorLogReporter {
    private static final String KEY_ERROR_INFO = "errorInfo";
    private static final String KEY_TIME = "time";
    private static final String KEY_NETWORK_TYPE = "networkType";

    private static ErrorLogReporter instance = null;

    private ErrorLogReporter() {
    }

    public static synchronized ErrorLogReporter getInstance() {
        if (instance == null) {
            instance = new ErrorLogReporter();
        }
        return instance;
    }

    /**
     * 从本地读出以前异常时的错误信息并上传到服务器
     * 
     * @param appContext Application Context
     */
    public void uploadPendingLogs(Context appContext) {
        try {
            if (!AppState.isReady()) { // 初始化未完成，请求失败
                return;
            }

            final LocalStore localStore = new LocalStore(appContext, "error_log");
            Collection<?> values = localStore.getAll().values();
            Iterator<?> iter = values.iterator();
            while (iter.hasNext()) {
                // Entries are cast to strings and parsed as JSON. A non-string value or malformed
                // JSON throws, and the outer catch then ends the loop, so later entries wait for
                // the next call.
                String value = (String) iter.next();
                final JSONObject data = new JSONObject(value);
                // Each entry gets its own callback holding its JSON, so a success removes exactly
                // that entry.
                OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(
                        new ErrorLogUploadCallback(this, localStore, data), BaseResponse.class,
                        appContext, false);
                task.setCancelAble(false);
                task.execute(NetMsgHandler.createReportBugRequest(appContext, data.getString(KEY_TIME),
                        data.getString(KEY_NETWORK_TYPE), data.getString(KEY_ERROR_INFO)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收集游戏角色信息.
     * 
     * @param callback 回调对象.
     */
    public void collectRoleInfo(final Context context, GameRoleBean role, final Callback<BaseResponse> callback) {
        // Unlike the other methods, this one reports the not-ready case to the caller, as a
        // NotInitializedException carrying -104.
        if (AppState.state != AppState.STATE_READY) { // 初始化未完成
            if (callback != null) {
                callback.onFailure(new NotInitializedException(-104));
            }
            return;
        }

        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(
                new RoleCollectCallback(this, callback), BaseResponse.class, context, false);
        task.setCancelAble(false);
        task.execute(NetMsgHandler.createCollectRoleRequest(role.getBalance(), role.getChannel(),
                role.getLevel(), role.getMount(), role.getPartyname(), role.getRoleid(),
                role.getRolename(), role.getServer_id(), role.getSex(), role.getSword(),
                role.getType(), role.getVip()));
    }

    /**
     * 保存异常信息到本地文件，供以后上传到服务器.
     * 
     * @param appContext Application Context
     * @param error 异常信息
     * @param time 发生时间
     * @param networkType 网络类型
     * @param force 是否强制保存
     */
    public void saveLog(Context appContext, String error, String time, String networkType,
            boolean force) {
        if (!AppState.isReady()) { // 初始化未完成
            return;
        }

        // Together with the next check: if is_all_log is on, every call saves. If it is off, only
        // a forced call with is_log on saves; for example, force false with is_log true is
        // skipped.
        if (!force && !AppState.initialResult.is_all_log) { // 不强制保存且所有日志都不允许保存
            return;
        }

        if (!AppState.initialResult.is_all_log && !AppState.initialResult.is_log) {
            return;
        }

        LocalStore localStore = new LocalStore(appContext, "error_log");

        JSONObject data = new JSONObject();
        try {
            data.put(KEY_ERROR_INFO, error);
            data.put(KEY_TIME, time);
            data.put(KEY_NETWORK_TYPE, networkType);
            // The time string is the key, so ErrorLogUploadCallback can later find and remove this
            // entry.
            localStore.put(time, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
