/*
 * Completion handler for one stored error-log upload. On success it removes the entry from
 * LocalStore using the record's time field, which saveLog used as the key.
 */
package com.valrovan.official.login;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.util.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorLogUploadCallback implements Callback<BaseResponse> {
    final ErrorLogReporter reporter;
    final LocalStore store;
    final JSONObject logJson;

    ErrorLogUploadCallback(ErrorLogReporter reporter, LocalStore store, JSONObject logJson) {
        this.reporter = reporter;
        this.store = store;
        this.logJson = logJson;
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    /**
     * Leaving the entry in place means the next uploadPendingLogs call sends it again.
     */
    @Override
    public void onFailure(SdkException e) {
        // Do nothing
    }

    @Override
    public void onSuccess(BaseResponse r) {
        try {
            // 成功后删除本地数据
            store.remove(logJson.getString("time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
