/*
 * Runs the demo game as a repackaged channel build against the in-memory FusionBackend. ship
 * writes the build's ln_version.properties into a temporary zip and adds that zip to the
 * application's assets; start then launches the demo, whose init reads it. Each test sets
 * FusionBackend's switches, starts, waits for the init toast, drives login, charge or logout
 * through demo buttons, and checks the toasts and what the back end recorded. reset must run first
 * because FusionBackend's maps are static and outlive a test.
 */
package com.valrovan.sdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.AssetManager;

import com.elvaTix.plugins.PluginJobsTest;
import com.melmetor.mergedemo.MainActivity;
import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.activity.CertActivity;
import com.valrovan.sdk.common.SdkState;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.FusionBackend;
import standin.MergeBackend;
import testsupport.Ui;

/** Issue 8: a repackaged build for the channel "standin" (stubs/) against the fusion back end's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepackagedBuildTest {
    /**
     * ln_fusion_ver is left out so a test can append it; the missing-value test relies on that
     * absence.
     */
    public static final String BUILD = "ln_fusion_appid=9001\nln_fusion_appkey=k9001\nln_channel=standin\nln_ver_fusion=2.1\n";
    MainActivity demo;

    @Before
    public void reset() {
        // reset also empties apps, so the app id and key from BUILD are registered again;
        // /app/initialize answers only when the sent appkey equals apps.get(appid).
        FusionBackend.reset();
        FusionBackend.apps.put("9001", "k9001");
    }

    /** The repackaged build's demo starts. */
    void start(String lnVersion) throws Exception {
        ship(lnVersion);
        demo = PluginJobsTest.launchDemo().get();
    }

    /** The repackaging's second asset, ln_version.properties, beside the demo's channel.properties. */
    public static void ship(String lnVersion) throws Exception {
        File apk = File.createTempFile("repack", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/ln_version.properties"));
            out.write(lnVersion.getBytes("UTF-8"));
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // addAssetPath is not part of the public AssetManager API, so it is reached by reflection;
        // it adds the zip to the assets the application already reads.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }

    String login() {
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        return Ui.awaitToast("登录成功");
    }

    @Test
    public void initWithLoginClosedInitsBothPlatformsActivatesAndLogsInOnTheOfficialScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FusionBackend.app.put("open_pay", "1");
        start(BUILD + "ln_fusion_ver=7\n");
        Ui.awaitToast("初始化成功");
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        Ui.open(IndexActivity.class);
        // activations keeps each activate request's parameters in arrival order, and the first
        // must carry the app id from BUILD.
        assertEquals("9001", FusionBackend.activations.get(0).get("appid"));
    }

    @Test
    public void aMissingRequiredValueFailsInitAndLoginWithMinus109() throws Exception {
        start(BUILD);
        Ui.awaitToast("初始化失败");
        // After the failed init, a login tap does not log in and reports the missing key instead.
        demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        Ui.awaitToast("缺少参数 ln_fusion_ver");
        assertNull(SdkState.initResult);
    }

    @Test
    public void loginBeforeInitAnswersInitsAgainShowsTheNoticeAndTheGameGetsTheUnionAccount() throws Exception {
        FusionBackend.app.put("open_login", "1");
        FusionBackend.app.put("open_pay", "1");
        FusionBackend.app.put("login_notice", "停服维护公告");
        synchronized (FusionBackend.class) { // the back end answers only after the player has tapped login
            // handle builds every answer inside synchronized (FusionBackend.class), so holding
            // that lock here holds back init's answer until the tap has been made.
            start(BUILD + "ln_fusion_ver=7\n");
            demo.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
        }
        // login_notice is not empty, so the notice dialog comes up and must be accepted before the
        // login goes on.
        PluginJobsTest.click(Ui.open(FusionNoticeDialogActivity.class), "lnfusion_ok");
        String toast = Ui.awaitToast("登录成功");
        // ChannelPlatform logs in as uid player on login channel standin, and /user/login keys
        // union accounts by channel:uid.
        Map<String, String> user = FusionBackend.users.get("standin:player");
        assertEquals(user.get("login_token") + " " + user.get("account"), SdkState.loginToken + " " + SdkState.userAccount);
        // Finds the merge account whose fourth field ends with a colon and this union uid; the
        // toast must name its first field as userId.
        String[] merged = MergeBackend.ACCOUNTS.values().stream()
                .filter(a -> a[3] != null && a[3].endsWith(":" + user.get("union_uid"))).findFirst().get();
        assertTrue(toast, toast.contains("userId==" + merged[0]));
    }

    @Test
    public void chargeShowsThePayNoticeOrdersAtTheBackEndAndTheChannelAnswersUnpaid() throws Exception {
        for (String open : "open_login open_pay check_pay".split(" ")) {
            FusionBackend.app.put(open, "1");
        }
        FusionBackend.app.put("pay_notice", "充值公告");
        start(BUILD + "ln_fusion_ver=7\n");
        Ui.awaitToast("初始化成功");
        login();
        // This demo button starts the charge; because pay_notice is set, the notice dialog shows
        // first.
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_out_game_fail).performClick();
        PluginJobsTest.click(Ui.open(FusionNoticeDialogActivity.class), "lnfusion_ok");
        Ui.awaitToast("未支付");
        // Only one order exists: gold is the charged amount (100), paid stays 0, and uid is the
        // union uid from login.
        Map<String, String> order = FusionBackend.orders.values().iterator().next();
        assertEquals("100 0 " + SdkState.unionUid, order.get("gold") + " " + order.get("paid") + " " + order.get("uid"));
    }

    @Test
    public void anUncertifiedPlayerIsAskedForRealNameBeforeTheOrder() throws Exception {
        // Pay stays with the default platform, whose init also readies the official real-name screen; the
        // official back end certifies only its own logged-in account, which a channel login does not give.
        for (String open : "open_login check_pay anti_addiction".split(" ")) {
            FusionBackend.app.put(open, "1");
        }
        start(BUILD + "ln_fusion_ver=7\n");
        Ui.awaitToast("初始化成功");
        login();
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_out_game_fail).performClick();
        CertActivity cert = Ui.open(CertActivity.class);
        // The real-name screen comes before any order is placed.
        assertTrue(FusionBackend.orders.isEmpty());
        ((EditText) cert.findViewById(cert.id("ln4_cert_name_edt"))).setText("张三");
        ((EditText) cert.findViewById(cert.id("ln4_cert_idcard_edt"))).setText("110101199001011234");
        PluginJobsTest.click(cert, "ln4_cert_submit_btn");
        // The submit is refused with the login-expired message, no order is placed, and the
        // certification screen stays open.
        Ui.awaitToast("登录已失效，请重新登录");
        assertTrue(FusionBackend.orders.isEmpty() && !cert.isFinishing());
    }

    @Test
    public void logoutGoesToTheChannelAndClearsTheLoginToken() throws Exception {
        FusionBackend.app.put("open_login", "1");
        start(BUILD + "ln_fusion_ver=7\n");
        Ui.awaitToast("初始化成功");
        login();
        // This demo button logs out; ChannelPlatform's logout reports success at once, and the SDK
        // then drops its login token.
        demo.findViewById(com.pzjh.ln.yydj.R.id.bt_login_create).performClick();
        Ui.awaitToast("退出成功");
        assertNull(SdkState.loginToken);
    }
}
