/*
 * submit passes the form and a CertCallback built on this presenter to the LoginManager singleton.
 * CertCallback reads the view field to report back.
 */
package com.valrovan.official.presenter;

import android.content.Context;

import com.valrovan.official.login.LoginManager;

/**
 * Submits the real-name form; CertCallback reports the answer to the view.
 */
public class CertPresenter {

    public interface View {
        void showError(String msg);

        void onCertResult(String realName, boolean isAdult, boolean isAllowOnline, String certMsg);
    }

    private Context context;
    /**
     * Package-private so CertCallback in the same package can call the view.
     */
    View view;

    public CertPresenter(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void submit(String name, String idCard, String cellphone, String code) {
        LoginManager.getInstance(context).submitCertification(context, name, idCard, cellphone, code, new CertCallback(this));
    }
}
