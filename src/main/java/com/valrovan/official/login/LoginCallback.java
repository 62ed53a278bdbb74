/*
 * Turns a network LoginResponse into a UserBean and reports back to the caller's Callback. Start
 * and failure pass straight through. Success builds the user and publishes it in AppState together
 * with the parsed CertResult. It then sets local flags, saves the user through the manager's store
 * and opens the protocol dialog. The caller's onSuccess is never called here; the ProtocolCallback
 * given to the dialog, or the CertCloseCallback it sets up, makes the final call.
 */
package com.valrovan.official.login;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.official.activity.ProtocalDialogActivity;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.common.AppState;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.util.LocalStore;
import com.valrovan.official.util.PasswordCipher;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.UserBean;

class LoginCallback implements Callback<LoginResponse> {

	final Callback callback;
	final Context context;
	final int loginType;
	private final LoginManager manager;

	LoginCallback(LoginManager manager, Callback callback, int loginType, Context context) {
		this.manager = manager;
		this.callback = callback;
		this.loginType = loginType;
		this.context = context;
	}

	@Override
	public void onStart() {
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public void onFailure(SdkException ex) {
		if (callback != null) {
			callback.onFailure(ex);
		}
	}

	@Override
	public void onSuccess(LoginResponse object) {
		UserBean user = new UserBean();
		user.setAccount(object.data.getAccount());
		user.setLogin_token(object.data.getToken());
		user.setUnion_uid(object.data.getUid());
		user.setType(loginType);

		// If decryption throws, the stack trace is printed, setPassword is skipped and the login
		// still goes on.
		try {
			user.setPassword(PasswordCipher.decrypt(object.data.getPasswd()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		user.setBind("1".equals(object.data.getIs_bind()));
		user.setGuest("1".equals(object.data.getIs_guest()));

		AppState.initialized = true;
		AppState.currentUser = user;

		AppState.certResult = CertResult.parseResult(object.data.getIs_force_cert(), object.data.getForce_cert_status());

		// A non-zero forced-cert status with anti-addiction on shows the toast only once per
		// account, tracked by a boolean keyed on the account name in the "ln4_auth" store.
		if (AppState.certResult.getForce_cert_status() != 0 && AppState.initialResult.isAntiAddiction) {
			LocalStore ls = new LocalStore(context, "ln4_auth");
			if (!ls.getBoolean(object.data.getAccount(), false)) {
				Toast.makeText(context, "您的实名信息已认证，可以正常登录游戏", Toast.LENGTH_SHORT).show();
				ls.putBoolean(object.data.getAccount(), true);
			}
		}
		// Clearing is_logout lets getValidLoginUser return this stored user again.
		LocalStore ls = new LocalStore(context, "autologin");
		ls.putBoolean("is_logout", false);
		// 保存用户本地
		manager.store.save(user);

		// The user is already saved and in AppState before the dialog opens, so declining does not
		// undo that state.
		ProtocalDialogActivity.show(context, user.getAccount(), AppState.initialResult.protocalUrl,
				new ProtocolCallback(this, user, object));
	}

}
