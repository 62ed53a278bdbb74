package com.valrovan.sdk.callback;

import android.content.Context;

import com.valrovan.sdk.core.OnlineTimeReporter;
import com.valrovan.sdk.vo.GameRoleBean;

/**
 * Callback for online time ready event.
 * Triggers online status upload when the online time is ready.
 */
class OnlineTimeCallback implements OnlineTimeReporter.TimeListener {

    final SdkFacade owner;
    final Context context;
    final GameRoleBean bean;

    OnlineTimeCallback(SdkFacade owner, Context context, GameRoleBean bean) {
        this.owner = owner;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onTimeReady(long time) {
        // Role, server and channel come from the bean captured at construction and are paired with
        // the time reported now.
        OnlineTimeReporter.getInstance().uploadOnlineTime(context,
            new UploadOnlineCallback(this), bean.getRoleid(),
            bean.getServer_id(), bean.getChannel(), time);
    }
}
