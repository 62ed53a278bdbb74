/*
 * Registers an account from the form. The protocol box is checked first, then LoginManager's input
 * checks run, then the register request is sent with a callback that holds the account and
 * password.
 */
package com.valrovan.official.presenter;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.mvp.AccountRegisterContract;
import com.valrovan.official.login.LoginManager;
import com.valrovan.official.util.DrawableResolver;

import java.util.List;

public class AccountRegisterPresenter implements AccountRegisterContract.Presenter {

    private Context context;
    AccountRegisterContract.View view;
    private LoginManager accountRepo;

    public AccountRegisterPresenter(Context context, AccountRegisterContract.View view) {
        this.context = context;
        this.view = view;
        accountRepo = LoginManager.getInstance(context);
    }

    @Override
    public void register(String account, String password) {

        // An unchecked protocol box shows the resource string and stops before any validation.
        if (!view.isProtocolChecked()) {
            DrawableResolver resolver = DrawableResolver.getInstance();
            view.showError(context.getString(resolver.getStringId("ln4_account_regist_protocol_check")));

        } else {
            List<Pair<Boolean, String>> list = accountRepo.validateInputs(
                    account, password
            );
            // The first failing (passed, message) pair's message is shown and no request is made.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).first) {
                    view.showError(list.get(i).second);
                    return;
                }
            }
            // AccountRegisterCallback is given the account and password along with this presenter.
            accountRepo.registerAccount(context, account, password, new AccountRegisterCallback(this, account, password));
        }
    }
}
