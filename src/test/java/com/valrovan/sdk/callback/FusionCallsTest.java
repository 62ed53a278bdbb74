/*
 * Launches the demo MainActivity with its plug-in and drives ValroVanSdk through web pages, the
 * bind page, the online-time check, the rebate float view and methods called by name. Before each
 * test both backends are reset, app "9001" is registered with its key, and a compat listener
 * collects every JSON message passed to CallbackHandler. startGame can first ship a repackaged
 * build configuration, then waits for the init toast. login turns on the channel's login and pay,
 * starts a repackaged build and clicks the demo's login button. Assertions read Robolectric
 * shadows of web views, windows, dialogs and notifications.
 */
package com.valrovan.sdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaTix.plugins.PluginJobsTest;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.valrovan.official.activity.CertActivity;
import com.melmetor.mergedemo.MainActivity;
import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.sdk.jsbridge.reactive.WebViewJavaScriptFunctionImpl;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.view.RebateFloatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.FusionBackend;
import standin.OfficialBackend;
import testsupport.Ui;

/** Issue 9: ValroVanSdk's web pages, notices, online time, rebate float and methods by name, from the demo. */
@RunWith(RobolectricTestRunner.class)
public class FusionCallsTest {
    /**
     * The controller is kept so the online-time test can pause, stop, restart and resume the game.
     */
    ActivityController<MainActivity> controller;
    MainActivity game;
    ValroVanSdk sdk;
    final List<String> compat = new ArrayList<>();

    @Before
    public void reset() {
        OfficialBackend.reset();
        FusionBackend.reset();
        FusionBackend.apps.put("9001", "k9001");
        // add always returns true, so the ternary only lets the lambda return null while still
        // recording the message.
        CallbackHandler.setCompatListener(json -> compat.add(json) ? null : null);
    }

    /** The demo with the plug-in, plain or repackaged. */
    void startGame(boolean repackaged) throws Exception {
        if (repackaged) {
            // Appends ln_fusion_ver=7 to the build properties; getAdId later answers with this 7.
            RepackagedBuildTest.ship(RepackagedBuildTest.BUILD + "ln_fusion_ver=7\n");
        }
        controller = PluginJobsTest.launchDemo();
        game = controller.get();
        sdk = ValroVanSdk.getInstance(game);
        // Waiting for the init toast means every test starts only after SDK init has finished.
        Ui.awaitToast("初始化成功");
        assertEquals(repackaged, ValroVanSdk.isRepackaged());
    }

    WebView page() {
        FloatWebViewActivity page = Ui.open(FloatWebViewActivity.class);
        // The web view is found by resource name because its id lives in the SDK's resources, not
        // the demo's.
        return page.findViewById(page.getResources().getIdentifier("lnfusion_webview", "id", page.getPackageName()));
    }

    @Test
    public void aPlainBuildOpensTheUrlItselfAndHasNoBindPage() throws Exception {
        startGame(false);
        sdk.openUrl(game, "http://127.0.0.1:18080/sdk/page/news");
        WebView web = page();
        assertEquals("http://127.0.0.1:18080/sdk/page/news", shadowOf(web).getLastLoadedUrl());
        // A plain build loads the URL unchanged and exposes the JavaScript bridge under the name
        // "valrovanJS".
        assertTrue(shadowOf(web).getJavascriptInterface("valrovanJS") instanceof WebViewJavaScriptFunctionImpl);

        sdk.bindPhone(game);
        // In a plain build bindPhone starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("valrovan", sdk.invokeSdkMethod(game, "getChannelLabel", ""));
        // Only a repackaged build's channel platform takes these; here they change nothing.
        sdk.verifyMobile(game, null);
        sdk.onSaveInstanceState(new Bundle());
        sdk.onConfigurationChanged(game.getResources().getConfiguration());
    }

    /** A repackaged build with the channel's login and pay open; the player logs in from the demo's button. */
    void login() throws Exception {
        FusionBackend.app.put("open_login", "1");
        FusionBackend.app.put("open_pay", "1");
        startGame(true);
        game.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        Ui.awaitToast("登录成功");
    }

    @Test
    public void theBindPageOpensThroughTheRedirectWithTheLoginToken() throws Exception {
        login();
        sdk.invokeSdkMethod(game, "bindPhone", "");
        // The bind URL must carry the login token the backend issued to "standin:player" at login.
        String token = FusionBackend.users.get("standin:player").get("login_token");
        assertEquals("http://127.0.0.1:18080/sdk/page/user/bind?login_token=" + token, shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void enteringTheGameStartsTheOnlineTimeCheckUntilLogout() throws Exception {
        FusionBackend.app.put("anti_addiction", "1");
        // The check runs every 60 seconds with a 100-second daily limit. The first tick sets
        // online to 60, and the paused and stopped period adds nothing. After resume a second tick
        // passes the limit and shows the limit dialog. Once the player logs out, online reaches
        // 120 and goes no higher.
        FusionBackend.app.put("alive", "60");
        FusionBackend.app.put("online_limit", "100");
        login();
        Map<String, String> player = FusionBackend.users.get("standin:player");
        JJYXUser.getInstance().submitExtraData(PluginJobsTest.role(3), null);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Ui.await(() -> "60".equals(player.get("online")));
        // Before the player is certified, the first online report opens CertActivity.
        assertEquals(CertActivity.class.getName(), Ui.open(CertActivity.class).getClass().getName());
        controller.pause().stop();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The sleep and the always-true await let background requests settle, so a report sent
        // while stopped would show up before the check.
        Thread.sleep(300);
        Ui.await(() -> true);
        assertEquals("60", player.get("online"));
        controller.restart().resume();

        // With cert set to "1", the next check shows the limit dialog instead of the cert page.
        player.put("cert", "1");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Ui.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("今日在线已满100秒，请明日再来", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        game.findViewById(com.pzjh.ln.yydj.R.id.bt_login_create).performClick();
        Ui.awaitToast("退出成功");
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        Thread.sleep(300);
        Ui.await(() -> true);
        assertEquals("120", player.get("online"));
    }

    @Test
    public void theRebateFloatViewOffersTheRebateDragsSnapsHidesAndOpensItsPage() throws Exception {
        FusionBackend.app.put("rebate_style", "default");
        login();
        // The paid order of 600 gold for the logged-in union_uid is expected to produce the offer
        // of 60 checked below.
        FusionBackend.orders.put("1", Map.of("uid", FusionBackend.users.get("standin:player").get("union_uid"), "paid", "1", "gold", "600"));
        JJYXUser.getInstance().submitExtraData(PluginJobsTest.role(3), null);
        WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // The float view is added to the window manager only after the role is submitted, so the
        // test waits for it.
        Ui.await(() -> windows.getViews().stream().anyMatch(v -> v instanceof RebateFloatView));
        RebateFloatView rebate = (RebateFloatView) windows.getViews().stream().filter(v -> v instanceof RebateFloatView).findFirst().get();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("可领取返利 60 元", ((TextView) offer.findViewById(id("lnfusion_content"))).getText().toString());
        // Clicking OK opens a web dialog on the rebate page with the login token and the role id
        // r3 from role(3), and it hides the red tip.
        offer.findViewById(id("lnfusion_ok")).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        String token = FusionBackend.users.get("standin:player").get("login_token");
        assertEquals("http://127.0.0.1:18080/sdk/page/rebate?login_token=" + token + "&roleid=r3",
                shadowOf((WebView) page.findViewById(id("lnfusion_webview"))).getLastLoadedUrl());
        assertEquals(View.GONE, rebate.findViewById(id("redbate_red_tips")).getVisibility());

        WindowManager.LayoutParams at = (WindowManager.LayoutParams) rebate.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Touches down at x=10, then moves and lifts at width-20, y=200. On release the view
            // is expected to snap to the right edge, so x equals the screen width and the icon
            // switches to the right-side drawable.
            rebate.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 10 : width - 20, 200, 0));
        }
        assertEquals(width, at.x);
        ImageView icon = rebate.findViewById(id("img_float"));
        Ui.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == id("lnfusion_default_float_right", "drawable"));
    }

    @Test
    public void methodsByNameAnswerFromTheInitAndTheDeviceAndOthersGoToThePlatform() throws Exception {
        FusionBackend.app.put("vertify_key", "vk-9001");
        FusionBackend.app.put("is_vertify", "1");
        FusionBackend.app.put("h5_url", "http://127.0.0.1:18080/sdk/page/h5");
        startGame(true);
        // The first four answers come from the init answer and the repackaged channel, getAdId
        // from ln_fusion_ver, and the last two from the device.
        String[] names = {"getChannelLabel", "getVertifyKey", "isVertify", "getH5Url", "getAdId", "isEmulator", "isNotchScreen"};
        List<Object> answers = new ArrayList<>();
        compat.clear();
        for (String name : names) {
            answers.add(sdk.invokeSdkMethod(game, name, ""));
        }
        assertEquals("[standin, vk-9001, true, http://127.0.0.1:18080/sdk/page/h5, 7, false, false]", answers.toString());
        // Three of the seven calls also post a compat message. getAdId and isEmulator are the
        // second and third; the first is not checked.
        assertEquals(3, compat.size());
        assertTrue(compat.get(1) + compat.get(2), compat.get(1).contains("{\"getAdId\":\"7\"}") && compat.get(2).contains("{\"isEmulator\":false}"));
        // Setting ro.miui.notch to "1" makes isNotchScreen answer true on the next call.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertEquals(true, sdk.invokeSdkMethod(game, "isNotchScreen", ""));

        sdk.openUrl(game, "lnSdkUrl://uc/user/bind");
        // A link with the lnSdkUrl scheme shows the invalid-link toast, yet the page still loads
        // the literal URL.
        Ui.awaitToast("链接无效");
        assertEquals("lnSdkUrl://uc/user/bind", shadowOf(page()).getLastLoadedUrl());

        compat.clear();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        sdk.invokeSdkMethod(game, "getAndroid_ID", "");
        sdk.invokeSdkMethod(game, "getChannelParm", "");
        assertNull(sdk.invokeSdkMethod(game, "noSuchMethod", "{}"));
        assertEquals("0", sdk.invokeSdkMethod(game, "hasUserCenter", "cb7"));
        // androidId, the channel parameters and hasUserCenter each post one message; noSuchMethod
        // posts none and returns null.
        assertEquals(3, compat.size());
        assertTrue(compat.get(0), compat.get(0).contains("{\"androidId\":\"a1b2c3\"}"));
        assertTrue(compat.get(1), compat.get(1).contains("\"ln_channel\":\"standin\"") && compat.get(1).contains("\"ln_fusion_appid\":\"9001\""));
        // hasUserCenter answers "0" and echoes its argument "cb7" as methodName in its message.
        assertTrue(compat.get(2), compat.get(2).contains("{\"isHasUserCenter\":\"0\"}") && compat.get(2).contains("\"methodName\":\"cb7\""));

        // The start and end dates bracket the present and pushTime is later in the day. Nothing is
        // posted at once, and the notification appears only after the looper idles a full day.
        sdk.invokeSdkMethod(game, "setNotification", "{\"title\":\"活动\",\"content\":\"双倍经验\",\"startTime\":\"2000-01-01\","
                + "\"endTime\":\"2100-01-01\",\"pushTime\":\"23:59\"}");
        NotificationManager notices = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notices).size());
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        assertEquals("双倍经验", shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText());
    }

    int id(String name) {
        return id(name, "id");
    }

    int id(String name, String type) {
        // Resolves resource ids by name and type in the demo's package, where the SDK's layouts
        // and drawables are merged.
        return game.getResources().getIdentifier(name, type, game.getPackageName());
    }
}
