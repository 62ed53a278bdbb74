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
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}
	
	/**
	 * 支付下单
	 * @param context 上下文
	 * @param gameOrder 游戏订单号
	 * @param productId 商品id
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param serverId 服务器Id
	 * @param roleId 角色id
	 * @param roleName 角色名称
	 * @param roleLevel 角色等级
	 * @param extra 透传参数
	 * @param gameCallback 支付异步回调url
	 * @param orderCallback 下单回调
	 */
	public void createOrder(final Context context, 
			final long gameOrder, 
			final String productId, 
			final String productName,
			final String productDesc, 
			final String serverId, 
			final String roleId,
			final String roleName, 
			final String roleLevel, 
			final String extra,
			final String gameCallback,
			final LoginCallback<OrderResponse> orderCallback, final boolean isLenPayOpen,String specifyPayWay) {

		LoginCallback<OrderResponse> payCallback = new OrderCallback(this, orderCallback, context);
		OkHttpAsyncTask<BaseRequest, Void, OrderResponse> task = new OkHttpAsyncTask<BaseRequest, Void, OrderResponse>(payCallback,OrderResponse.class,context, true);
		task.setCancelAble(true);
		if (!TextUtil.isEmpty(SdkState.initResult.getPayNotice())){
			FusionNoticeDialogActivity.showNoticeDialog(context, Messages.payNoticeTitle, SdkState.initResult.getPayNotice(), new OrderNoticeListener(this,isLenPayOpen, task, gameOrder, productId, productName, productDesc, serverId, roleId, roleName, roleLevel, extra, gameCallback,specifyPayWay));
		}else{
			if (isLenPayOpen) {
				Log.e("", "paymanager-PayManager1-start");
				task.execute(NetMsgHandler.createValroVanOrderRequest(String.valueOf(gameOrder), productId, productName, productDesc, serverId, roleId, roleName, roleLevel, extra, gameCallback));
			}else{
				Log.e("", "paymanager-PayManager1-start");
				task.execute(NetMsgHandler.createOrderRequest(String.valueOf(gameOrder), productId, productName, productDesc, serverId, roleId, roleName, roleLevel, specifyPayWay, extra, gameCallback));
			}
			Log.e("", "paymanager-PayManager1-end");
		}
		
	}
}
