/*
 * Drives the account login screen. It validates typed credentials, then hands password, guest and
 * auto logins to LoginManager, each with a callback that reports back to the view. view and
 * context are package-private so that those callbacks can read them.
 */
package com.valrovan.official.presenter;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.mvp.AccountContract;
import com.valrovan.official.login.LoginManager;
import com.valrovan.official.vo.UserBean;

import java.util.List;

public class AccountPresenter implements AccountContract.Presenter {

    /** context */
    Context context;
    /** 视图 */
    AccountContract.View view;
    /** 逻辑层 */
    private LoginManager repo;

    public AccountPresenter(Context context, AccountContract.View view) {
        this.context = context;
        this.view = view;
        repo = LoginManager.getInstance(context);
    }

    @Override
    public UserBean getFirstUser() {
        return repo.getFirstUser(context);
    }

    @Override
    public void login(UserBean user) {
        // Each pair is (passed, message). The first failing pair's message is shown and no request
        // goes out: [(true, ""), (false, "msg")] shows "msg".
        List<Pair<Boolean, String>> list = repo.validateInputs(
                user.getAccount(), user.getPassword()
        );
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).first) {
                view.showError(list.get(i).second);
                return;
            }
        }
        // 登录
        repo.loginWithPassword(context, user, passwordLoginCallback());
    }

    /** Where the password login answers; LoginPresenter's goes to the bind-prompting LoginCallback. */
    Callback<UserBean> passwordLoginCallback() {
        return new AccountLoginCallback(this);
    }

    @Override
    public void removeAccount(String account) {
        repo.removeAccount(account);
    }

    /**
     * 游客登录
     */
    @Override
    public void guestLogin() {
        // Guest logins use GuestLoginCallback, which also records a first guest registration and
        // may open the bind notice.
        repo.guestLogin(context, new GuestLoginCallback(this));
    }

    /**
     * 自动登录
     */
    @Override
    public void autoLogin(UserBean user) {
        // Skips input validation and always reports through AccountLoginCallback, not through
        // passwordLoginCallback.
        repo.autoLogin(context, user, new AccountLoginCallback(this));
    }

    @Override
    public List<UserBean> getAccounts() {
        return repo.getAccounts();
    }
}
