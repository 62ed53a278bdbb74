/*
 * Handles the result of a runtime permission request: denials are ignored, and a grant is logged
 * as a newline-separated list before deciding whether to start InitialManager.
 */
package com.valrovan.sdk.callback;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.valrovan.sdk.core.InitialManager;
import com.valrovan.sdk.util.PermissionHelper;

import java.util.ArrayList;

/**
 * Callback for permission request results.
 * Activates InitialManager when READ_PHONE_STATE is granted.
 */
class PermissionCallback implements PermissionHelper.PermissionListener {

    final SdkFacade owner;
    final Activity activity;

    PermissionCallback(SdkFacade owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void fail(ArrayList<String> deniedPermissions) {
        // No action needed on failure
    }

    @Override
    public void success(ArrayList<String> grantedPermissions) {
        StringBuilder sb = new StringBuilder();
        sb.append("grantedPermissions:\n");
        for (String permission : grantedPermissions) {
            sb.append(permission).append("\n");
        }
        Log.d("pipa", sb.toString());
        // InitialManager.activate runs only when READ_PHONE_STATE is among the granted
        // permissions; a grant of other permissions alone triggers nothing beyond the log.
        if (grantedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            InitialManager.getInstance(activity).activate(activity);
        }
    }
}
