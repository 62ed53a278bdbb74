package com.valrovan.sdk.callback;

import android.app.Activity;

import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.sdk.common.SdkState;

/**
 * Callback for fusion notice dialog close event.
 * Triggers login flow via the appropriate platform agent based on SDK state.
 */
class NoticeCloseListener implements FusionNoticeDialogActivity.OnNoticeListener {

    final SdkFacade owner;
    final Activity activity;

    NoticeCloseListener(SdkFacade owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    /**
     * Closing the notice always starts login; isOpenLogin is read at close time to choose the
     * fusion or default platform.
     */
    @Override
    public void onClose() {
        (SdkState.initResult.isOpenLogin() ?
            owner.fusionPlatform :
            owner.defaultPlatform).login(activity);
    }
}
