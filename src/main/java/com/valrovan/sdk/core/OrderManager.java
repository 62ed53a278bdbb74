/*
 * Places payment orders through a process-wide instance. createOrder builds one cancelable request
 * task wrapped in OrderCallback. When the init result carries a payment notice, the task and all
 * order fields go to a notice dialog through OrderNoticeListener instead of being run here;
 * otherwise the order request is built and the task runs at once.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.util.Log;

import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.common.lang.Messages;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.TextUtil;

/**
 * 订单管理器
 */
public class OrderManager {

	private static OrderManager instance;
	
	private OrderManager() {
		
	}
	
	/**
	 * 获取单例实例对象
	 * @param context 上下文
	 * @return 单例实例对象
	 */
	public static synchronized OrderManager getInstance(Context context){
		// The context argument is not used; the method is synchronized, so concurrent first calls
		// create a single instance.
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}
	
	/**
	 * 支付下单
	 * @param context 上下文
	 * @param amount 商品价格
	 * @param extension 透传参数
	 * @param roleLevel 角色等级
	 * @param cpOrderId 支付流水号
	 * @param goodName 商品名称
	 * @param roleId 角色id
	 * @param roleName 角色名称
	 * @param serverNo 游戏分区
	 * @param notifyUrl 自定义回调地址
	 * @param flag 自定义回调参数
	 * @param orderCallback 下单回调
	 */
	public void createOrder(final Context context, 
			final long amount, 
			final String extension, 
			final String roleLevel,
			final String cpOrderId, 
			final String goodName, 
			final String roleId,
			final String roleName, 
			final String serverNo, 
			final String notifyUrl,
			final String flag,
			final LoginCallback<OrderResponse> orderCallback, final boolean isLenPayOpen,String specifyPayWay) {

		OkHttpAsyncTask<BaseRequest, Void, OrderResponse> task = new OkHttpAsyncTask<BaseRequest, Void, OrderResponse>(new OrderCallback(this, orderCallback, context),OrderResponse.class,context, true);
		task.setCancelAble(true);
		// SdkState.initResult is read without a null check, so initialization must have finished
		// before an order is placed.
		if (!TextUtil.isEmpty(SdkState.initResult.getPayNotice())){
			FusionNoticeDialogActivity.showNoticeDialog(context, Messages.payNoticeTitle, SdkState.initResult.getPayNotice(), new OrderNoticeListener(this,isLenPayOpen, task, amount, extension, roleLevel, cpOrderId, goodName, roleId, roleName, serverNo, notifyUrl, flag,specifyPayWay));
		}else{
			// isLenPayOpen picks createValroVanOrderRequest, which takes no specifyPayWay;
			// otherwise createOrderRequest receives specifyPayWay between serverNo and notifyUrl.
			if (isLenPayOpen) {
				Log.e("", "paymanager-PayManager1-start");
				// amount is sent as its decimal string, e.g. 600 becomes "600".
				task.execute(NetMsgHandler.createValroVanOrderRequest(String.valueOf(amount), extension, roleLevel, cpOrderId, goodName, roleId, roleName, serverNo, notifyUrl, flag));
			}else{
				Log.e("", "paymanager-PayManager1-start");
				task.execute(NetMsgHandler.createOrderRequest(String.valueOf(amount), extension, roleLevel, cpOrderId, goodName, roleId, roleName, serverNo, specifyPayWay, notifyUrl, flag));
			}
			Log.e("", "paymanager-PayManager1-end");
		}
		
	}
}
