/*
 * Adapts EmailPresenter to ForgetPasswordContract.Presenter: each contract method passes its
 * arguments unchanged to an inherited EmailPresenter method, so the code sending, countdown and
 * reset behaviour all come from EmailPresenter.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.contract.ForgetPasswordContract;
import com.valrovan.official.presenter.EmailPresenter;

/**
 * EmailPresenter under the names ForgetPasswordContract uses.
 */
public class ForgetPasswordPresenter extends EmailPresenter implements ForgetPasswordContract.Presenter {

    /**
     * EmailPresenter keeps the view, and its callbacks report to that view.
     */
    public ForgetPasswordPresenter(Context context, ForgetPasswordContract.View view) {
        super(context, view);
    }

    @Override
    public void sendSmsCode(String account) {
        sendCode(account);
    }

    @Override
    public void doReset(String account, String code, String psw) {
        resetPassword(account, code, psw);
    }
}
