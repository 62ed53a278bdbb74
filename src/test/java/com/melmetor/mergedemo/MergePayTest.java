/*
 * Pays through the demo's pay button in two ways: through the built-in simulator's pay panel,
 * which is the default after resetSdk(false), and through the H5 cashier PayActivity, which is
 * chosen by setting JJYX_IS_MIXPAY to "1" in the SDK params. simulatorOrder and openCashier each
 * log in and carry a flow to its first screen. The tests then look up the order in
 * MergeBackend.ORDERS by the shown order id and check its fields and paid flag against the toasts.
 * For the cashier, payAtTheCashier fetches the page the WebView loaded, may mark the order paid at
 * MergeBackend, and hands the page's link to the WebViewClient, so the reported result follows the
 * backend's paid state.
 */
package com.melmetor.mergedemo;

import static com.melmetor.mergedemo.MergeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.pay.activitys.PayActivity;
import com.pzjh.ln.yydj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.MergeBackend;
import standin.StandInServer;
import testsupport.Ui;

/** JJYXPay.pay from the demo's pay button: the simulator's pay, and the H5 cashier. */
@RunWith(RobolectricTestRunner.class)
public class MergePayTest {
    MainActivity demo;

    @Before
    public void startDemo() throws Exception {
        StandInServer.start();
        MergeTestSupport.resetSdk(false);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The demo view under this id starts JJYXPay.pay in every test of this class.
     */
    void pressPay() {
        demo.findViewById(R.id.bt_out_game_fail).performClick();
    }

    /** Logs in and pays with the simulator up to its pay panel; returns the stand-in's order. */
    Map<String, String> simulatorOrder() {
        MergeTestSupport.login(demo);
        pressPay();
        // The order is created asynchronously, so the test waits for the pay panel before reading
        // the order id from it.
        Ui.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_orderid)).getText().toString();
        // The order id is an M followed by digits, and the amount line must read 100 fen. For
        // example, "订单号：M42\n支付金额:100分" gives group 1 "M42".
        Matcher orderid = Pattern.compile("订单号：(M\\d+)\n支付金额:100分").matcher(shown);
        // The shown text is passed as the failure message, so a mismatch prints what the panel
        // actually displayed.
        assertTrue(shown, orderid.find());
        tap(R.id.bt_pay_gopay);
        // The order is looked up under the simulator's M id. The game's own order id is held in
        // the cporder field.
        return MergeBackend.ORDERS.get(orderid.group(1));
    }

    @Test
    public void simulatorPaySucceeds() {
        Map<String, String> order = simulatorOrder();
        // The amount is kept in fen, so 100 matches the "100分" on the panel.
        assertEquals("100", order.get("amount"));
        assertEquals("阮月弯刀", order.get("item_name"));
        assertEquals("u154251234", order.get("role_id"));
        tap(R.id.bt_pay_succeed);
        // The completion toast carries cporder, the game's order id, rather than the M id.
        Ui.awaitToast("支付完成  orderID==" + order.get("cporder"));
        // The paid flag becomes "1" once the success path has reached the backend.
        assertEquals("1", order.get("paid"));
    }

    @Test
    public void simulatorPayCancelledOrFailed() {
        Map<String, String> order = simulatorOrder();
        tap(R.id.bt_pay_cancel);
        assertEquals("支付取消  orderID==" + order.get("cporder"), ShadowToast.getTextOfLatestToast());
        // Cancel closes the pay window, so it is shown again here; otherwise tap's isShowing
        // assertion would fail before the fail button.
        ShadowDialog.getLatestDialog().show();
        tap(R.id.bt_pay_fail);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败   code==-103msg==融合模拟支付错误"));
        // After a cancel and a fail the order still has paid "0".
        assertEquals("0", order.get("paid"));
    }

    @Test
    public void simulatorOrderRefusedByTheServer() {
        MergeTestSupport.login(demo);
        // Removing the logged-in account makes the order request fail, and the error code 13 comes
        // back in the toast.
        MergeBackend.ACCOUNTS.remove(JJYXSDK.getInstance().getSDKUserID());
        pressPay();
        Ui.awaitToast("失败   code==13msg==融合:用户不存在");
    }

    PayActivity openCashier() {
        // The property must be set before pressPay, because it decides whether pay opens the
        // cashier instead of the simulator.
        JJYXSDK.getInstance().getSDKParams().setProperty("JJYX_IS_MIXPAY", "1");
        MergeTestSupport.login(demo);
        pressPay();
        // Pay starts PayActivity through an intent. The test waits for that intent and then builds
        // the activity with it, so the activity gets the order extras.
        Ui.await(() -> shadowOf(demo).peekNextStartedActivity() != null);
        Intent intent = shadowOf(demo).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Chooses WeChat, pays, and follows the cashier page's link back to the callback URL. */
    void payAtTheCashier(PayActivity cashier, boolean paid) throws Exception {
        // WeChat is chosen first, and the pay row then loads the cashier page into the WebView and
        // makes it visible.
        cashier.findViewById(R.id.rl_weixin_trl).performClick();
        cashier.findViewById(R.id.rl_pay_trl).performClick();
        WebView web = cashier.findViewById(R.id.web_webview_trl);
        Ui.await(() -> web.getVisibility() == View.VISIBLE);
        String page;
        // Robolectric's WebView does not fetch or run pages, so the test reads the last loaded URL
        // itself.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The first href on the page is the callback link that the real page would navigate to.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        String orderid = ((TextView) cashier.findViewById(R.id.tv_order_num_trl)).getText().toString();
        // The order is marked paid before the link is followed, so the backend's state at callback
        // time decides between the paid and cancelled toasts.
        if (paid) {
            MergeBackend.markPaid(orderid);
        }
        // A true return means the client handles the callback URL itself rather than loading it,
        // and the cashier then finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Ui.await(cashier::isFinishing);
    }

    @Test
    public void cashierShowsTheOrderAndReportsPaid() throws Exception {
        PayActivity cashier = openCashier();
        assertEquals("阮月弯刀", ((TextView) cashier.findViewById(R.id.tv_order_name_trl)).getText().toString());
        // An order of 100 fen is shown as ￥1.00.
        assertEquals("￥1.00", ((TextView) cashier.findViewById(R.id.tv_order_amount_trl)).getText().toString());
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.rl_zhifubao_trl).getVisibility());
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.rl_yinlian_trl).getVisibility());
        payAtTheCashier(cashier, true);
        String cporder = MergeBackend.ORDERS.get(((TextView) cashier.findViewById(R.id.tv_order_num_trl)).getText().toString()).get("cporder");
        assertEquals("支付完成  orderID==" + cporder, ShadowToast.getTextOfLatestToast());

        // An image that fails on the loaded page puts no error over the page.
        WebView web = cashier.findViewById(R.id.web_webview_trl);
        ViewGroup page = (ViewGroup) web.getParent();
        int views = page.getChildCount();
        // The proxy answers getUrl with a sub-resource of the loaded page, for example
        // "<page>/icon.png", and answers every other method with Boolean.FALSE, so isForMainFrame
        // reads false.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(shadowOf(web).getLastLoadedUrl() + "/icon.png") : Boolean.FALSE);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, new WebResourceError() {
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
            public int getErrorCode() { return WebViewClient.ERROR_UNKNOWN; }
        });
        // An unchanged child count means no error view was added over the page.
        assertEquals(views, page.getChildCount());
    }

    @Test
    public void cashierReportsUnpaidAsCancelled() throws Exception {
        payAtTheCashier(openCashier(), false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付取消  orderID=="));
    }

    @Test
    public void cashierNeedsALoginAndANetwork() {
        JJYXSDK.getInstance().getSDKParams().setProperty("JJYX_IS_MIXPAY", "1");
        // The order count is taken before paying without a login; it is unchanged afterwards,
        // which shows that no order was created.
        int orders = MergeBackend.ORDERS.size();
        pressPay();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败   code==-2msg==融合:未登录成功"));
        assertEquals(orders, MergeBackend.ORDERS.size());

        PayActivity cashier = openCashier();
        ConnectivityManager connectivity = (ConnectivityManager) cashier.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the cashier's pay row shows "网络异常".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cashier.findViewById(R.id.rl_pay_trl).performClick();
        Ui.awaitToast("网络异常");
    }

    @Test
    public void cashierOrderErrorsAreShown() {
        JJYXSDK.getInstance().getSDKParams().setProperty("JJYX_IS_MIXPAY", "1");
        MergeTestSupport.login(demo);
        // Replacing the stored token, the second array element, makes the cashier's order request
        // fail with error 5. The next request, after the account is removed, fails with 13.
        MergeBackend.ACCOUNTS.get(JJYXSDK.getInstance().getSDKUserID())[1] = "expired";
        pressPay();
        Ui.awaitToast("系统错误(5)");
        MergeBackend.ACCOUNTS.remove(JJYXSDK.getInstance().getSDKUserID());
        pressPay();
        Ui.awaitToast("用户不存在(13)");
    }
}
