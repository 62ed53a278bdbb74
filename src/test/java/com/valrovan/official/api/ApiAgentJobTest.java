/*
 * Runs ApiAgent's init, login gating, role reporting, logout, exit and error-log upload against
 * StandInServer and OfficialBackend. Results are read from the static AppState, from the events
 * list filled by CallbackHelper listeners, from shared preferences and from what OfficialBackend
 * records. setUp resets AppState and the backend before each test, so no test depends on the ones
 * before it. The init helper calls initSdk and then blocks until the first init callback arrives.
 */
package com.valrovan.official.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.common.AppState;
import com.valrovan.official.common.HostList;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.OfficialBackend;
import standin.StandInServer;
import testsupport.Ui;

/** Issue 4, jobs 1 (init) and 9 (logout, exit, role data, error log), through ApiAgent as the fusion SDK's default platform drives it. */
@RunWith(RobolectricTestRunner.class)
public class ApiAgentJobTest {
    /**
     * Every user and init callback appends one line here, so the exact text of each entry is part
     * of the assertions.
     */
    final List<String> events = new ArrayList<>();
    Activity activity;
    ApiAgent agent = new ApiAgent();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        OfficialBackend.reset();
        // AppState is static and shared between tests. Clearing state and appInfo makes each test
        // start uninitialised, which the no-init login test relies on.
        AppState.state = AppState.STATE_STOPPED;
        AppState.appInfo = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            public void onLoginSuccess(String account, String uid, String token) { events.add("login " + account); }
            public void onLoginFailure(int code, String msg) { events.add("login failed " + code + " " + msg); }
            public void onLogout() { events.add("logout"); }
            public void onRegisterSuccess(String account, JSONObject data) { events.add("register " + account); }
        });
    }

    /** The AppInfo the default platform builds from channel.properties. */
    static AppInfo appInfo(Context context) throws Exception {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("channel.properties")) {
            p.load(in);
        }
        // Keys missing from channel.properties fall back to "cn" for the host and to empty strings
        // for the language and source.
        return new AppInfo(p.getProperty("ln_host", "cn"), p.getProperty("ln_lang", ""), p.getProperty("ln_source", ""));
    }

    static void init(ApiAgent agent, Activity activity, List<String> events) throws Exception {
        agent.initSdk(activity, appInfo(activity), new CallbackHelper.OnInitListener() {
            public void onSuccess() { events.add("init"); }
            public void onFailure(int code, String msg) { events.add("init failed " + code + " " + msg); }
        });
        // The prefix "init" matches both "init" and "init failed ...", so the helper returns on
        // either outcome.
        Ui.await(() -> events.stream().anyMatch(e -> e.startsWith("init")));
    }

    @Test
    public void initAnswerSwitchesReachAppState() throws Exception {
        OfficialBackend.app.put("is_pay", false);
        OfficialBackend.app.put("login_notice", "今晚维护");
        init(agent, activity, events);
        assertEquals("[init]", events.toString());
        assertTrue(AppState.isReady());
        // This test sets neither is_login nor login_sec, so true and 3 come from OfficialBackend's
        // state after reset.
        assertTrue(AppState.initialResult.is_login);
        assertFalse(AppState.initialResult.is_pay);
        assertEquals("今晚维护", AppState.initialResult.login_notice);
        assertEquals(3, AppState.initialResult.login_sec);
    }

    @Test
    public void loginWithoutAppInfoFailsWith104() {
        // With no init, AppState.appInfo is still null. The failure is read at once with no await,
        // so it must be reported before checkNotice returns.
        agent.checkNotice(activity);
        assertTrue(events.toString(), events.get(0).startsWith("login failed -104"));
    }

    @Test
    public void serverErrorIsInitFailureAndLoginFails() throws Exception {
        // With online set to false the backend answers with an error, and init is expected to
        // report it as failure code 1.
        OfficialBackend.app.put("online", false);
        init(agent, activity, events);
        assertEquals("[init failed 1 应用已停服]", events.toString());
        assertFalse(AppState.isReady());
        agent.checkNotice(activity);
        // After a failed init the login failure arrives asynchronously, unlike the no-init case,
        // so the test waits for a second event.
        Ui.await(() -> events.size() == 2);
        assertEquals("login failed -104 初始化失败，无法登录", events.get(1));
    }

    static GameRoleBean role(String id) {
        GameRoleBean role = new GameRoleBean();
        role.setRoleid(id);
        role.setRolename("剑客");
        role.setLevel("12");
        role.setServer_id("s1");
        return role;
    }

    @Test
    public void logoutExitAndRoleCollected() throws Exception {
        init(agent, activity, events);
        agent.setRoleInfo(activity, role("r1"));
        // The role report is sent in the background; the test waits until OfficialBackend holds
        // exactly one role map and then checks its four fields.
        Ui.await(() -> OfficialBackend.roles.size() == 1);
        Map<String, String> role = OfficialBackend.roles.get(0);
        assertEquals("r1 剑客 12 s1", role.get("roleid") + " " + role.get("rolename") + " " + role.get("level") + " " + role.get("server_id"));

        agent.logout(activity);
        assertEquals("logout", events.get(events.size() - 1));
        assertNull(AppState.currentUser);
        // Logout is expected to set is_logout in the "autologin" preferences, and a checkNotice
        // afterwards to start LoginActivity.
        assertTrue(activity.getSharedPreferences("autologin", Context.MODE_PRIVATE).getBoolean("is_logout", false));
        agent.checkNotice(activity);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        agent.exitGame(activity, () -> events.add("exit"));
        assertEquals("exit", events.get(events.size() - 1));
    }

    @Test
    public void errorLogSavedThenUploadedAfterNextInit() throws Exception {
        init(agent, activity, events);
        HostList.Host local = HostList.HOSTS.get("local").get(0);
        String url = local.url;
        try {
            // Port 1 on localhost has nothing listening, so the role report fails and is saved
            // under "error_log". The finally block restores the static host URL so later tests
            // reach the backend again.
            local.url = "http://127.0.0.1:1";
            agent.setRoleInfo(activity, role("r2"));
            Ui.await(() -> !activity.getSharedPreferences("error_log", Context.MODE_PRIVATE).getAll().isEmpty());
        } finally {
            local.url = url;
        }
        // The failed report stays local: nothing reaches the bugs list until the next init.
        assertTrue(OfficialBackend.bugs.isEmpty());
        // The token is captured before the second init so the uploaded error text can be checked
        // for not containing it.
        String token = AppState.initialResult.access_token;
        events.clear();
        init(agent, activity, events);
        Ui.await(() -> activity.getSharedPreferences("error_log", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(1, OfficialBackend.bugs.size());
        assertTrue(OfficialBackend.bugs.get(0).get("errorInfo").startsWith("errorCode:-1, 网络连接失败"));
        assertFalse(OfficialBackend.bugs.get(0).get("errorInfo").contains(token));
        // Only the error log is uploaded on the second init; the failed role report itself is
        // never resent.
        assertTrue(OfficialBackend.roles.isEmpty());
    }
}
