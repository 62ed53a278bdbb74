/*
 * Drives the official SDK's login screens the way a game would: a fresh SDK, a plain Activity
 * standing in as the game, initSdk and checkNotice through ApiAgent, and then clicks on the
 * screens that Ui.open returns. Views are found by resource name through BaseActivity.id. Outcomes
 * are read from toasts, from OfficialBackend's accounts, smsCodes and app settings, and from the
 * events list that the OnUserListener fills. Most logins finish only after the protocol dialog's
 * agree button, which agree clicks before it waits for the login event. OfficialBackend.reset and
 * Ui.freshOfficialSdk run before each test, so neither the accounts nor the SDK state carry over
 * from one test to the next.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovan.official.api.ApiAgent;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.OfficialBackend;
import standin.StandInServer;
import testsupport.Ui;

/** Issue 4, jobs 2-8: the login screens driven through ApiAgent against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Holds entries in arrival order, such as "login <account>", "fail <code>", "logout" or
     * "register <account>". The temporary "init" entry is removed again by start.
     */
    private final List<String> events = new ArrayList<>();
    private ApiAgent agent;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        OfficialBackend.reset();
        Ui.freshOfficialSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is registered after the fresh SDK is created, so it receives every user
        // event of the test.
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            public void onLoginSuccess(String account, String uid, String token) { events.add("login " + account); }
            public void onLoginFailure(int code, String msg) { events.add("fail " + code); }
            public void onLogout() { events.add("logout"); }
            public void onRegisterSuccess(String account, JSONObject data) { events.add("register " + account); }
        });
    }

    /** The game starts: initSdk, then checkNotice. */
    private void start() {
        // A new agent is created on each call, so calling start a second time in one test runs the
        // game's start again.
        agent = new ApiAgent();
        agent.initSdk(game, new AppInfo("local", "zh", "zh"), new CallbackHelper.OnInitListener() {
            public void onSuccess() { events.add("init"); }
            public void onFailure(int code, String msg) { events.add("init fail"); }
        });
        // events.remove returns true only once "init" has arrived, and it also removes that entry,
        // so assertions see only user events.
        Ui.await(() -> events.remove("init"));
        agent.checkNotice(game);
    }

    /**
     * Looks a view up by its resource name, using the activity's id lookup.
     */
    private static View v(BaseActivity a, String id) {
        return a.findViewById(a.id(id));
    }

    private static void type(BaseActivity a, String id, String text) {
        ((EditText) v(a, id)).setText(text);
    }

    private static String click(BaseActivity a, String id, String toast) {
        v(a, id).performClick();
        // A null toast means do not wait. Otherwise the method returns the text of the toast that
        // Ui.awaitToast found for the given text.
        return toast == null ? null : Ui.awaitToast(toast);
    }

    private void agree(String account) {
        click(Ui.open(ProtocalDialogActivity.class), "ln4_protocal_agree_btn", null);
        // With a null account the test waits for any event, because a guest's name is not known in
        // advance; otherwise it waits for that account's login.
        Ui.await(() -> account == null ? !events.isEmpty() : events.contains("login " + account));
    }

    /**
     * Puts the account straight into the backend, so it exists before the game starts.
     */
    private static OfficialBackend.Account account(String name, String password) {
        OfficialBackend.Account a = new OfficialBackend.Account();
        a.account = name;
        a.password = password;
        OfficialBackend.accounts.put(name, a);
        return a;
    }

    @Test
    public void entryShowsTheNoticeThenTheIndexOrTheLoginScreenAfterALogout() {
        OfficialBackend.app.put("is_login", false);
        OfficialBackend.app.put("login_notice", "停服维护中");
        // With is_login false, start leads only to the notice carrying login_notice. Closing it
        // reports -101 and opens no login screen.
        start();
        NoticeDialogActivity notice = Ui.open(NoticeDialogActivity.class);
        assertEquals("停服维护中", ((TextView) v(notice, "ln4_notice_content_txt")).getText().toString());
        click(notice, "ln4_notice_close_btn", null);
        assertEquals(List.of("fail -101"), events);

        OfficialBackend.app.put("is_login", true);
        start();
        click(Ui.open(NoticeDialogActivity.class), "ln4_notice_close_btn", null);
        IndexActivity index = Ui.open(IndexActivity.class);
        // The index screen reached from the first start hides its back button.
        assertEquals(View.GONE, v(index, "ln5_index_back_btn").getVisibility());
        agent.logout(game);
        // After a logout, checkNotice followed by closing the notice leads to LoginActivity
        // instead of the index screen.
        agent.checkNotice(game);
        click(Ui.open(NoticeDialogActivity.class), "ln4_notice_close_btn", null);
        Ui.open(LoginActivity.class);

        // A caller that hides back and close hides them with no account to show as well.
        LoginActivity.startLogin(game, false);
        assertEquals(View.GONE, v(Ui.open(LoginActivity.class), "ln5_login_back_btn").getVisibility());
    }

    @Test
    public void accountLoginChecksFieldsAndProtocolThenRemembersTheAccount() {
        // With storage mounted, the accounts are remembered in the SQLite store.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        account("player01", "secret1");
        start();
        click(Ui.open(IndexActivity.class), "ln5_index_account_btn", null);
        LoginActivity login = Ui.open(LoginActivity.class);
        // The checks run in this order: empty account, then empty password, then the backend's
        // wrong-password answer.
        click(login, "ln5_login_submit_btn", "手机号/账号不能为空");
        type(login, "ln5_login_accout_edt", "player01");
        click(login, "ln5_login_submit_btn", "密码不能为空");
        type(login, "ln5_login_psw_edt", "wrong12");
        click(login, "ln5_login_submit_btn", "密码错误");

        type(login, "ln5_login_psw_edt", "secret1");
        click(login, "ln5_login_submit_btn", null);
        // Declining the protocol shows a toast, fires no event and leaves the login screen open,
        // so submit can be pressed again.
        click(Ui.open(ProtocalDialogActivity.class), "ln4_protocal_decline_btn", "未同意用户协议，无法登录");
        assertTrue(events.isEmpty());
        click(login, "ln5_login_submit_btn", null);
        agree("player01");
        // After agreeing, the login screen finishes itself.
        assertTrue(login.isFinishing());
        // The remembered account and its token stay in the app's own storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "valrovan/valrovan.db").exists());

        // Next time the remembered account logs in with its token, and the dropdown deletes it.
        agent.logout(game);
        agent.checkNotice(game);
        login = Ui.open(LoginActivity.class);
        // On the next login the remembered account is already filled in.
        assertEquals("player01", ((EditText) v(login, "ln5_login_accout_edt")).getText().toString());
        events.clear();
        // The password field is left empty, so the login goes through with the stored token.
        click(login, "ln5_login_submit_btn", null);
        Ui.await(() -> events.contains("login player01"));

        // A new LoginActivity is built directly to work its account dropdown.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "ln5_login_dropdown_chk", null);
        assertTrue(LoginActivity.getDropdownWindow(login).isShowing());
        ListView list = LoginActivity.getDropdownWindow(login).getContentView().findViewById(login.id("ln4_login_record_list"));
        // getView(0) builds the first row of the record list, which holds the remembered account.
        View row = list.getAdapter().getView(0, null, list);
        // The field is cleared first, so that clicking the row proves the row fills it in and
        // closes the dropdown.
        type(login, "ln5_login_accout_edt", "");
        row.findViewById(login.id("ln4_login_record_txt")).performClick();
        assertFalse(LoginActivity.getDropdownWindow(login).isShowing());
        assertEquals("player01", ((EditText) v(login, "ln5_login_accout_edt")).getText().toString());
        row.findViewById(login.id("ln4_login_record_remove_ibtn")).performClick();
        // Removing the record empties the list and clears the presenter's last user.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(null, LoginActivity.getLoginPres(login).getLastUser());
    }

    @Test
    public void guestLoginReportsTheRegisterOnce() {
        start();
        IndexActivity index = Ui.open(IndexActivity.class);
        // The guest button refuses with a toast until the protocol checkbox is ticked.
        click(index, "ln5_index_guest_btn", "请勾选同意用户协议及隐私协议");
        v(index, "ln5_account_regist_protocal_chk").performClick();
        click(index, "ln5_index_guest_btn", null);
        agree(null);
        // The generated guest name is taken from the first event, so that the exact sequence can
        // be compared next.
        String guest = events.get(0).substring("login ".length());
        // A new guest produces a login event followed by a register event.
        assertEquals(List.of("login " + guest, "register " + guest), events);

        agent.logout(game);
        agent.checkNotice(game);
        events.clear();
        click(Ui.open(LoginActivity.class), "ln5_login_guest_txt", null);
        agree(null);
        // The later guest login from LoginActivity produces a single event, so the register is
        // reported only once.
        assertEquals(1, events.size());
    }

    @Test
    public void autoLoginWithTheStoredTokenAndItsWayOutToTheLoginScreen() {
        account("player02", "secret2");
        start();
        click(Ui.open(IndexActivity.class), "ln5_index_account_btn", null);
        LoginActivity login = Ui.open(LoginActivity.class);
        type(login, "ln5_login_accout_edt", "player02");
        type(login, "ln5_login_psw_edt", "secret2");
        click(login, "ln5_login_submit_btn", null);
        agree("player02");

        events.clear();
        start();
        // AutoLoginActivity logs in with the token stored by the earlier login.
        Ui.open(AutoLoginActivity.class);
        Ui.await(() -> events.contains("login player02"));

        // Clearing the backend's accounts invalidates the token. Auto-login then shows "登录已失效" and
        // falls back to the login screen with the account filled in.
        OfficialBackend.accounts.clear();
        start();
        Ui.open(AutoLoginActivity.class);
        Ui.awaitToast("登录已失效");
        login = Ui.open(LoginActivity.class);
        assertEquals("player02", ((EditText) v(login, "ln5_login_accout_edt")).getText().toString());
    }

    @Test
    public void phoneLoginChecksTheNumberThenLogsInWithTheSmsCode() {
        start();
        IndexActivity index = Ui.open(IndexActivity.class);
        click(index, "ln5_index_next_btn", "请勾选同意用户协议及隐私协议");
        v(index, "ln5_account_regist_protocal_chk").performClick();
        click(index, "ln5_index_next_btn", "手机号码不能为空");
        type(index, "ln5_index_phone_edt", "138000000");
        // Nine digits fail the format check; the eleven-digit number below passes.
        click(index, "ln5_index_next_btn", "手机号码格式不正确");
        type(index, "ln5_index_phone_edt", "13800000000");
        click(index, "ln5_index_next_btn", null);

        CodeCountActivity code = Ui.open(CodeCountActivity.class);
        // OfficialBackend keeps each sent code under its phone number, so the test can wait for
        // the send and read the code back.
        Ui.await(() -> OfficialBackend.smsCodes.containsKey("13800000000"));
        // The code button stays disabled while its countdown runs.
        Ui.await(() -> !v(code, "ln4_code_count_code_btn").isEnabled());
        type(code, "ln4_code_count_code_edt", "12");
        // A two-digit code is refused with the six-digit rule.
        click(code, "ln4_code_count_submit_btn", "验证码须为6位");
        type(code, "ln4_code_count_code_edt", OfficialBackend.smsCodes.get("13800000000"));
        click(code, "ln4_code_count_submit_btn", null);
        agree("13800000000");
        // A successful phone login finishes both the code screen and the index screen.
        assertTrue(code.isFinishing() && index.isFinishing());
    }

    @Test
    public void registerChecksInputsAndRefusesADuplicateThenLogsIn() {
        account("taken01", "secret3");
        start();
        click(Ui.open(IndexActivity.class), "ln5_index_account_btn", null);
        click(Ui.open(LoginActivity.class), "ln5_register_txt", null);
        AccountRegistActivity reg = Ui.open(AccountRegistActivity.class);
        click(reg, "ln5_account_regist_submit_btn", "请勾选同意用户协议及隐私协议");
        v(reg, "ln5_account_regist_protocal_chk").performClick();
        // The checks run in this order: protocol, then empty account, then password mismatch, then
        // the letters-and-digits rule (12345678 has no letter), then the backend's duplicate
        // check.
        click(reg, "ln5_account_regist_submit_btn", "账号不能为空");
        type(reg, "ln5_account_regist_accout_edt", "12345678");
        type(reg, "ln5_account_regist_psw_edt", "secret3");
        type(reg, "ln5_account_regist_sure_psw_edt", "secret4");
        click(reg, "ln5_account_regist_submit_btn", "两次输入的密码不一致");
        type(reg, "ln5_account_regist_sure_psw_edt", "secret3");
        click(reg, "ln5_account_regist_submit_btn", "账号需同时拥有字母和数字");
        type(reg, "ln5_account_regist_accout_edt", "taken01");
        click(reg, "ln5_account_regist_submit_btn", "账号已存在");

        type(reg, "ln5_account_regist_accout_edt", "newbie01");
        click(reg, "ln5_account_regist_submit_btn", null);
        agree("newbie01");
        // The new account is stored at the backend with the password that was typed.
        assertEquals("secret3", OfficialBackend.accounts.get("newbie01").password);
    }

    @Test
    public void forgetPasswordSendsACodeCountsDownResetsAndLogsIn() {
        account("player03", "oldpass1");
        start();
        click(Ui.open(IndexActivity.class), "ln5_index_account_btn", null);
        click(Ui.open(LoginActivity.class), "ln5_login_forget_psw_btn", null);
        ForgetPasswordActivity forget = Ui.open(ForgetPasswordActivity.class);
        type(forget, "ln5_forget_password_accout_edt", "player03");
        click(forget, "ln5_forget_password_code_btn", null);
        Ui.await(() -> !v(forget, "ln5_forget_password_code_btn").isEnabled());
        // After two seconds of main-looper time, the button's countdown label must read a value
        // from 50s to 59s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(((TextView) v(forget, "ln5_forget_password_code_btn")).getText().toString().trim().matches("5\\ds"));

        type(forget, "ln5_forget_password_code_edt", OfficialBackend.smsCodes.get("player03"));
        type(forget, "ln5_forget_password_psw_edt", "newpass1");
        click(forget, "ln5_forget_password_submit_btn", null);
        agree("player03");
        // Submitting the code resets the backend password and logs the account in.
        assertEquals("newpass1", OfficialBackend.accounts.get("player03").password);
    }
}
