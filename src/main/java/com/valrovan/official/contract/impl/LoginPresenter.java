/*
 * Exposes presenter.LoginPresenter in this package with the same constructor and adds no behaviour
 * of its own.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.contract.LoginContract;

/**
 * The login screens' presenter (presenter.LoginPresenter, over AccountPresenter).
 */
public class LoginPresenter extends com.valrovan.official.presenter.LoginPresenter {

    public LoginPresenter(Context context, LoginContract.View view) {
        super(context, view);
    }
}
