/*
 * Keeps one helper bound to the activity given to init, checks which permissions it holds, and
 * asks the system for the rest. requestPermissions either answers the listener at once or stores
 * it and starts a system request. The activity must then forward its result to
 * onRequestPermissionsResult, which answers and clears the stored listener. release drops both the
 * activity and the listener.
 */
package com.valrovan.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Runtime permissions: asks for the ones not yet granted and reports granted and denied ones.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x2767;
    private static PermissionHelper instance;
    private Activity activity;
    private PermissionListener listener;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void init(Activity activity, boolean request, boolean showTips) {
        this.activity = activity;
    }

    /** With none named, nothing is asked: the listener hears which of the app's declared permissions it holds. */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        boolean ask = permissions.length > 0;
        if (!ask) {
            try {
                permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        ArrayList<String> granted = new ArrayList<String>();
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? granted : missing).add(permission);
        }
        if (missing.isEmpty() || !ask) {
            listener.success(granted);
        } else {
            this.listener = listener;
            // Only the missing permissions are requested, so the later success list holds just
            // those: asking for A and B with A already held yields success([B]) once B is granted.
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with no pending listener, are ignored.
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        ArrayList<String> granted = new ArrayList<String>();
        ArrayList<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        PermissionListener l = listener;
        // Cleared before the call, so a repeated result is ignored and the listener may start a
        // new request.
        listener = null;
        if (denied.isEmpty()) {
            l.success(granted);
        } else {
            l.fail(denied);
        }
    }

    public void release() {
        activity = null;
        listener = null;
    }

    public interface PermissionListener {
        void success(ArrayList<String> granted);

        void fail(ArrayList<String> denied);
    }
}
