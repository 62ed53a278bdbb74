/*
 * Handles the result of a diff-update check for its UpdateManager. On start it raises the owner's
 * checkingUpdate flag. On error it shows a toast and schedules a delayed retry. On success it
 * publishes the response through SdkState and picks an update state from its is_update field.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.sdk.common.BuildInfo.BuildDefaults;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.CheckDiffUpdateResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * 检查差分更新的回调
 */
class CheckDiffUpdateCallback implements LoginCallback<CheckDiffUpdateResponse> {

    final UpdateManager owner;
    final Context context;

    CheckDiffUpdateCallback(UpdateManager updateManager, Context context) {
        this.owner = updateManager;
        this.context = context;
    }

    @Override
    public void onStart() {
        // 标记正在获取更新信息
        owner.checkingUpdate = true;
    }

    /**
     * checkingUpdate stays true through the retry, because only onSuccess clears it.
     */
    @Override
    public void onError(FusionException fusionException) {
        Toast.makeText(context, BuildDefaults.updateCheckFailedToast, Toast.LENGTH_SHORT).show();
        // 2秒后重试
        new CheckUpdateRetryTask(this).execute();
    }

    @Override
    public void onSuccess(CheckDiffUpdateResponse checkDiffUpdateResponse) {
        // Stored before the branches, so handleUpdate and anything else that reads SdkState sees
        // this response.
        SdkState.checkDiffUpdateResponse = checkDiffUpdateResponse;
        owner.checkingUpdate = false;

        // 根据 is_update 决策
        String isUpdate = SdkState.checkDiffUpdateResponse.data.getIs_update();
        // Any value other than "0", "1" or "2", including null, leaves the update state unchanged
        // and calls no handler.
        if ("0".equals(isUpdate)) {
            owner.setUpdateState(4);
        } else if ("2".equals(isUpdate)) {
            owner.setUpdateState(3);
            owner.handleUpdate(context, true);
        } else if ("1".equals(isUpdate)) {
            owner.setUpdateState(2);
            owner.handleUpdate(context, false);
        }
    }
}
