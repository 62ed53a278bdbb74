/*
 * Drives the demo MainActivity under Robolectric and checks the toasts, dialogs and MergeBackend
 * account records that each account job produces. Before each test the StandInServer is started,
 * the SDK hub is reset without plug-ins so the built-in simulator answers, and a fresh activity is
 * set up. Tests then use press for buttons of the activity and MergeTestSupport.tap for buttons of
 * the latest simulator dialog. Results are read from ShadowToast's latest toast, ShadowDialog's
 * latest dialog and MergeBackend.ACCOUNTS. Tests that need a user call login first, because
 * several demo buttons only answer with the "请登录" toast until a login has succeeded.
 */
package com.melmetor.mergedemo;

import static org.junit.Assert.assertEquals;
import static com.melmetor.mergedemo.MergeTestSupport.tap;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.interfaces.ActivityCallbackAdapter;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.pzjh.ln.yydj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.MergeBackend;
import standin.StandInServer;
import testsupport.Ui;

/** The merge layer's account jobs, from the demo app's buttons through the built-in simulator. */
@RunWith(RobolectricTestRunner.class)
public class MergeDemoTest {
    /**
     * The controller is kept next to the activity so that lifecycleReachesTheActivityCallback can
     * drive pause, resume, stop and destroy on the same instance.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startDemo() throws Exception {
        // The server must be running before the activity is set up, because setup already runs the
        // SDK init that initReportsSuccess checks without any further step.
        StandInServer.start();
        // Passing false empties the user and pay plug-in properties, so every window tapped in
        // these tests belongs to the built-in simulator.
        MergeTestSupport.resetSdk(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks a view of the demo activity itself. This differs from tap, which clicks inside the
     * latest dialog and first asserts that the dialog is showing.
     */
    void press(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Returns the text of the login-success toast, so callers can compare it with later toasts.
     */
    String login() {
        return MergeTestSupport.login(activity);
    }

    @Test
    public void initReportsSuccess() {
        // There is no action in this test, because the init result toast already exists once setup
        // has finished.
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginCreatesAnAccountAndShowsTheFloatButton() {
        String toast = login();
        // The user id is read back from the SDK's token and then looked up in the backend. This
        // proves that the login created the account there.
        String uid = JJYXSDK.getInstance().getUToken().getUserID();
        assertTrue(MergeBackend.ACCOUNTS.containsKey(uid));
        // The token in the toast is the second element of the account's array. For example, user
        // u1 with token t9 gives "登录成功  userId==u1   token==t9    channelid==1".
        assertEquals("登录成功  userId==" + uid + "   token==" + MergeBackend.ACCOUNTS.get(uid)[1] + "    channelid==1", toast);
        assertTrue(floatButtonShown());

        // This SDK id reopens the simulator's login window, and the assertion below expects its
        // upper-user button to be visible.
        press(com.valrovan.sdk.R.id.bookmark_title);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.bt_login_upuser).getVisibility());
        tap(R.id.bt_login_upuser);
        tap(R.id.bt_login_fail);
        // startsWith is used because only the message prefix and code -101 are fixed for a failed
        // simulator login.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败  mag=融合返回,获取token 请求网络错误   code==-101"));
    }

    /**
     * Only the direct children of android.R.id.content are scanned. contentEquals compares the
     * characters, so a styled CharSequence labelled "JJYX" also counts.
     */
    boolean floatButtonShown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView && "JJYX".contentEquals(((TextView) content.getChildAt(i)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void switchLoginAndAccountCentre() {
        String first = login();
        JJYXUser.getInstance().switchLogin();
        tap(R.id.bt_swilogin_succeed);
        // The test waits until the latest toast differs from the first login's toast, so the
        // assertion below reads the switch result and not the old login message.
        Ui.await(() -> !first.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录成功"));
        JJYXUser.getInstance().switchLogin();
        tap(R.id.bt_swilogin_fail);
        // This is read at once without a wait; the test expects the switch-fail result to have
        // been shown by the time tap returns.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("code==-101"));

        // The demo view under this id opens the window whose switch-user and logout buttons are
        // tapped next.
        press(R.id.bt_pay_cancel);
        tap(R.id.bt_switeUser);
        String switched = Ui.awaitToast("SDK要求切换登录");
        // The trailing space in the expected prefix keeps a longer id that begins with the same
        // digits from matching.
        assertTrue(switched.startsWith("SDK要求切换登录  userId==" + JJYXSDK.getInstance().getUToken().getUserID() + " "));

        press(R.id.bt_pay_cancel);
        tap(R.id.bt_person_logout);
        assertEquals("用户点击注销，游戏需要清理数据并回调登录首页", ShadowToast.getTextOfLatestToast());
        // After logout the float button must be gone and the simulator's login panel shown again.
        assertTrue(!floatButtonShown());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void logoutSucceedsOrFails() {
        press(R.id.bt_submitExtraData);
        // Pressed before any login, this button only gives the "请登录" toast.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        login();
        press(R.id.bt_login_create);
        tap(R.id.bt_outlog_fail);
        // A failed logout leaves the login in place, which is why the same button still opens the
        // logout window on the next step.
        assertEquals("退出失败  mag=服务器异常   code==-3", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_submitExtraData);
        tap(R.id.bt_outlog_succeed);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_submitExtraData);
        // After a successful logout the button is gated again, which proves the login state was
        // cleared.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFromBackKeyAndButton() {
        // The back key opens the simulator's exit window; cancel, OK and fail each give their own
        // toast.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(R.id.bt_out_game_cancel);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        // This SDK id reopens the exit window between taps.
        press(com.valrovan.sdk.R.id.app_picker_list_item_label);
        tap(R.id.bt_out_game_ok);
        assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
        press(com.valrovan.sdk.R.id.app_picker_list_item_label);
        tap(R.id.bt_out_game_fail);
        assertEquals("显示自己的对话框", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitRoleData() {
        login();
        press(R.id.bt_redPacketData);
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint);
        // The hint shows the submitted role data, including data type 3 and money 800.
        assertTrue(shown.getText().toString().contains("DataType: 3\nmoneyNum: 800"));
        tap(R.id.bt_submitExtraData);
        assertEquals("同步数据成功", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_redPacketData);
        tap(R.id.bt_submitExtraData_fail);
        assertEquals("同步数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameRedPacketAndServices() {
        press(R.id.bt_pay_succeed);
        // Before login this demo button answers with the "请登录" toast instead of opening its
        // window.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        login();
        String uid = JJYXSDK.getInstance().getUToken().getUserID();
        press(R.id.bt_pay_succeed);
        tap(R.id.bt_realNameData);
        // The simulator reports age 0, realName 0, resumeGame 1 and an empty other field for the
        // logged-in user.
        assertEquals("获取渠道实名认证信息  userId==" + uid + "   age==0    realName==0    resumeGame==1    other==",
                ShadowToast.getTextOfLatestToast());
        press(R.id.bt_login_upuser);
        assertEquals("打开渠道SDK防沉迷认证界面（若支持）", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_realNameData);
        tap(R.id.bt_redPacketData);
        assertEquals("红包信息已绑定", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_realNameData);
        tap(R.id.bt_redPacketData_fail);
        assertEquals("红包信息未绑定", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_realname);
        assertEquals("调用分享", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_login_fail);
        assertEquals("打开福利中心", ShadowToast.getTextOfLatestToast());
        press(R.id.bt_login_succeed);
        TextView service = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint);
        // The service dialog lists the same role id, u154251234, that the pay tests expect in the
        // order.
        assertTrue(service.getText().toString().startsWith("RoleID: u154251234\nRoleName: 死神方便"));
    }

    @Test
    public void lifecycleReachesTheActivityCallback() {
        List<String> calls = new ArrayList<>();
        // Only four callbacks are overridden, so other lifecycle calls such as onStop leave no
        // entry.
        JJYXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }

            @Override
            public void onBackPressed() {
                calls.add("back");
            }
        });
        // Pause and resume each reach the callback once, before the back press.
        controller.pause().resume();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Stop is absent from the expected list because the adapter records no stop.
        assertEquals(List.of("pause", "resume", "back", "pause", "destroy"), calls);
    }
}
