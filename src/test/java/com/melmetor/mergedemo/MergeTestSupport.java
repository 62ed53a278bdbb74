package com.melmetor.mergedemo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melmetor.elvatix.JJYXSDK;
import com.pzjh.ln.yydj.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import testsupport.Ui;

/** Steps of the demo app that several tests take. */
public final class MergeTestSupport {
    private MergeTestSupport() {
    }

    /**
     * Each test starts as a new process would: a new hub with only the application's context. Without
     * the configuration's plug-ins, the built-in simulator runs.
     */
    public static void resetSdk(boolean plugins) throws Exception {
        Field instance = JJYXSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        JJYXSDK.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        if (!plugins) {
            JJYXSDK.getInstance().getSDKParams().setProperty("JJYX_USER_PLUGIN", "");
            JJYXSDK.getInstance().getSDKParams().setProperty("JJYX_PAY_PLUGIN", "");
        }
    }

    /** Taps a button of the simulator's window. */
    public static void tap(int id) {
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        window.findViewById(id).performClick();
    }

    /** Opens the login window, creates a test account at the stand-in and logs it in. */
    public static String login(Activity demo) {
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        tap(R.id.bt_login_create);
        Ui.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_login1).getVisibility() == View.VISIBLE);
        tap(R.id.bt_login_succeed);
        return Ui.awaitToast("登录成功");
    }
}
