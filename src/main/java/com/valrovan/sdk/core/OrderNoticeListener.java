package com.valrovan.sdk.core;

import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

/**
 * When the pay notice closes, sends the order OrderManager held back (same branch as OrderManager).
 */
class OrderNoticeListener implements FusionNoticeDialogActivity.OnNoticeListener {
    final OrderManager owner;
    final boolean isLenPayOpen;
    final OkHttpAsyncTask task;
    final long gameOrder;
    final String productId, productName, productDesc, serverId, roleId, roleName, roleLevel, extra, gameCallback;
    final String specifyPayWay;

    OrderNoticeListener(OrderManager owner, boolean isLenPayOpen, OkHttpAsyncTask task, long gameOrder,
                        String productId, String productName, String productDesc, String serverId, String roleId,
                        String roleName, String roleLevel, String extra, String gameCallback, String specifyPayWay) {
        this.owner = owner;
        this.isLenPayOpen = isLenPayOpen;
        this.task = task;
        this.gameOrder = gameOrder;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extra = extra;
        this.gameCallback = gameCallback;
        this.specifyPayWay = specifyPayWay;
    }

    @Override
    public void onClose() {
        if (isLenPayOpen) {
            task.execute(NetMsgHandler.createValroVanOrderRequest(String.valueOf(gameOrder), productId, productName,
                    productDesc, serverId, roleId, roleName, roleLevel, extra, gameCallback));
        } else {
            task.execute(NetMsgHandler.createOrderRequest(String.valueOf(gameOrder), productId, productName,
                    productDesc, serverId, roleId, roleName, roleLevel, specifyPayWay, extra, gameCallback));
        }
    }
}
