/*
 * Handles a guest login result. It reports the user to the view, reports a registration once per
 * local store, then may open the bind notice for an unbound account.
 */
package com.valrovan.official.presenter;

import android.app.Activity;

import com.valrovan.official.activity.BindNoticeActivity;
import com.valrovan.official.common.AppState;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.LocalStore;
import com.valrovan.official.vo.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

class GuestLoginCallback implements Callback<UserBean> {
    final AccountPresenter presenter;

    GuestLoginCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        if (presenter.view != null) {
            presenter.view.showError(e.getMessage());
        }
    }

    @Override
    public void onSuccess(UserBean user) {
        if (presenter.view != null) {
            presenter.view.onLoginSuccess(user);
            // The first success while the "guest" entry in other_data still holds its empty
            // default reports a registration with type guest and is_update "true". It then writes
            // a non-empty value, so later guest logins skip this step.
            LocalStore ls = new LocalStore(presenter.context, "other_data");
            String str = ls.getString("guest", "");
            if ("".equals(str)) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", "guest");
                    obj.put("is_update", "true");
                } catch (JSONException e) {
                    // A put with these literal keys and string values does not throw; the catch
                    // only satisfies the checked exception.
                    e.printStackTrace();
                }
                CallbackHelper.onRegisterSuccess(user.getAccount(), obj);
                ls.putString("guest", "not guest");
            }
        }
        // This runs even when the view is null, and only when the context is an Activity, which
        // BindNoticeActivity.start needs.
        if (presenter.context instanceof Activity) {
            if (!user.isBind()) {
                // Type 12 opens the notice only when isShowGuestBind is on, and type 11 only when
                // isShowAccountBind is on; any other unbound type always opens it.
                if (user.getType() == 12 && !AppState.initialResult.isShowGuestBind) {
                    return;
                }
                if (user.getType() == 11 && !AppState.initialResult.isShowAccountBind) {
                    return;
                }
                BindNoticeActivity.start(
                        (Activity) presenter.context,
                        user.getAccount(), user.getPassword(), user.getUnion_uid(), user.getLogin_token());
            }
        }
    }
}
