package com.valrovan.official.login;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.common.AppConfig;
import com.valrovan.official.common.AppState;
import com.valrovan.official.dto.APOrderResponse;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.OrderListResponse;
import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.dto.UPPayOrderResponse;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.error.NotInitializedException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.vo.PayChannel;

/**
 * 支付订单管理类.
 */
public class OrderManager {
    /**
     * Every order list query asks for 10 rows.
     */
    private static final int PAGE_SIZE = 10;
    private static OrderManager instance = null;

    private OrderManager() {
    }

    /**
     * Lazily created under the class lock.
     */
    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }

        return instance;
    }

    /**
     * 检查支付金额是否合法.
     *
     * @param money 支付金额字符串
     * @return true, false-错误信息
     */
    public Pair<Boolean, String> parsePayAmount(String money) {

        // Converts a yuan string to fen by multiplying by 100 and truncating toward zero. For
        // example "6.5" gives 650, and "0.004" gives 0, which is rejected.
        try {
            double fen = Double.parseDouble(money) * 100;
            long pay = (long) fen; // 强制转换
            // Zero and negative amounts are rejected. "NaN" parses but casts to 0, so it is
            // rejected too.
            if (pay > 0) {
                return new Pair<Boolean, String>(true, String.valueOf(pay));
            } else { // 非法支付金额
                return new Pair<Boolean, String>(false, AppConfig.Messages.payAmountNegative);
            }
        } catch (Exception e) { // 支付金额非法
            // A null or non-numeric string ends up here. The second value is then a message, not
            // an amount.
            e.printStackTrace();
            return new Pair<Boolean, String>(false, AppConfig.Messages.payAmountInvalid);
        }
    }

    /**
     * 查询订单列表.
     *
     * @param context Application Context
     * @param page 页码
     * @param callback 回调接口
     */
    public void queryOrderList(Context context, int page, Callback<OrderListResponse> callback) {
        // Without a finished initialization, the callback gets -104 and nothing is sent.
        if (!isInitialized(callback)) {
            return;
        }

        OkHttpAsyncTask<OrderListResponse> task = new OkHttpAsyncTask<OrderListResponse>(
                callback, OrderListResponse.class, context);
        // page is sent as given, with no range check.
        task.execute(NetMsgHandler.createGetOrderListRequest(page, PAGE_SIZE));
    }

    /**
     * 查询支付渠道列表.
     *
     * @param context Application Context
     * @param amount 支付金额，单位：分
     * @param callback 回调接口
     */
    public void queryPayChannels(Context context, long amount, Callback<PayChannel> callback) {
        // The caller receives a parsed PayChannel, not the raw list response.
        if (!isInitialized(callback)) {
            return;
        }
        OkHttpAsyncTask<PayChannelListResponse> task = new OkHttpAsyncTask<PayChannelListResponse>(
                new PayChannelCallback(this, callback, context), PayChannelListResponse.class,
                context);
        // amount is in fen, for example the value returned by parsePayAmount.
        task.execute(NetMsgHandler.createGetPayChannelRequest(amount));
    }

    /**
     * 创建网页支付订单.
     * 
     * @param context Application Context
     * @param serverID 服务器ID
     * @param roleID 角色ID
     * @param amount 支付金额，单位：分
     * @param productID 商品ID
     * @param productName 商品名称
     * @param productDescription 商品描述
     * @param attach 透传参数
     * @param payChannelId 支付通道ID
     * @param bonusTag 附加参数
     * @param callback 回调接口
     */
    public void createWebOrder(Context context, String serverID, String roleID, long amount,
            String productID, String productName, String productDescription, String attach,
            String payChannelId, String bonusTag, Callback<WebOrderResponse> callback) {
        if (!isInitialized(callback)) {
            return;
        }

        OkHttpAsyncTask<WebOrderResponse> task = new OkHttpAsyncTask<WebOrderResponse>(
                callback, WebOrderResponse.class, context);
        task.execute(NetMsgHandler.createWebOrderRequest(serverID, roleID, amount, productID,
                productName, productDescription, attach, payChannelId, bonusTag));
    }

    /**
     * 创建SDK支付订单.
     *
     * @param context Application Context
     * @param serverID 服务器ID
     * @param roleID 角色ID
     * @param amount 支付金额，单位：分
     * @param productID 商品ID
     * @param productName 商品名称
     * @param productDescription 商品描述
     * @param attach 透传参数
     * @param payChannelId 支付通道ID
     * @param gameParams 透传信息
     * @param callback 回调接口
     * @param responseType 返回数据类型
     */
    public <T extends BaseResponse> void createSdkOrder(Context context,
            String serverID, String roleID, long amount, String productID, String productName,
            String productDescription, String attach, String payChannelId, String gameParams,
            Callback<T> callback, Class<T> responseType) {
        if (!isInitialized(callback)) {
            return;
        }

        // responseType decides what the reply is parsed into and must match T.
        OkHttpAsyncTask<T> task = new OkHttpAsyncTask<T>(callback,
                responseType, context);
        task.execute(NetMsgHandler.createSdkOrderRequest(serverID, roleID, amount, productID,
                productName, productDescription, attach, payChannelId, gameParams));
    }

    /**
     * Shared gate for every order request. State 2 is set only by a successful initialization.
     */
    public boolean isInitialized(Callback<?> callback) {
        if (AppState.state != AppState.STATE_READY) { // 初始化未完成
            if (callback != null) {
                callback.onFailure(new NotInitializedException(-104));
            }
            return false;
        }

        return true;
    }

    /**
     * 创建银联支付订单.
     *
     * @param context Application Context
     * @param serverID 服务器ID
     * @param roleID 角色ID
     * @param amount 支付金额，单位：分
     * @param productID 商品ID
     * @param productName 商品名称
     * @param productDescription 商品描述
     * @param attach 透传参数
     * @param payChannelId 支付通道ID
     * @param gameParams 透传信息
     * @param callback 回调接口
     */
    public void createUnionPayOrder(Context context, String serverID, String roleID, long amount,
            String productID, String productName, String productDescription, String attach,
            String payChannelId, String gameParams, Callback<UPPayOrderResponse> callback) {
        // Same request as createApOrder. Only the response type differs.
        createSdkOrder(context, serverID, roleID, amount, productID, productName,
                productDescription, attach, payChannelId, gameParams, callback,
                UPPayOrderResponse.class);
    }

    /**
     * 创建支付宝APP支付订单.
     *
     * @param context Application Context
     * @param serverID 服务器ID
     * @param roleID 角色ID
     * @param amount 支付金额，单位：分
     * @param productID 商品ID
     * @param productName 商品名称
     * @param productDescription 商品描述
     * @param attach 透传参数
     * @param payChannelId 支付通道ID
     * @param gameParams 透传信息
     * @param callback 回调接口
     */
    public void createApOrder(Context context, String serverID, String roleID, long amount,
            String productID, String productName, String productDescription, String attach,
            String payChannelId, String gameParams, Callback<APOrderResponse> callback) {
        createSdkOrder(context, serverID, roleID, amount, productID, productName,
                productDescription, attach, payChannelId, gameParams, callback,
                APOrderResponse.class);
    }

}
