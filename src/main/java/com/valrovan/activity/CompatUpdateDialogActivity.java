/*
 * Shows one dialog screen for the three update steps, chosen by the mode extra. All three entry
 * points launch it through show with the same set of extras. onCreate fills the shared notice
 * layout, labels the ok button by mode and type, hides cancel for a forced update and registers
 * the screen as the UpdateManager listener, which onDestroy clears. Ok starts an install intent or
 * one of the pending downloader's actions, and the listener callbacks update the progress text and
 * close the screen once the state is done.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovan.official.activity.BaseActivity;
import com.valrovan.sdk.core.UpdateManager;
import com.valrovan.sdk.util.ResourcesUtil;

import java.io.File;

/**
 * The update dialogs. install: the package is ready, install it. confirm: fetch the update of the
 * given type (2 patch, 3 full package, 4 download page). update: a download in progress or failed,
 * with its progress. Later pauses a running download; a forced update cannot be put off.
 */
public class CompatUpdateDialogActivity extends Activity implements UpdateManager.UpdateListener {
    /**
     * Copied from the intent in onCreate and read again in onOk. path is the apk file in install
     * mode and the remote address in the other modes.
     */
    private String mode, type, path;
    private TextView progress;

    public static void showInstallDialog(Context context, String title, String remark, boolean force, String apkPath) {
        // Install mode passes an empty type, so in onOk the mode check has to come before the type
        // checks.
        show(context, "install", "", title, remark, force, apkPath);
    }

    public static void showConfirmDialog(Context context, String type, String title, String remark, boolean force, String fullUrl) {
        show(context, "confirm", type, title, remark, force, fullUrl);
    }

    public static void showUpdateDialog(Context context, String type, String title, String remark, boolean force, String fullUrl) {
        show(context, "update", type, title, remark, force, fullUrl);
    }

    private static void show(Context context, String mode, String type, String title, String remark, boolean force, String path) {
        Intent intent = new Intent(context, CompatUpdateDialogActivity.class).putExtra("mode", mode).putExtra("type", type)
                .putExtra("title", title).putExtra("remark", remark).putExtra("force", force).putExtra("path", path);
        // startScreen adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
        BaseActivity.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        type = intent.getStringExtra("type");
        path = intent.getStringExtra("path");
        boolean force = intent.getBooleanExtra("force", false);
        // Outside touches do not close the dialog, so it ends only through its buttons or a done
        // state.
        setFinishOnTouchOutside(false);
        ResourcesUtil res = ResourcesUtil.get();
        setContentView(res.getLayout("lnfusion_notice_dialog"));
        ((TextView) findViewById(res.getId("lnfusion_title"))).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(res.getId("lnfusion_content"))).setText(intent.getStringExtra("remark"));
        progress = (TextView) findViewById(res.getId("lnfusion_progress"));
        Button ok = (Button) findViewById(res.getId("lnfusion_ok"));
        // The label is install in install mode, open-browser for type 4 and update-now otherwise,
        // so confirm and update screens of the same type share a label.
        ok.setText(res.getString("install".equals(mode) ? "lnfusion_install"
                : "4".equals(type) ? "lnfusion_browser" : "lnfusion_update_now"));
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOk();
            }
        });
        View cancel = findViewById(res.getId("lnfusion_cancel"));
        // A forced update hides cancel, so the user can only go on.
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Later pauses a running download before closing; in any other state it only
                // closes.
                if (UpdateManager.getInstance().getState() == UpdateManager.STATE_DOWNLOADING) {
                    UpdateManager.getInstance().getPendingUpdate().pause();
                }
                finish();
            }
        });
        // Registered after progress has been found, since onDownloadProgress writes to it.
        UpdateManager.getInstance().setListener(this);
    }

    private void onOk() {
        // Fetched on every tap but used only outside install mode; install opens the file at path
        // instead.
        UpdateManager.UpdateDownloader update = UpdateManager.getInstance().getPendingUpdate();
        if ("install".equals(mode)) {
            // Hands the apk to the system installer as a file URI; NEW_TASK lets the installer
            // start in its own task.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("4".equals(type)) {
            update.openBrowser(path);
        } else if ("3".equals(type)) {
            update.downloadSource();
        } else if ("2".equals(type)) {
            update.downloadPatch();
        } else {
            // Any type other than 2, 3 or 4, including an empty one, falls through to a full apk
            // download.
            update.downloadApk();
        }
    }

    @Override
    public void onStateChanged(final int state) {
        // runOnUiThread runs the check on the main thread, whichever thread reports the state.
        runOnUiThread(new Runnable() {
            public void run() {
                // Only the done state closes the screen; every other state leaves it open.
                if (state == UpdateManager.STATE_DONE) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(final long current, final long all) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Shows a percentage when the total is known: 512 of 2048 gives 25%. A total of 0
                // or less shows the raw count instead. The product current * 100 is computed in
                // long.
                progress.setText(all > 0 ? current * 100 / all + "%" : String.valueOf(current));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the listener so a closed screen gets no more callbacks.
        UpdateManager.getInstance().setListener(null);
        super.onDestroy();
    }
}
