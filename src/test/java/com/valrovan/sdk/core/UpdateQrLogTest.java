/*
 * Checks the SDK's update flows, QR-scan login and error-log upload in the repackaged demo, with
 * FusionBackend serving the update, the files and the log sink. reset builds a fixed 60,000-byte
 * package, takes its MD5 and ships the build. publish makes /app/update offer that package, and
 * start clears UpdateManager's singleton and launches the demo as a new process would, running
 * init and then the update check. Tests then drive the update dialog, await an UpdateManager
 * state, and inspect the update directory, the installer intent, or the back end's download, QR
 * and bug records.
 */
package com.valrovan.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvaTix.plugins.PluginJobsTest;
import com.melmetor.mergedemo.MainActivity;
import com.valrovan.activity.CompatUpdateDialogActivity;
import com.valrovan.sdk.callback.RepackagedBuildTest;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import scanner.QrScannerActivity;
import standin.FusionBackend;
import standin.OfficialBackend;
import testsupport.Ui;

/** Issue 9.1, 9.7, 9.8: the update, the QR scan and the error log from a repackaged game (the demo with the plug-in). */
@RunWith(RobolectricTestRunner.class)
public class UpdateQrLogTest {
    MainActivity game;
    /**
     * Filled from a Random seeded with 7 in reset, so the package bytes and their MD5 are the same
     * on every run.
     */
    final byte[] v2 = new byte[60_000];
    String md5;

    @Before
    public void reset() throws Exception {
        OfficialBackend.reset();
        FusionBackend.reset();
        FusionBackend.apps.put("9001", "k9001");
        FusionBackend.app.put("open_login", "1");
        FusionBackend.app.put("open_pay", "1");
        new Random(7).nextBytes(v2);
        // This matches FusionBackend's md5 formula: 32 lowercase hex digits, zero-padded; a
        // finished download is named this value plus .apk.
        md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(v2)));
        FusionBackend.files.put("v2.apk", v2);
        // Ships the full build with ln_fusion_ver included, so init can succeed.
        RepackagedBuildTest.ship(RepackagedBuildTest.BUILD + "ln_fusion_ver=7\n");
    }

    /** Version 2 of the game, published at the stand-in: type (UpdateManager.TYPE_*), forced, confirm first. */
    static void publish(String type, String force, String confirm) {
        FusionBackend.app.put("is_update", "1");
        // Key and value pairs. /app/update offers the package only when the sent version_code (0
        // if absent) is below 2; no full entry is set, so the full URL and MD5 fall back to file.
        String[] kv = {"version_code", "2", "update_type", type, "is_force", force, "is_confirm", confirm,
                "title", "版本2", "remark", "修复", "file", "v2.apk"};
        for (int i = 0; i < kv.length; i += 2) {
            FusionBackend.update.put(kv[i], kv[i + 1]);
        }
    }

    /** A new process of the repackaged game: init, then the update check. */
    void start() throws Exception {
        // Clearing the singleton and the cached update response makes the next launch check for
        // updates again.
        java.lang.reflect.Field update = UpdateManager.class.getDeclaredField("instance");
        update.setAccessible(true);
        update.set(null, null);
        SdkState.compatUpdateResponse = null;
        game = PluginJobsTest.launchDemo().get();
    }

    void login() {
        game.findViewById(com.valrovan.sdk.R.id.bookmark_title).performClick();
    }

    static void await(int state) {
        Ui.await(() -> UpdateManager.getInstance().getState() == state);
    }

    /** In the app's own storage, where no other app can replace a verified package. */
    static File updateDir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "valrovan/update");
    }

    static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).getText().toString();
    }

    /** The install dialog's button gives the installer the downloaded package. */
    static File install() {
        CompatUpdateDialogActivity dialog = Ui.open(CompatUpdateDialogActivity.class);
        PluginJobsTest.click(dialog, "lnfusion_ok");
        // The dialog's accept starts the installer: a view intent of the APK MIME type whose data
        // is the file to install.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", view.getType());
        return new File(view.getData().getPath());
    }

    @Test
    public void aForcedFullPackageIsConfirmedDownloadedAndInstalledBeforeLogin() throws Exception {
        publish(UpdateManager.TYPE_DOWNLOAD_CONFIRM, "1", "1");
        start();
        CompatUpdateDialogActivity confirm = Ui.open(CompatUpdateDialogActivity.class);
        assertEquals("版本2", text(confirm, "lnfusion_title"));
        // A forced update hides the cancel button.
        assertEquals(View.GONE, confirm.findViewById(confirm.getResources().getIdentifier("lnfusion_cancel", "id", confirm.getPackageName())).getVisibility());
        PluginJobsTest.click(confirm, "lnfusion_ok");
        await(UpdateManager.STATE_DONE);
        Ui.await(confirm::isFinishing);

        login();
        File installed = install();
        assertEquals(md5 + ".apk", installed.getName());
        assertTrue(Arrays.equals(v2, Files.readAllBytes(installed.toPath())));
    }

    @Test
    public void anOptionalDiffIsMergedAtOnceAndOfferedForInstallOnTheNextStart() throws Exception {
        // Neither forced nor confirmed, so the download starts without a dialog;
        // PatchUtil.createPatch copies the patch whole to the new package, so a merged diff is
        // byte for byte v2.
        publish(UpdateManager.TYPE_DOWNLOAD_PROMPT, "0", "0");
        start();
        await(UpdateManager.STATE_DONE);
        // Only the package named by its MD5 is left, with no partial or offset file.
        assertEquals("[" + md5 + ".apk]", Arrays.toString(updateDir().list()));
        start();
        File installed = install();
        assertTrue(Arrays.equals(v2, Files.readAllBytes(installed.toPath())));
    }

    @Test
    public void aForcedHotFixIsLoadedAndTheGameRestartsAtLogin() throws Exception {
        publish(UpdateManager.TYPE_SILENT, "1", "0");
        // The download's offset file cannot be opened: the download goes on without it.
        new File(updateDir(), md5 + ".downloading").mkdirs();
        start();
        await(UpdateManager.STATE_DONE);
        assertTrue(Arrays.equals(v2, Files.readAllBytes(new File(game.getDir("lnpatch", 0), "patch.apk").toPath())));
        login();
        Ui.awaitToast("更新完成，即将重启游戏");
        // Runs the main looper two seconds ahead so the delayed restart can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void aManualUpdateOpensTheDownloadPageInTheBrowser() throws Exception {
        publish(UpdateManager.TYPE_MANUAL, "0", "1");
        start();
        CompatUpdateDialogActivity confirm = Ui.open(CompatUpdateDialogActivity.class);
        assertEquals("前往下载", text(confirm, "lnfusion_ok"));
        PluginJobsTest.click(confirm, "lnfusion_ok");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The manual type opens the package URL built by fileUrl in a browser instead of
        // downloading.
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:18080/sdk/file/v2.apk", browser.getAction() + " " + browser.getData());
    }

    @Test
    public void laterPausesAnOptionalDownloadAndTheNextStartOffersItAgain() throws Exception {
        publish(UpdateManager.TYPE_DOWNLOAD_CONFIRM, "0", "1");
        start();
        CompatUpdateDialogActivity confirm = Ui.open(CompatUpdateDialogActivity.class);
        PluginJobsTest.click(confirm, "lnfusion_ok");
        // Cancelling during an optional download pauses it and closes the dialog.
        PluginJobsTest.click(confirm, "lnfusion_cancel");
        assertEquals(UpdateManager.STATE_PAUSED, UpdateManager.getInstance().getState());
        assertTrue(confirm.isFinishing());
        start();
        PluginJobsTest.click(Ui.open(CompatUpdateDialogActivity.class), "lnfusion_ok");
        await(UpdateManager.STATE_DONE);
    }

    /** A file that fails its MD5 is removed and fetched afresh; one cut short resumes from its last byte. */
    @Test
    public void aMismatchStartsOverAndACutDownloadResumesFromTheUpdateDialog() throws Exception {
        publish(UpdateManager.TYPE_DOWNLOAD_CONFIRM, "1", "1");
        start();
        CompatUpdateDialogActivity confirm = Ui.open(CompatUpdateDialogActivity.class);
        // Swapped after the update check, so the advertised MD5 and length still describe all of
        // v2 while only 1000 bytes are served; the result fails verification and is deleted.
        FusionBackend.files.put("v2.apk", Arrays.copyOf(v2, 1000));
        PluginJobsTest.click(confirm, "lnfusion_ok");
        await(UpdateManager.STATE_VERIFY_FAILED);
        Ui.await(() -> updateDir().list().length == 0);

        FusionBackend.files.put("v2.apk", v2);
        // The next download sends 25,000 of the declared 60,000 bytes and then closes the
        // connection; cutAt goes back to -1 after that single use.
        FusionBackend.cutAt = 25_000;
        PluginJobsTest.click(confirm, "lnfusion_ok");
        await(UpdateManager.STATE_DOWNLOAD_FAILED);
        login();
        CompatUpdateDialogActivity update = Ui.open(CompatUpdateDialogActivity.class);
        PluginJobsTest.click(update, "lnfusion_ok");
        await(UpdateManager.STATE_DONE);
        // Each entry is name@first byte: the short file from 0, the cut download from 0, and the
        // resume from the 25,000 bytes kept.
        assertEquals("[v2.apk@0, v2.apk@0, v2.apk@25000]", FusionBackend.downloads.toString());
        assertTrue(Arrays.equals(v2, Files.readAllBytes(new File(updateDir(), md5 + ".apk").toPath())));
    }

    /** The scanner (stubs/) started by the game for request 0x2766; its result goes back to the game. */
    String scan(String code) {
        // Cleared so the wait below sees only the toast this scan produces.
        ShadowToast.reset();
        QrScannerActivity.inView = code;
        // Robolectric only records the started intent, so the scanner is built from it, and its
        // result is handed back to the game as the system would.
        game.startActivityForResult(new Intent(game, QrScannerActivity.class), 0x2766);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, intent).create().get();
        shadowOf(game).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Ui.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aScannedCodeIsVerifiedAtTheStandInForThePlayerOnce() throws Exception {
        // An empty value marks a code not yet scanned; /user/qrcode accepts a code only while its
        // value is still empty.
        FusionBackend.qrcodes.put("web-login-1", "");
        start();
        login();
        Ui.awaitToast("登录成功");
        assertEquals("扫码成功", scan("web-login-1"));
        // The verified code now holds the player's login token, so a second scan of it is refused.
        assertEquals(FusionBackend.users.get("standin:player").get("login_token"), FusionBackend.qrcodes.get("web-login-1"));
        assertEquals("扫码失败", scan("web-login-1"));

        ValroVanSdk.getInstance(game).showScanTestTip(game, "");
        Ui.awaitToast("已调用扫一扫");
    }

    @Test
    public void aFailedLoginRequestIsLoggedWithTheNetworkTypeAndUploadedAfterTheNextInit() throws Exception {
        FusionBackend.app.put("all_log", "1");
        // Every /sdk/user/login request gets HTTP 500 while this is set.
        FusionBackend.failing = "/sdk/user/login";
        start();
        Ui.awaitToast("初始化成功");
        login();
        Ui.awaitToast("登录失败");
        // The failure is kept in the fusion_error_log preferences as a JSON record that includes
        // the network type.
        SharedPreferences logs = game.getSharedPreferences("fusion_error_log", 0);
        // Kept to check below that the uploaded log leaves out this session's access token.
        String token = SdkState.initResult.getAccessToken();
        assertEquals(CommonUtil.getNetworkType(game), new JSONObject((String) logs.getAll().values().iterator().next()).getString("networkType"));

        FusionBackend.failing = null;
        // The next launch uploads the stored log after init and empties the preferences.
        start();
        Ui.await(() -> logs.getAll().isEmpty());
        assertEquals(1, FusionBackend.bugs.size());
        assertEquals(CommonUtil.getNetworkType(game), FusionBackend.bugs.get(0).get("network"));
        assertTrue(FusionBackend.bugs.get(0).get("error_info").contains("/sdk/user/login"));
        // The upload keeps the failing path but not the access token.
        assertFalse(FusionBackend.bugs.get(0).get("error_info").contains(token));
    }
}
