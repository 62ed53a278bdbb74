/*
 * Holds every order field and an already built OkHttpAsyncTask until the pay notice dialog closes,
 * then runs the task with the order request. isLenPayOpen chooses the builder:
 * createValroVanOrderRequest sends no pay way, while createOrderRequest adds specifyPayWay as
 * pay_way. Both post to /sdk/pay/request.
 */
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
    /**
     * An Android AsyncTask can be executed only once; a second execute throws
     * IllegalStateException. onClose must therefore fire at most once for this task.
     */
    final OkHttpAsyncTask task;
    /**
     * Kept as a number and turned into a decimal string only when the request is built.
     */
    final long amount;
    final String extension, roleLevel, cpOrderId, goodName, roleId, roleName, serverNo, notifyUrl, flag;
    final String specifyPayWay;

    OrderNoticeListener(OrderManager owner, boolean isLenPayOpen, OkHttpAsyncTask task, long amount,
                        String extension, String roleLevel, String cpOrderId, String goodName, String roleId,
                        String roleName, String serverNo, String notifyUrl, String flag, String specifyPayWay) {
        this.owner = owner;
        this.isLenPayOpen = isLenPayOpen;
        this.task = task;
        this.amount = amount;
        this.extension = extension;
        this.roleLevel = roleLevel;
        this.cpOrderId = cpOrderId;
        this.goodName = goodName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverNo = serverNo;
        this.notifyUrl = notifyUrl;
        this.flag = flag;
        this.specifyPayWay = specifyPayWay;
    }

    @Override
    public void onClose() {
        if (isLenPayOpen) {
            task.execute(NetMsgHandler.createValroVanOrderRequest(String.valueOf(amount), extension, roleLevel,
                    cpOrderId, goodName, roleId, roleName, serverNo, notifyUrl, flag));
        } else {
            task.execute(NetMsgHandler.createOrderRequest(String.valueOf(amount), extension, roleLevel,
                    cpOrderId, goodName, roleId, roleName, serverNo, specifyPayWay, notifyUrl, flag));
        }
    }
}
