/*
 * Single entry point for payments: init picks the payment plugin, and pay routes each request one
 * of two ways by the SDK's is_mixpay flag. With flag "0" and a factory plugin, createOrderId first
 * registers the order at the SDK's pay URL, copies back the order id and extend data, and only
 * then hands the params to the plugin; the default plugin gets the params directly. Any other flag
 * creates the order at Urls.createOrder and opens PayActivity with the parsed Order. Login state
 * comes from the SDK's UToken, and init must run first, since pay and isSupport return early while
 * no plugin is set.
 */
package com.melmetor.elvatix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.PluginFactory;
import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.impl.SimpleDefaultPay;
import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.parseJson.JsonUtil;
import com.melmetor.elvatix.pay.activitys.PayActivity;
import com.melmetor.elvatix.pay.beans.Urls;
import com.melmetor.elvatix.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JJYXPay {
    /**
     * Created lazily on the first getInstance call.
     */
    private static JJYXPay instance;
    private IPay payPlugin;

    private JJYXPay() {
    }

    public static JJYXPay getInstance() {
        if (instance == null) {
            instance = new JJYXPay();
        }
        return instance;
    }

    public void init() {
        // Falls back to SimpleDefaultPay when the factory returns nothing, so after init payPlugin
        // is never null.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public void pay(PayParams payParams) {
        if (payPlugin == null) {
            return;
        }
        // Attached before either branch, so whichever path runs, the params carry the SDK user id.
        payParams.setSdkUserID(JJYXSDK.getInstance().getSDKUserID());
        if("0".equals(JJYXSDK.getInstance().getIs_mixpay())){//0为原生支付
            // A factory plugin needs a server order id first; the default plugin is called with
            // the params as given.
            if(payPlugin !=null && !(payPlugin instanceof SimpleDefaultPay)) {
                createOrderId(payParams);
            }else{
                payPlugin.pay(payParams);
            }
        }else {//其他走PayActivity支付
            String appid = JJYXSDK.getInstance().getAppID();
            UToken utoken = JJYXSDK.getInstance().getUToken();
            Activity context = JJYXSDK.getInstance().getContext();
            // Without a token and user id no order request is sent; the game is told through
            // onPayResult with code -2 and its cporder id.
            if (utoken == null || TextUtils.isEmpty(utoken.getToken()) || TextUtils.isEmpty(utoken.getUserID())) {
                JJYXSDK.getInstance().onPayResult(new PayResult(-2, payParams.getCporderID(), "融合:未登录成功"));
                return;
            }

            // The same field set is built in createOrderId; amount is the price as text and plat
            // is always "0".
            Map<String, String> params = new HashMap();
            params.put("appid", appid);
            params.put("uid", payParams.getUserID());
            params.put("token", utoken.getToken());
            params.put("cporder", payParams.getCporderID());
            params.put("sid", payParams.getServerId());
            params.put("amount", String.valueOf(payParams.getPrice()));
            params.put("item_id", payParams.getProductId());
            params.put("item_name", payParams.getProductName());
            params.put("extra", payParams.getExtension());
            params.put("role_id", payParams.getRoleId());
            params.put("plat", "0");
            params.put("devid", SDKTools.getAndroidId(context));
            params.put("version", JJYXSDK.getInstance().getSDKVersionCode());

            JJYXHttpManage.getInstance().post(Urls.createOrder, params, null, new JJYXHttpListener() {
                @Override
                public void succeed(String responseInfo) {
                    Order order = JsonUtil.parseOrder(responseInfo);
                    // On success the caller's cporder id is copied into the order data before the
                    // Order goes to PayActivity under the extra key "date".
                    if (order.code == 0) {
                        order.getData().setCporder(payParams.getCporderID());
                        Intent intent = new Intent(JJYXSDK.getInstance().getContext(), PayActivity.class);
                        intent.putExtra("date", order);
                        JJYXSDK.getInstance().getContext().startActivity(intent);
                    } else if (order.code > 0 && order.code <= 10) {
                        JJYXSDK.getInstance().tip(String.format("系统错误(%s)", order.code));
                    } else {
                        JJYXSDK.getInstance().tip(String.format("%s(%s)", order.msg, order.code));
                    }
                }

                @Override
                public void fail(String error) {
                    // A transport failure only shows the error text; no pay result reaches the
                    // game on this path.
                    JJYXSDK.getInstance().tip(error);
                }
            });
        }

    }

    //先给服务器报告要充值，再充值（原生支付）
    private void createOrderId(PayParams payParams) {
        // Unlike the PayActivity path, this posts to the pay URL configured in the SDK and reports
        // each failure through onPayResult rather than a tip.
        Map<String, String> params = new HashMap();
        String appid = JJYXSDK.getInstance().getAppID();
        UToken utoken = JJYXSDK.getInstance().getUToken();
        Activity context = JJYXSDK.getInstance().getContext();
        if (utoken == null || TextUtils.isEmpty(utoken.getToken()) || TextUtils.isEmpty(utoken.getUserID())) {
            JJYXSDK.getInstance().onPayResult(new PayResult(-2, payParams.getCporderID(), "融合:未登录成功"));
            return;
        }
        params.put("appid", appid);
        params.put("uid", payParams.getUserID());
        params.put("token", utoken.getToken());
        params.put("cporder", payParams.getCporderID());
        params.put("sid", payParams.getServerId());
        params.put("amount", String.valueOf(payParams.getPrice()));
        params.put("item_id", payParams.getProductId());
        params.put("item_name", payParams.getProductName());
        params.put("extra", payParams.getExtension());
        params.put("role_id", payParams.getRoleId());
        params.put("plat", "0");
        params.put("devid", SDKTools.getAndroidId(context));
        params.put("version", JJYXSDK.getInstance().getSDKVersionCode());
        String payURL = JJYXSDK.getInstance().getPayURL();
        JJYXHttpManage.getInstance().post(payURL, params, null, new JJYXHttpListener() {
            @Override
            public void succeed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw when code or msg is missing, which lands in the
                    // catch below and reports -103.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        jsonObject = jsonObject.getJSONObject("data");
                        // optString yields an empty string instead of throwing when orderid or
                        // extend is absent, so the plugin can receive empty values.
                        String orderid = jsonObject.optString("orderid");
                        String extend = jsonObject.optString("extend");
                        payParams.setOrderID(orderid);
                        payParams.setExtend(extend);
                        // The params are registered with the SDK before the plugin is invoked.
                        JJYXSDK.getInstance().addPayParams(payParams);
                        payPlugin.pay(payParams);
                    } else {
                        // A non-zero server code is passed on unchanged as the result code, with
                        // the server msg prefixed by 融合:.
                        JJYXSDK.getInstance().onPayResult(new PayResult(code, payParams.getCporderID(), "融合:" + msg));
                    }
                } catch (Exception e) {
                    // Any exception inside the try, including one thrown by payPlugin.pay, is
                    // reported as -103.
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, payParams.getCporderID(), "融合 获取订单解析Json出错"));
                }
            }

            @Override
            public void fail(String error) {
                JJYXSDK.getInstance().onPayResult(new PayResult(-103, payParams.getCporderID(), "融合返回：" + error));
            }
        });

    }

    /**
     * Returns false before init; afterwards the answer comes from the active plugin.
     */
    public boolean isSupport(String funcType) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(funcType);
    }

}
