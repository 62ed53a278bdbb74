/*
 * Drives the official SDK's pay screen, float window, phone binding, real-name and
 * phone-registration screens from a plain Activity game. The tests first log in as a guest or as
 * an account through the same protocol-agreement path that the login tests use. pay calls
 * ApiAgent.pay and returns the opened PyActivity. The charge listener and the user listener both
 * write to events, which tests clear before the step they check. Feature switches in
 * OfficialBackend.app, such as is_pay, is_float, isShowAccountBind and isAntiAddiction, are put
 * before start or guestLogin runs initSdk. One test instead goes through the merge demo with
 * PluginJobsTest's helpers.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaTix.plugins.PluginJobsTest;
import com.valrovan.official.api.ApiAgent;
import com.valrovan.official.common.WebViewJS;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayResult;
import com.valrovan.official.view.MyFloatView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.OfficialBackend;
import standin.StandInServer;
import testsupport.Ui;

/** Issue 5: the pay screen, float window, binding and real-name jobs, driven through ApiAgent against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayFloatBindCertTest {
    /**
     * Shared by both listeners, so user events and charge results appear in one ordered list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A charge adds "paid" on success, or "charge <code> <msg>" on failure, for example "charge
     * -102 取消支付".
     */
    private final CallbackHelper.OnChargeListener charge = new CallbackHelper.OnChargeListener() {
        public void onSuccess(PayResult result) { events.add("paid"); }
        public void onFailure(int code, String msg) { events.add("charge " + code + " " + msg); }
    };
    private ApiAgent agent;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        OfficialBackend.reset();
        Ui.freshOfficialSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            public void onLoginSuccess(String account, String uid, String token) { events.add("login " + account); }
            public void onLoginFailure(int code, String msg) { events.add("fail " + code + " " + msg); }
            public void onLogout() { events.add("logout"); }
            public void onRegisterSuccess(String account, JSONObject data) { }
        });
    }

    /** The game starts (initSdk, then checkNotice) and logs in as a new guest. */
    private void guestLogin() {
        // The guest login is done once the first user event has arrived.
        guest(start());
        Ui.await(() -> !events.isEmpty());
    }

    private void guest(IndexActivity index) {
        ((android.widget.CheckBox) v(index, "ln5_account_regist_protocal_chk")).setChecked(true);
        // The checkbox is ticked directly, so the guest button goes on without the protocol toast
        // and only the agreement dialog remains.
        v(index, "ln5_index_guest_btn").performClick();
        agree();
    }

    private IndexActivity start() {
        agent = new ApiAgent();
        agent.initSdk(game, new AppInfo("local", "zh", "zh"), new CallbackHelper.OnInitListener() {
            public void onSuccess() { events.add("init"); }
            public void onFailure(int code, String msg) { events.add("init fail"); }
        });
        // This waits for init and removes its entry, so later checks see only user and charge
        // events.
        Ui.await(() -> events.remove("init"));
        agent.checkNotice(game);
        return Ui.open(IndexActivity.class);
    }

    /** The account's first login agrees to the protocol; later ones go straight through. */
    private void accountLogin(String account, boolean first) {
        // Every account logged in here uses the password secret5.
        LoginActivity login = Ui.open(LoginActivity.class);
        ((EditText) v(login, "ln5_login_accout_edt")).setText(account);
        ((EditText) v(login, "ln5_login_psw_edt")).setText("secret5");
        v(login, "ln5_login_submit_btn").performClick();
        if (first) {
            agree();
        }
        // The method returns once a login or failure event has arrived.
        Ui.await(() -> !events.isEmpty());
    }

    /**
     * The bind notice is shown in a dialog, so its views are found in the latest dialog by using
     * the host activity's id lookup.
     */
    private static String dialogText(BaseActivity host, String name) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(host.id(name))).getText().toString();
    }

    private void agree() {
        v(Ui.open(ProtocalDialogActivity.class), "ln4_protocal_agree_btn").performClick();
    }

    /**
     * The activity must be a BaseActivity, because the name-to-id lookup belongs to that class.
     */
    private static View v(Activity a, String name) {
        return a.findViewById(((BaseActivity) a).id(name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) v(a, name)).getText().toString();
    }

    /**
     * The order id is built from the amount: 600 fen gives product id "o-600", and this is what
     * the order's product_id holds.
     */
    private PyActivity pay(long fen) {
        events.clear();
        agent.pay(game, "o-" + fen, "p1", fen, "60钻石", "s1", "ext1", false, "", charge);
        return Ui.open(PyActivity.class);
    }

    /** The pay screen's channel with that identify, once the channels are shown. */
    public static void tap(PyActivity py, String identify) {
        ViewGroup row = (ViewGroup) v(py, "ln4_py_scroll_layout");
        // The channel rows are filled in asynchronously, so the method waits until at least one
        // row exists.
        Ui.await(() -> row.getChildCount() > 0);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each row's tag is its ChannelInfo, and every row whose identify matches is clicked.
            if (identify.equals(((PayChannel.ChannelInfo) row.getChildAt(i).getTag()).getIdentify())) {
                row.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void webChannelOrdersAtTheStandInAndTheCashierPageReportsThePayment() throws Exception {
        guestLogin();
        PyActivity py = pay(600);
        Ui.await(() -> v(py, "ln4_py_bg_layout").getVisibility() == View.VISIBLE);
        // 600 fen is shown as "￥6.0" in the amount text and as "6.00元" in the tips.
        assertEquals("60钻石 ￥6.0 应付金额：6.00元", text(py, "ln4_py_info_goodname_txt") + " "
                + text(py, "ln4_py_info_amount_txt") + " " + text(py, "ln4_py_tips_txt"));
        ViewGroup row = (ViewGroup) v(py, "ln4_py_scroll_layout");
        assertEquals(3, row.getChildCount());
        assertNotNull(((ImageView) row.getChildAt(2).findViewById(py.id("ln4_py_selector_img"))).getDrawable());

        tap(py, "web");
        PyWebViewActivity web = Ui.open(PyWebViewActivity.class);
        // Only one order exists at this point, so the first value is the web channel's order.
        Map<String, Object> order = OfficialBackend.orders.values().iterator().next();
        assertEquals("s1 600 60钻石 o-600 ext1 web", order.get("server_id") + " " + order.get("amount") + " "
                + order.get("product_name") + " " + order.get("product_id") + " " + order.get("attach") + " " + order.get("pay_channel_id"));
        String url = shadowOf((WebView) v(web, "ln4_web_view")).getLastLoadedUrl();
        // The cashier page URL must end with the order id that the backend issued.
        assertTrue(url, url.endsWith("/v4/page/cashier?order_id=" + order.get("order_id")));

        // The test's own call pays the order; the page then reports it to the bridge.
        order.put("paid", true);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page embeds a payCallback call with a single-digit state, and that digit is
        // extracted here.
        Matcher state = Pattern.compile("valrovanJS\\.payCallback\\((\\d)\\)").matcher(page);
        assertTrue(page, state.find());
        // The test fetches the bridge object registered under WebViewJS.JS_OBJECT and calls it as
        // the page's script would.
        WebViewJS.Pay bridge = (WebViewJS.Pay) shadowOf((WebView) v(web, "ln4_web_view")).getJavascriptInterface(WebViewJS.JS_OBJECT);
        bridge.payCallback(Integer.parseInt(state.group(1)));
        Ui.await(() -> events.contains("paid"));
        // A paid result finishes both the web activity and the pay screen.
        assertTrue(web.isFinishing() && py.isFinishing());
    }

    @Test
    public void alipayIsCancelledUnionPayIsNotSupportedClosingCancelsContactsCallAndCopyNoChannelIsAnErrorAndNobodyLoggedInGetsNothing() {
        // The contact settings given here feed the pay screen's QQ copy and phone dial rows.
        OfficialBackend.app.put("qq", "800123");
        OfficialBackend.app.put("txt_qq", "客服QQ");
        OfficialBackend.app.put("phone", "4000123");
        OfficialBackend.app.put("txt_phone", "客服电话");
        guestLogin();
        PyActivity py = pay(100);
        tap(py, "alipay");
        Ui.await(() -> !events.isEmpty());
        // Alipay reports -106 as cancelled by the user.
        assertEquals("charge -106 用户取消支付", events.remove(0));
        tap(py, "upacp");
        Ui.await(() -> !events.isEmpty());
        assertEquals("charge -106 暂不支持银联支付", events.remove(0));
        // Union Pay reports -106 as unsupported, and both attempts still created an order, giving
        // two.
        assertEquals(2, OfficialBackend.orders.size());

        v(py, "ln4_py_qq_txt").performClick();
        // awaitToast is given the prefix and returns the full toast text.
        assertEquals("已复制客服QQ", Ui.awaitToast("已复制"));
        ClipboardManager clip = (ClipboardManager) py.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        v(py, "ln4_py_phone_txt").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The phone row starts a dial intent for the configured number.
        assertEquals(Intent.ACTION_DIAL + " tel:4000123", dial.getAction() + " " + dial.getData());
        v(py, "ln4_py_close_btn").performClick();
        // Closing the pay screen reports -102 through the charge listener.
        assertEquals("[charge -102 取消支付]", events.toString());

        OfficialBackend.channels.clear();
        pay(100);
        // With no channels left, a toast appears and no charge result is reported.
        Ui.awaitToast("暂无可用的支付通道");
        assertTrue(events.isEmpty());

        agent.logout(game);
        events.clear();
        agent.pay(game, "o2", "p1", 100, "60钻石", "s1", "", false, "", charge);
        // When nobody is logged in, pay starts no activity and reports nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(events.isEmpty());
    }

    @Test
    public void payClosedInTheInitAnswerShowsTheNotice() {
        // With is_pay false, pay shows pay_notice; closing the notice reports a charge failure
        // starting with -301.
        OfficialBackend.app.put("is_pay", false);
        OfficialBackend.app.put("pay_notice", "充值维护中");
        guestLogin();
        events.clear();
        agent.pay(game, "o3", "p1", 100, "60钻石", "s1", "", false, "", charge);
        NoticeDialogActivity notice = Ui.open(NoticeDialogActivity.class);
        assertEquals("充值维护中", text(notice, "ln4_notice_content_txt"));
        v(notice, "ln4_notice_close_btn").performClick();
        assertTrue(events.toString(), events.get(0).startsWith("charge -301"));
    }

    private List<View> windows() {
        // Collects every view that the window-manager shadow holds and keeps only the float views.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews());
        views.removeIf(view -> !(view instanceof MyFloatView));
        return views;
    }

    @Test
    public void floatWindowShowsAfterLoginDragsHidesItselfOpensItsMenuPagesAndFollowsTheLifecycle() {
        // These flags turn on the float window and its menu entries.
        for (String on : "is_float is_user is_customer is_bbs isUCenterRed".split(" ")) {
            OfficialBackend.app.put(on, true);
        }
        guestLogin();
        // The float window appears on resume once a user is logged in.
        agent.onResume(game);
        assertEquals(1, windows().size());
        ViewGroup floatView = (ViewGroup) windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        int screenHeight = game.getResources().getDisplayMetrics().heightPixels;
        // The start position is x 0 and y half the screen height minus the window height; for
        // example, a screen height of 1000 with a window height of 100 gives y 400.
        assertEquals("0 " + (screenHeight / 2 - params.height), params.x + " " + params.y);

        View ball = floatView.getChildAt(0);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 300, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 300, 0));
        // Straight after the drag the parameters read 140 and 100; the test then waits for x to
        // return to 0.
        assertEquals("140 100", params.x + " " + params.y);
        Ui.await(() -> params.x == 0);

        ball.performClick();
        ViewGroup menu = (ViewGroup) floatView.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Clicking the ball shows a menu with three entries.
        assertEquals(3, menu.getChildCount());
        ViewGroup user = (ViewGroup) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        // The first entry holds three child views and the second holds two.
        assertEquals("3 2", user.getChildCount() + " " + ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(0)).getChildCount());
        user.performClick();
        FloatMenuWebViewActivity page = Ui.open(FloatMenuWebViewActivity.class);
        // The user entry opens a page loading user_url and hides the menu.
        assertEquals(OfficialBackend.app.get("user_url"), shadowOf((WebView) v(page, "ln4_web_view")).getLastLoadedUrl());
        assertEquals(View.GONE, menu.getVisibility());

        agent.onPause(game);
        // Pause removes the float window, resume puts the same view back, and destroy removes it.
        assertTrue(windows().isEmpty());
        agent.onResume(game);
        assertEquals(floatView, windows().get(0));
        agent.onDestroy(game);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void bindNoticeCountsDownAndSavesTheScreenshotThenSubmitBindsThePhoneAndTheNoticeIsGone() {
        OfficialBackend.app.put("isShowAccountBind", true);
        String account = "player05";
        // The account is put straight into the backend, so the bind notice has an account and
        // password to show.
        OfficialBackend.Account a = new OfficialBackend.Account();
        a.account = account;
        a.password = "secret5";
        OfficialBackend.accounts.put(account, a);
        v(start(), "ln5_index_account_btn").performClick();
        // The first login goes through the protocol agreement.
        accountLogin(account, true);
        BindNoticeActivity host = Ui.open(BindNoticeActivity.class);
        assertEquals(account + " secret5", dialogText(host, "ln4_bind_notice_account_txt") + " "
                + dialogText(host, "ln4_bind_notice_password_txt"));
        // After 1.6 seconds the skip timer reads 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("4", dialogText(host, "ln4_bind_notice_skip_timer_txt"));
        // Four more seconds end the countdown; then the screenshot toast appears and the host
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Ui.awaitToast("账号截图已保存到相册");
        // The screenshot is saved under valrovan/save/<account>.png on external storage and must
        // not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "valrovan/save/" + account + ".png").length() > 0);
        assertTrue(host.isFinishing());

        agent.logout(game);
        agent.checkNotice(game);
        accountLogin(account, false);
        // The later login, still without a bound phone, shows the notice again; this time its
        // submit button leads to the bind screen.
        host = Ui.open(BindNoticeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(host.id("ln4_bind_notice_submit_btn")).performClick();
        BindActivity bind = Ui.open(BindActivity.class);
        ((EditText) v(bind, "ln4_bind_phone_edt")).setText("13900000000");
        v(bind, "ln4_bind_code_btn").performClick();
        Ui.await(() -> !v(bind, "ln4_bind_code_btn").isEnabled());
        ((EditText) v(bind, "ln4_bind_code_edt")).setText("000000".equals(OfficialBackend.smsCodes.get("13900000000")) ? "111111" : "000000");
        v(bind, "ln4_bind_submit_btn").performClick();
        Ui.awaitToast("验证码错误");
        ((EditText) v(bind, "ln4_bind_code_edt")).setText(OfficialBackend.smsCodes.get("13900000000"));
        v(bind, "ln4_bind_submit_btn").performClick();
        Ui.awaitToast("手机绑定成功");
        // A successful bind stores the phone on the backend account.
        assertEquals("13900000000", OfficialBackend.accounts.get(account).phone);

        agent.logout(game);
        events.clear();
        agent.checkNotice(game);
        accountLogin(account, false);
        assertEquals("login " + account, events.get(0));
        // Once a phone is bound, the login reports success and starts no further activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void realNameIsCheckedAtTheStandInAndPastTheGraceTimeOnlyAnAdultLogsIn() {
        OfficialBackend.app.put("isAntiAddiction", true);
        // A grace time of zero means the real-name check applies at once, so only an adult gets
        // through.
        OfficialBackend.certGraceSec = 0;
        IndexActivity index = start();
        guest(index);
        CertActivity cert = Ui.open(CertActivity.class);
        // The close button is hidden, so the real-name screen cannot be skipped.
        assertEquals(View.GONE, v(cert, "ln4_cert_close_btn").getVisibility());
        v(cert, "ln4_cert_submit_btn").performClick();
        // An empty submit is refused with the name or ID-number toast.
        Ui.awaitToast("姓名或身份证号不正确");
        ((EditText) v(cert, "ln4_cert_name_edt")).setText("李四");
        ((EditText) v(cert, "ln4_cert_idcard_edt")).setText("110101201501011234");
        v(cert, "ln4_cert_submit_btn").performClick();
        // This ID number carries the birth date 20150101, so the holder is a minor. The cert
        // screen finishes and no login event fires.
        Ui.awaitToast("未成年人游戏时间受限");
        assertTrue(cert.isFinishing() && events.isEmpty());

        guest(index);
        cert = Ui.open(CertActivity.class);
        ((EditText) v(cert, "ln4_cert_name_edt")).setText("张三");
        ((EditText) v(cert, "ln4_cert_idcard_edt")).setText("11010119900101123X");
        v(cert, "ln4_cert_submit_btn").performClick();
        // This ID number carries the birth date 19900101, so the guest logs in after the success
        // toast.
        Ui.await(() -> !events.isEmpty());
        assertEquals("实名认证成功", Ui.awaitToast("实名认证成功"));
        assertTrue(events.get(0).startsWith("login guest"));
    }

    @Test
    public void aCertifiedAccountLogsInFromTheDemoWithoutTheRealNameScreenAndAnUncertifiedOneIsAsked() throws Exception {
        OfficialBackend.app.put("isAntiAddiction", true);
        // PluginJobsTest's helpers create the accounts, launch the merge demo and sign in through
        // the official plug-in.
        PluginJobsTest.account("adult01", "secret1");
        PluginJobsTest.account("other02", "secret2");
        Activity demo = PluginJobsTest.launchDemo().get();
        Ui.awaitToast("初始化成功");
        PluginJobsTest.signIn(demo, "adult01", "secret1");
        // The first login of adult01 is asked for a real name.
        CertActivity cert = Ui.open(CertActivity.class);
        ((EditText) v(cert, "ln4_cert_name_edt")).setText("张三");
        ((EditText) v(cert, "ln4_cert_idcard_edt")).setText("11010119900101123X");
        v(cert, "ln4_cert_submit_btn").performClick();
        Ui.awaitToast("登录成功");

        demo = PluginJobsTest.launchDemo().get();
        Ui.awaitToast("初始化成功");
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        Ui.open(AutoLoginActivity.class);
        Ui.awaitToast("登录成功");
        // After the demo is relaunched, auto-login shows the already-certified toast and opens no
        // cert screen.
        assertTrue(ShadowToast.showedToast("您的实名信息已认证，可以正常登录游戏"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // This demo button logs out, as the "退出成功" toast shows.
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_login_create).performClick();
        Ui.awaitToast("退出成功");
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        PluginJobsTest.passwordLogin("other02", "secret2");
        Ui.open(CertActivity.class);
        // Only adult01 has a stored real name; other02 is asked again and still has null.
        assertEquals("张三 null", OfficialBackend.accounts.get("adult01").realName + " " + OfficialBackend.accounts.get("other02").realName);
    }

    @Test
    public void phoneRegisterSendsATypeTwoCodeRegistersWithThePasswordAndLogsIn() {
        start();
        // The phone registration screen is built directly, after start has run init.
        MobileRegistActivity reg = Robolectric.buildActivity(MobileRegistActivity.class).setup().get();
        ((EditText) v(reg, "ln4_mobile_regist_phone_edt")).setText("13700000000");
        v(reg, "ln4_mobile_regist_code_btn").performClick();
        Ui.await(() -> !v(reg, "ln4_mobile_regist_code_btn").isEnabled());
        ((EditText) v(reg, "ln4_mobile_regist_code_edt")).setText(OfficialBackend.smsCodes.get("13700000000"));
        ((EditText) v(reg, "ln4_mobile_regist_psw_edt")).setText("secret7");
        v(reg, "ln4_mobile_regist_submit_btn").performClick();
        // Submit is refused until the protocol checkbox is ticked.
        Ui.awaitToast("请勾选同意用户协议");
        v(reg, "ln4_mobile_regist_protocal_chk").performClick();
        v(reg, "ln4_mobile_regist_submit_btn").performClick();
        agree();
        Ui.await(() -> !events.isEmpty());
        // The account is registered under the phone number with the typed password and logs in.
        assertEquals("[login 13700000000] secret7", events + " " + OfficialBackend.accounts.get("13700000000").password);
    }
}
