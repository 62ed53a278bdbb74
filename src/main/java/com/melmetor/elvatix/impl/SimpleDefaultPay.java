/*
 * Runs a simulated payment flow that reports its outcome through the SDK's onPayResult. pay checks
 * the order fields and either shows the missing ones in a SimpleWindow or asks the pay URL for an
 * order ID, then shows that ID with the price. Window buttons come back through listener, which
 * reports failure or cancel directly, or on success posts the order ID to the debug pay URL.
 * mStringBuilder and mPayParams are shared between pay and listener, so pay must run before any
 * window action is handled.
 */
package com.melmetor.elvatix.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.views.SimpleWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimpleDefaultPay implements IPay, SimpleWindow.ActionLisener {
    SimpleWindow mSimpleWindow;
    /**
     * Text of missing field names; its length, more than 6, also serves as the "fields missing"
     * flag read by listener.
     */
    StringBuilder mStringBuilder;
    /**
     * Order of the latest pay call, read when window actions arrive.
     */
    PayParams    mPayParams;

    /**
     * Needs the SDK to already hold an Activity, because the window is built from it here;
     * registers this object to receive the window's button actions.
     */
    public SimpleDefaultPay() {
        Activity context = JJYXSDK.getInstance().getContext();
        mSimpleWindow = new SimpleWindow(context);
        mSimpleWindow.setActionLisener(this);
        mStringBuilder = new StringBuilder();
    }


    /**
     * Accepts every method name, null included.
     */
    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }

    /**
     * Blank strings and non-positive numbers count as missing; the icon, roleLevel and roleName
     * are required although the order request never sends them.
     */
    @Override
    public void pay(final PayParams data) {
        this.mPayParams = data;
        //获取订单参数
        final int buyNum = data.getBuyNum(); //购买道具的数量
        final int coinNum = data.getCoinNum(); //游戏币的数量
        final String extension = data.getExtension(); //cp在支付请求参数中附带的特殊参数
        final String icon = data.getIcon();
        final String cporderID = data.getCporderID(); //游戏的订单号
        final String payNotifyUrl = data.getPayNotifyUrl(); //支付结果通知地址
        final long price = data.getPrice(); //商品价格（单位分）
        final String productDesc = data.getProductDesc(); //购买的道具描述
        final String productId = data.getProductId(); //商品ID
        final String productName = data.getProductName(); //购买的道具名称
        final String roleId = data.getRoleId(); //角色ID
        final String roleLevel = data.getRoleLevel();//角色等级
        final String roleName = data.getRoleName(); ///角色名称
        final String serverId = data.getServerId();//服务器ID
        final String serverName = data.getServerName();//服务器名称
        final long time = data.getTime();
        final String userID = data.getUserID();//用户ID

        // The builder is reused across calls, so clearing it keeps names from an earlier order
        // from making this one look incomplete.
        mStringBuilder.setLength(0);
        mStringBuilder.append("缺少参数：\n");


        if (buyNum <= 0)
            mStringBuilder.append("buyNum").append("\n");
        if (coinNum <= 0)
            mStringBuilder.append("coinNum").append("\n");
        if (TextUtils.isEmpty(extension))
            mStringBuilder.append("extension").append("\n");
        if (TextUtils.isEmpty(roleLevel))
            mStringBuilder.append("roleLevel").append("\n");
        if (TextUtils.isEmpty(roleName))
            mStringBuilder.append("roleName").append("\n");
        if (TextUtils.isEmpty(icon))
            mStringBuilder.append("icon").append("\n");
        if (TextUtils.isEmpty(cporderID))
            mStringBuilder.append("cporderID").append("\n");
        if (TextUtils.isEmpty(payNotifyUrl))
            mStringBuilder.append("payNotifyUrl").append("\n");
        if (price <= 0)
            mStringBuilder.append("price").append("\n");
        if (TextUtils.isEmpty(productDesc))
            mStringBuilder.append("productDesc").append("\n");
        if (TextUtils.isEmpty(productId))
            mStringBuilder.append("productId").append("\n");
        if (TextUtils.isEmpty(productName))
            mStringBuilder.append("productName").append("\n");
        if (TextUtils.isEmpty(roleId))
            mStringBuilder.append("roleId").append("\n");
        if (TextUtils.isEmpty(serverId))
            mStringBuilder.append("serverId").append("\n");
        if (time <= 0)
            mStringBuilder.append("time").append("\n");
        if (TextUtils.isEmpty(userID))
            mStringBuilder.append("userID").append("\n");
        if (TextUtils.isEmpty(serverName))
            mStringBuilder.append("serverName").append("\n");

        // 前缀"缺少参数：\n"占6个字符，超出即表示有缺失的参数
        if (mStringBuilder.length() > 6) {
            // Shows the list of missing names in the window's first text slot and leaves the order
            // text empty; no pay result is reported at this point.
            mSimpleWindow.showPay("支付数据缺少   " + mStringBuilder.toString(), "");
            mSimpleWindow.show();
        } else // 去服务端去创建 订单ID
            createOrderId(mPayParams);

    }


    /**
     * Sends the order fields as a form map, where amount is the price in cents as text, e.g. 600
     * becomes "600". Success only fills the window; the final result comes later through listener.
     */
    private void createOrderId(final PayParams data) {

        Map<String, String> map = new HashMap<>();
        String appID = JJYXSDK.getInstance().getAppID();
        Activity activity = JJYXSDK.getInstance().getContext();

        map.put("appid", appID);
        map.put("uid", data.getUserID());
        map.put("cporder", data.getCporderID());
        map.put("sid", data.getServerId());
        map.put("amount", String.valueOf(data.getPrice()));
        map.put("item_id", data.getProductId());
        map.put("role_id", data.getRoleId());
        map.put("item_name", data.getProductName());
        map.put("extra", data.getExtension());
        map.put("plat", "0");
        map.put("devid", SDKTools.getAndroidId(activity));


        map.put("version", JJYXSDK.getInstance().getSDKVersionCode());

        String payURL = JJYXSDK.getInstance().getPayURL();
        // Each failure path below reports -103 or the server's own code together with the game's
        // order number.
        JJYXHttpManage.getInstance().post(payURL, map, null, new JJYXHttpListener() {
            @Override
            public void fail(String exception) {
                JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合返回：" + exception));
            }

            @Override
            public void succeed(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // Any non-zero server code is passed on unchanged, with the server message
                    // prefixed.
                    if (code != 0) {
                        JJYXSDK.getInstance().onPayResult(new PayResult(code, data.getCporderID(), "融合:" + msg));
                        return;
                    }
                    // A reply without "data" throws and ends in the catch below; a missing
                    // "orderid" only yields an empty string, which is still stored and shown.
                    JSONObject json_data = object.getJSONObject("data");
                    String orderid = json_data.optString("orderid");
                    data.setOrderID(orderid);
                    // For orderid "A1" and price 600 the text is "订单号：A1\n支付金额:600分".
                    mSimpleWindow.showPay("", String.format("订单号：%s\n支付金额:%s分", data.getOrderID(), data.getPrice()));
                    mSimpleWindow.show();
                } catch (Exception e) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合 获取订单解析Json出错"));
                }
            }
        });
    }

    /**
     * Maps window buttons to outcomes: failure gives -103 and cancel gives 104, both only when the
     * game order number is non-empty.
     */
    @Override
    public void listener(SimpleWindow.Action action) {
        switch (action) {
            case GO_PAY:
                // Same length test as in pay: an incomplete order only gets a tip and never
                // reaches the pay screen.
                if (mStringBuilder.length() > 6) {
                    JJYXSDK.getInstance().tip("支付缺少参数");
                    return;
                }

                mSimpleWindow.showType(SimpleWindow.Type.PAY, "");
                mSimpleWindow.show();
                break;

            case PAY_SUCCEED:
                // Confirmation is sent only for a complete order, so an order that has missing
                // fields cannot report success.
                if (mStringBuilder.length() <= 6)
                    pay_notiy(mPayParams);
                break;

            case PAY_FAIL:
                if (!TextUtils.isEmpty(mPayParams.getCporderID()))
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, mPayParams.getCporderID(), "融合模拟支付错误 真实情况可能是其他的错误码"));
                break;

            case PAY_CANCEL:
                if (!TextUtils.isEmpty(mPayParams.getCporderID()))
                    JJYXSDK.getInstance().onPayResult(new PayResult(104, mPayParams.getCporderID(), "融合返回支付取消"));
                break;

            default:
                break;

        }
    }

    /**
     * Posts just the server order ID to the debug pay URL. Code 0 becomes result 103 with the
     * server message; any other code, a network failure or unparsable JSON becomes -103.
     */
    private void pay_notiy(final PayParams data) {

        Map<String, String> map = new HashMap<>();
        map.put("orderid", data.getOrderID());
        String payURL = JJYXSDK.getInstance().getDebugPayURL();
        JJYXHttpManage.getInstance().post(payURL, map, null, new JJYXHttpListener() {
            @Override
            public void fail(String exception) {
                JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合返回：" + exception));
            }

            @Override
            public void succeed(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");


                    if (code == 0) {
                        JJYXSDK.getInstance().onPayResult(new PayResult(103, data.getCporderID(), "融合:" + msg));

                    } else {
                        JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合  msg==" + msg));


                    }

                } catch (Exception e) {
                    // Reuses the order-creation parse message, so this text alone does not show
                    // which request failed.
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合 获取订单解析Json出错"));

                }
            }
        });
    }

}
