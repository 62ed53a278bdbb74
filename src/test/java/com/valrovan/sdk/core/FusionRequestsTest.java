package com.valrovan.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrovan.sdk.common.BuildDefaults;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.platform.PlatformCreater;
import com.valrovan.sdk.vo.InitResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.FusionBackend;
import standin.StandInServer;
import testsupport.Ui;

/** A repackaged build's requests to the fusion back end: init, the union login, an order. */
@RunWith(RobolectricTestRunner.class)
public class FusionRequestsTest {
    final List<String> events = new ArrayList<>();
    Activity activity;

    <T> LoginCallback<T> record() {
        return new LoginCallback<T>() {
            public void onStart() {
            }

            public void onSuccess(T t) {
                events.add(t instanceof OrderResponse ? "order " + ((OrderResponse) t).getData().get("order_id").getAsString() : "ok");
            }

            public void onError(FusionException e) {
                events.add(e.getErrorCode() + " " + e.getMessage());
            }
        };
    }

    /** The values SdkFacade reads from channel.properties. */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        FusionBackend.reset();
        FusionBackend.apps.put("9001", "k9001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkState.initResult = null;
        SdkState.host = "local";
        SdkState.fusionAppId = "9001";
        SdkState.fusionAppKey = "k9001";
        SdkState.channel = "ch1";
        SdkState.source = "src1";
        SdkState.attach(activity);
        BuildDefaults.load();
    }

    void init() {
        events.clear();
        SdkState.attach(activity);
        InitialManager.getInstance(activity).requestInit(activity, this.<InitResult>record());
        Ui.await(() -> !events.isEmpty());
    }

    @Test
    public void initNeedsTheParametersAndTheAppKey() {
        SdkState.source = "";
        init();
        assertEquals("[-109 缺少参数 ln_source]", events.toString());
        SdkState.source = "src1";
        SdkState.fusionAppKey = "wrong";
        init();
        assertEquals("[101 应用参数错误]", events.toString());
        SdkState.fusionAppKey = "k9001";
        FusionBackend.app.put("open_login", "1");
        init();
        assertEquals("[ok]", events.toString());
        assertTrue(SdkState.initResult.isOpenLogin() && !SdkState.initResult.isOpenPay());
    }

    @Test
    public void theChannelLoginBecomesAUnionLoginThatMayOrder() throws Exception {
        init();
        OrderManager.getInstance(activity).createOrder(activity, 600, "ext", "12", "cp1", "gem", "r1", "role", "s1",
                "http://notify", "", this.<OrderResponse>record(), false, "");
        Ui.await(() -> events.size() == 2);
        assertEquals("301 请先登录", events.get(1));

        CallbackHandler.setOnUserListener(new CallbackHandler.OnUserListener() {
            public void onLoginSuccess(String account, String uid, String token) { events.add("login " + uid); }
            public void onLoginFailure(int code, String msg) { events.add("login failed " + code); }
            public void onLogout() { }
        });
        PlatformCreater.createPlatform().login(activity);
        Ui.await(() -> events.size() == 3);
        Map<String, String> user = FusionBackend.users.get("standin:player");
        assertEquals("login " + user.get("union_uid"), events.get(2));

        OrderManager.getInstance(activity).createOrder(activity, 600, "ext", "12", "cp1", "gem", "r1", "role", "s1",
                "http://notify", "", this.<OrderResponse>record(), false, "");
        Ui.await(() -> events.size() == 4);
        Map<String, String> order = FusionBackend.orders.values().iterator().next();
        assertEquals("order " + order.get("order_id"), events.get(3));
        assertEquals("600 0", order.get("gold") + " " + order.get("paid"));
    }
}
