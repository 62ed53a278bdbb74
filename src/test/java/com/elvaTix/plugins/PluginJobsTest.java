/*
 * Drives the merge demo under Robolectric against local backends. Each test relaunches the demo
 * through launchDemo, registers official accounts, presses the demo's buttons and the official
 * SDK's screens, then waits for the toasts the demo shows for each callback. OfficialBackend holds
 * the official side's accounts, app switches, roles and orders. MergeBackend holds the fusion
 * side's accounts and orders, which tests read to match ids. The static helpers are public so
 * other tests can reuse them.
 */
package com.elvaTix.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.melmetor.mergedemo.MainActivity;
import com.melmetor.mergedemo.MergeTestSupport;
import com.valrovan.official.activity.AutoLoginActivity;
import com.valrovan.official.activity.FloatMenuWebViewActivity;
import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.PayFloatBindCertTest;
import com.valrovan.official.activity.ProtocalDialogActivity;
import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.activity.PyWebViewActivity;
import com.valrovan.official.common.AppState;
import com.valrovan.official.common.WebViewJS;
import com.valrovan.official.login.FloatWindowManager;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.view.MyFloatView;
import com.valrovan.sdk.open.ValroVanSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Map;

import standin.MergeBackend;
import standin.OfficialBackend;
import standin.StandInServer;
import testsupport.Ui;

/** Issue 6: the demo's account jobs through the ValroVan plug-in, the fusion SDK and the official SDK. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    /**
     * Kept so tests can pause and resume the demo after launch.
     */
    ActivityController<MainActivity> controller;
    MainActivity demo;

    void startDemo() throws Exception {
        controller = launchDemo();
        demo = controller.get();
    }

    /** A new process: the hub, the plug-in and both SDKs start afresh; the configuration names the plug-in. */
    public static ActivityController<MainActivity> launchDemo() throws Exception {
        StandInServer.start();
        // Clears the static SDK singletons by field name so each launch runs init afresh instead
        // of reusing an earlier launch's state in the same JVM.
        MergeTestSupport.resetSdk(true);
        Ui.clear(JJYOUSDK.class, "sdk");
        Ui.clear(ValroVanSdk.class, "instance");
        Ui.freshOfficialSdk();
        // Drops the cached init result and user listener, so an earlier launch's answer or
        // callback is not seen by this one.
        com.valrovan.sdk.common.SdkState.initResult = null;
        com.valrovan.sdk.open.CallbackHandler.setOnUserListener(null);
        // setup() runs create, start and resume, so init has begun when this returns; callers
        // still wait for the init toast.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Before
    public void reset() {
        // Runs before each test. Tests add their accounts and app switches after this and before
        // startDemo, so the launch sees them.
        OfficialBackend.reset();
    }

    public static void click(Activity a, String id) {
        // Resolves the id by name in the activity's own package. An unknown name gives id 0, no
        // view is found, and performClick throws NullPointerException.
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
    }

    /** The demo's login button, then a password login on the official screens; returns the toast. */
    String login(String account, String password) throws Exception {
        // The returned toast text carries the merge user id and token that the login test checks.
        signIn(demo, account, password);
        return Ui.awaitToast("登录成功");
    }

    /** The demo's login button, then a password login on the official screens, up to the agreement's agree. */
    public static void signIn(Activity demo, String account, String password) {
        // bookmark_title opens IndexActivity, whose account button leads on to the password
        // screen.
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        click(Ui.open(IndexActivity.class), "ln5_index_account_btn");
        passwordLogin(account, password);
    }

    /** On the login screen the app opened: the account and password, submit, and agree. */
    public static void passwordLogin(String account, String password) {
        // The fields are filled before submit. After submit the agreement screen must be agreed to
        // before the login completes.
        LoginActivity screen = Ui.open(LoginActivity.class);
        ((EditText) screen.findViewById(screen.getResources().getIdentifier("ln5_login_accout_edt", "id", screen.getPackageName()))).setText(account);
        ((EditText) screen.findViewById(screen.getResources().getIdentifier("ln5_login_psw_edt", "id", screen.getPackageName()))).setText(password);
        click(screen, "ln5_login_submit_btn");
        click(Ui.open(ProtocalDialogActivity.class), "ln4_protocal_agree_btn");
    }

    public static OfficialBackend.Account account(String name, String password) {
        OfficialBackend.Account a = new OfficialBackend.Account();
        a.account = name;
        a.password = password;
        // Registered under its name. The returned record's uid is what the login test matches
        // against the merge account.
        OfficialBackend.accounts.put(name, a);
        return a;
    }

    @Test
    public void initSucceedsOrFailsWithMinusOne() throws Exception {
        startDemo();
        Ui.awaitToast("初始化成功");
        OfficialBackend.app.put("online", false);
        // A second launch resets the SDKs again, this time with the official backend's online
        // switch off, so init must fail with code -1.
        startDemo();
        Ui.awaitToast("初始化失败  mag=初始化失败   code==-1");
    }

    @Test
    public void loginOnTheOfficialScreenGivesTheMergeUserOrACancel() throws Exception {
        OfficialBackend.Account player = account("player01", "secret1");
        startDemo();
        Ui.awaitToast("初始化成功");
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        // Closing the account index without logging in must reach the game as a login failure with
        // code -1.
        click(Ui.open(IndexActivity.class), "ln5_index_close_btn");
        Ui.awaitToast("登录失败  mag=登录失败   code==-1");

        String toast = login("player01", "secret1");
        // A merge account's fourth entry ends with ':' plus the official uid, e.g. ":42" for uid
        // 42. Its first two entries are the user id and token that the toast must show.
        String[] user = MergeBackend.ACCOUNTS.values().stream().filter(a -> a[3] != null && a[3].endsWith(":" + player.uid)).findFirst().get();
        assertTrue(toast, toast.contains("userId==" + user[0]) && toast.contains("token==" + user[1]));
    }

    @Test
    public void switchAccountLogoutAndTheSdksOwnLogout() throws Exception {
        account("player01", "secret1");
        startDemo();
        Ui.awaitToast("初始化成功");
        login("player01", "secret1");

        // Clears earlier toasts so the wait below sees the switch's login toast, not the first
        // login's.
        ShadowToast.reset();
        // Switching accounts goes through AutoLoginActivity and must end in another login-success
        // toast.
        JJYXUser.getInstance().switchLogin();
        Ui.open(AutoLoginActivity.class);
        Ui.awaitToast("登录成功");

        // Pressing bt_login_create must give the logout-success toast.
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_login_create).performClick();
        Ui.awaitToast("退出成功");

        // Calling the official SDK's logout callback directly must tell the game and reopen the
        // login screen.
        CallbackHelper.onLogoutSuccess();
        Ui.awaitToast("用户点击注销");
        Ui.open(LoginActivity.class);
    }

    @Test
    public void exitAsksTheGameAndCancelKeepsItRunning() throws Exception {
        startDemo();
        Ui.awaitToast("初始化成功");
        // The latest AlertDialog must carry the game's confirm-exit title.
        demo.findViewById(com.valrovan.sdk.R.id.app_picker_list_item_label).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("游戏界面-确认退出", shadowOf(dialog).getTitle().toString());
        // After the negative button closes the dialog, the demo must still be running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.await(() -> !dialog.isShowing());
        assertFalse(demo.isFinishing());
    }

    /**
     * Role ids are "r" plus the type, so each report the backend receives tells which submit it
     * came from, e.g. type 4 sends roleid "r4".
     */
    public static UserExtraData role(int type) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID("r" + type);
        data.setRoleName("role");
        data.setRoleLevel("12");
        data.setServerID("1");
        data.setServerName("s1");
        return data;
    }

    @Test
    public void roleDataTypesTwoThreeFourReachTheRoleCollectionMapped() throws Exception {
        account("player01", "secret1");
        startDemo();
        Ui.awaitToast("初始化成功");
        login("player01", "secret1");
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_redPacketData).performClick();
        // Four types go in. The checks below expect exactly three reports: r2 as type 1, r4 as
        // type 2, and one more as type 3. So exactly one of r1 and r5 must send nothing.
        for (int type : new int[]{1, 2, 4, 5}) {
            JJYXUser.getInstance().submitExtraData(role(type), null);
        }
        // Once three reports are in, the short sleep leaves time for a stray fourth, so the exact
        // count check can catch it.
        Ui.await(() -> OfficialBackend.roles.size() >= 3);
        Thread.sleep(300);
        StringBuilder sent = new StringBuilder();
        for (Map<String, String> r : OfficialBackend.roles) {
            sent.append(r.get("roleid")).append('=').append(r.get("type")).append(' ');
        }
        assertEquals(3, OfficialBackend.roles.size());
        assertTrue(sent.toString(), sent.toString().contains("r2=1 ") && sent.toString().contains("r4=2 ") && sent.toString().contains("=3 "));
    }

    @Test
    public void theFloatWindowHidesOnPauseAndReturnsOnResume() throws Exception {
        // Set before startDemo so the launch's init sees the float switch.
        OfficialBackend.app.put("is_float", true);
        account("player01", "secret1");
        startDemo();
        Ui.awaitToast("初始化成功");
        login("player01", "secret1");
        // The added flag is first checked after a pause and resume that follows the login.
        controller.pause().resume();
        // The added field is private, so reflection reads it.
        Field added = FloatWindowManager.class.getDeclaredField("added");
        added.setAccessible(true);
        FloatWindowManager window = FloatWindowManager.getInstance(demo);
        assertTrue(added.getBoolean(window));
        controller.pause();
        assertFalse(added.getBoolean(window));
        controller.resume();
        assertTrue(added.getBoolean(window));
    }

    /** The float window that the demo's resume shows after a login: its ball, then the first item, the user centre. */
    FloatMenuWebViewActivity userCentre() {
        controller.pause().resume();
        // Robolectric's window manager shadow lists the views added to the window manager, which
        // is where the float view is found.
        ShadowWindowManagerImpl windows = Shadow.extract(demo.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        ViewGroup floatView = (ViewGroup) windows.getViews().stream().filter(v -> v instanceof MyFloatView).findFirst().get();
        // The getChildAt(1), then 0, then 0 path follows the float view's nesting; a change in
        // that layout breaks this lookup.
        floatView.getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) floatView.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        return Ui.open(FloatMenuWebViewActivity.class);
    }

    @Test
    public void theUserCentresLogoutReachesTheGameAndTheNextLoginOpensTheLoginScreen() throws Exception {
        // Both switches go on before launch so the float menu offers the user centre.
        OfficialBackend.app.put("is_float", true);
        OfficialBackend.app.put("is_user", true);
        account("player01", "secret1");
        account("player02", "secret2");
        startDemo();
        Ui.awaitToast("初始化成功");
        login("player01", "secret1");
        FloatMenuWebViewActivity page = userCentre();
        // The bridge object is called directly, as the page's script would call it, to log out.
        WebView web = page.findViewById(page.id("ln4_web_view"));
        ((WebViewJS.UI) shadowOf(web).getJavascriptInterface(WebViewJS.JS_OBJECT)).logout();
        Ui.awaitToast("用户点击注销，游戏需要清理数据并回调登录首页");
        // The page must close and the official SDK must hold no current user.
        assertTrue(page.isFinishing() && AppState.currentUser == null);

        // After that logout the login screen is already open, so passwordLogin starts there
        // without the demo's login button.
        passwordLogin("player02", "secret2");
        Ui.awaitToast("登录成功");
        FloatMenuWebViewActivity again = userCentre();
        WebViewJS.UI bridge = (WebViewJS.UI) shadowOf((WebView) again.findViewById(again.id("ln4_web_view"))).getJavascriptInterface(WebViewJS.JS_OBJECT);
        bridge.setTitle("个人中心");
        // The wait allows for the title update happening asynchronously after the bridge call.
        Ui.await(() -> "个人中心".equals(((TextView) again.findViewById(again.id("ln4_web_title_txt"))).getText().toString()));
        // Closing from the bridge must finish the page.
        bridge.close();
        Ui.await(again::isFinishing);
    }

    /** Issue 7: the demo's pay button reaches the official pay screen through the pay plug-in. */
    PyActivity payFromTheDemo() throws Exception {
        account("player01", "secret1");
        startDemo();
        Ui.awaitToast("初始化成功");
        login("player01", "secret1");
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_redPacketData).performClick();
        // After the login, bt_out_game_fail starts the pay, which must open the official
        // PyActivity.
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_out_game_fail).performClick();
        return Ui.open(PyActivity.class);
    }

    @Test
    public void aPaidOrderComesBackToTheDemo() throws Exception {
        PyActivity py = payFromTheDemo();
        // The merge order is found by the uid of the merge user now logged in. Its cporder is what
        // the final toast must name.
        Map<String, String> merge = MergeBackend.ORDERS.values().stream()
                .filter(o -> JJYXSDK.getInstance().getSDKUserID().equals(o.get("uid"))).findFirst().get();
        // Waits until the cashier's layout is visible before reading its texts.
        Ui.await(() -> py.findViewById(py.id("ln4_py_bg_layout")).getVisibility() == View.VISIBLE);
        // The cashier shows ￥1.0 while the official order below records amount 100, so the two
        // sides differ by a factor of 100.
        assertEquals("阮月弯刀 ￥1.0", ((TextView) py.findViewById(py.id("ln4_py_info_goodname_txt"))).getText() + " "
                + ((TextView) py.findViewById(py.id("ln4_py_info_amount_txt"))).getText());
        PayFloatBindCertTest.tap(py, "web");
        PyWebViewActivity web = Ui.open(PyWebViewActivity.class);
        Map<String, Object> order = OfficialBackend.orders.values().iterator().next();
        // The official order must hold server_id 1, amount 100, the product name and, as role_id,
        // the merge SDK's user id.
        assertEquals("1 100 阮月弯刀 " + JJYXSDK.getInstance().getSDKUserID(), order.get("server_id") + " " + order.get("amount")
                + " " + order.get("product_name") + " " + order.get("role_id"));
        // Marks the order paid in the backend before the page reports success.
        order.put("paid", true);
        // payCallback(1) is the page's success report; the demo must then show the game's order
        // id.
        WebView view = web.findViewById(web.id("ln4_web_view"));
        ((WebViewJS.Pay) shadowOf(view).getJavascriptInterface(WebViewJS.JS_OBJECT)).payCallback(1);
        Ui.awaitToast("支付完成  orderID==" + merge.get("cporder"));
    }

    @Test
    public void anAlipayOrderIsSignedWithItsKeyAndAKeyThatIsNotOneFailsBeforeThePaymentApp() throws Exception {
        PyActivity py = payFromTheDemo();
        // Choosing Alipay here ends in a user-cancel toast, yet the order must already be signed
        // and still unpaid.
        PayFloatBindCertTest.tap(py, "alipay");
        Ui.awaitToast("用户取消支付");
        Map<String, Object> order = OfficialBackend.orders.values().iterator().next();
        assertEquals("true false", order.get("signed") + " " + order.get("paid"));

        // A key that is not a key must stop with the payment-notice toast.
        py.onPlaceAliPayOrderSucc((String) order.get("order_id"), "partner", "seller", "not a key", null, null, 100, null);
        Ui.awaitToast("支付提示");
    }

    @Test
    public void aClosedCashierGivesOnlyItsMessage() throws Exception {
        PyActivity py = payFromTheDemo();
        // The cashier's close button must end in the cancel-payment toast.
        py.findViewById(py.id("ln4_py_close_btn")).performClick();
        Ui.awaitToast("取消支付");
    }

    @Test
    public void payBeforeALoginOpensNoPayScreen() throws Exception {
        startDemo();
        Ui.awaitToast("初始化成功");
        // Paying with no login must fail in the fusion layer with code -2 and start no activity.
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_out_game_fail).performClick();
        Ui.awaitToast("失败   code==-2msg==融合:未登录成功");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
