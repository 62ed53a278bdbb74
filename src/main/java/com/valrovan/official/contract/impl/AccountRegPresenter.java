/*
 * Adds regAccount, which passes the account and password straight to
 * AccountRegisterPresenter.register. The AccountRegContract.View given to the constructor receives
 * the results through its default methods.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.contract.AccountRegContract;
import com.valrovan.official.presenter.AccountRegisterPresenter;

/**
 * AccountRegisterPresenter under the name AccountRegContract uses.
 */
public class AccountRegPresenter extends AccountRegisterPresenter implements AccountRegContract.Presenter {

    public AccountRegPresenter(Context context, AccountRegContract.View view) {
        super(context, view);
    }

    @Override
    public void regAccount(String account, String password) {
        register(account, password);
    }
}
