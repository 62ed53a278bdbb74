/*
 * Singleton entry point for account actions: registration, the login variants, SMS codes, phone
 * binding, certification, logout, the local account list and input validation. Most network
 * methods first pass checkReady. They then send a request built by NetMsgHandler through an
 * OkHttpAsyncTask that reports to the caller's callback. Login methods use the inner LoginTask,
 * which wraps the caller in a LoginCallback so the response becomes a saved UserBean. Accounts
 * live in one UserStore chosen in the constructor. The "autologin" flag is_logout is set by logout
 * and cleared on successful login, and it gates getValidLoginUser.
 */
package com.valrovan.official.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.common.AppConfig;
import com.valrovan.official.common.AppState;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.CertificationResponse;
import com.valrovan.official.dto.IsBindMobileResponse;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.error.NotInitializedException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.storage.PrefsUserStore;
import com.valrovan.official.storage.SqliteUserStore;
import com.valrovan.official.storage.UserStore;
import com.valrovan.official.util.DeviceUtils;
import com.valrovan.official.util.LocalStore;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginManager {
	/**
	 * Prefers the SQLite store when the device supports it. If getInstance throws, the exception
	 * is swallowed and the preferences-backed store is used instead.
	 */
	private LoginManager(Context context) {
		if (DeviceUtils.isSqliteSupported()) {
			try {
				store = SqliteUserStore.getInstance(context);
				return;
			} catch (Exception e) {
			}
		}
		store = PrefsUserStore.getInstance(context);
	}

	private static LoginManager instance;

	/**
	 * Synchronized so concurrent first calls build a single instance. Only the first caller's
	 * context reaches the store; later contexts are ignored.
	 */
	public synchronized static LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager(context);
		}

		return instance;
	}

	/**
	 * Set once in the constructor and also used by LoginCallback, which saves each logged-in user
	 * into it.
	 */
	UserStore store;

	/**
	 * On false the callback, if any, has already received NotInitializedException(-104), and
	 * callers return without sending a request.
	 */
	private boolean checkReady(Callback<?> callback) {
		if (AppState.state != AppState.STATE_READY) {
			if (callback != null) {
				callback.onFailure(new NotInitializedException(-104));
			}

			return false;
		}
		return true;
	}

	/**
	 * Lowercases with the default locale, then requires 6 to 20 characters from [a-z0-9]; e.g.
	 * "Ab12345" passes as "ab12345", while "ab_123" fails with accountFormat. The message is null
	 * on success.
	 */
	private Pair<Boolean, String> validateAccount(String account) {
		boolean checkOk = false;
		String msg = null;
		if (TextUtils.isEmpty(account)
				|| !account.toLowerCase(Locale.getDefault()).matches(
						"[a-z0-9][a-z0-9]{5,19}")) {
			msg = AppConfig.Messages.accountFormat;
		} else if (TextUtils.isEmpty(account) || account.length() > 20) {
			msg = AppConfig.Messages.accountOverlong;
		} else {
			checkOk = true;
		}

		return new Pair<Boolean, String>(checkOk, msg);
	}

	/**
	 * Tests each character against the CJK range U+4E00 to U+9FA5; null or whitespace-only input
	 * returns false.
	 */
	private boolean containsChinese(String code) {

		if (code == null || "".equals(code.trim())) {
			return false;
		}
		char[] textChar = code.toCharArray();

		for (int i = 0; i < textChar.length; i++) {
			if (Pattern.matches("[\u4e00-\u9fa5]", String.valueOf(textChar[i]))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取验证成功的第一个账号
	 */
	public UserBean getValidLoginUser(Context context) {
		// Considers only the store's first user and rejects it when the token is null or blank.
		if (AppState.state != AppState.STATE_READY)
			return null;
		UserBean user = store.findFirst();
		if (user == null) {
			return null;
		}
		String token = user.getLogin_token();
		if (token == null || "".equals(token.trim())) {
			return null;
		}
		// 用户已手动退出时不返回
		LocalStore ls = new LocalStore(context, "autologin");
		if (ls.getBoolean("is_logout", false)) {
			return null;
		}
		return user;
	}

	/**
	 * Returns the first entry of getAccounts, or null when no account is stored.
	 */
	public UserBean getFirstUser(Context context) {
		List<UserBean> list = getAccounts();
		if ((list == null) || (list.size() <= 0)) {
			return null;
		}

		return list.get(0);
	}

	@Deprecated
	public void registerEmail(Context context, String account, String password,
			Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> registerTask = new OkHttpAsyncTask<>(
				callback, BaseResponse.class, context);
		registerTask.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createEmailRegRequest(context,
				account, password);
		registerTask.execute(request);
	}

	public void registerAccount(Context context, String account,
			String password, Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> registerTask = new OkHttpAsyncTask<>(
				callback, BaseResponse.class, context);
		registerTask.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createAccountRegRequest(context,
				account, password);
		registerTask.execute(request);
	}

	public void registerMobile(Context context, String cellphone,
			String password, String smsCode, Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> registerTask = new OkHttpAsyncTask<>(
				callback, BaseResponse.class, context);
		registerTask.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createMobileRegRequest(context,
				cellphone, password, smsCode);
		registerTask.execute(request);
	}

	/**
	 * Accepts every input, null included, and returns (true, checkOk).
	 */
	public Pair<Boolean, String> validateCode(String code) {
		return new Pair<Boolean, String>(true,
				AppConfig.Messages.checkOk);
	}

	public void loginWithPassword(Context context, UserBean accountBean,
			Callback<UserBean> callback) {
		if (!checkReady(callback)) {
			return;
		}

		// The type given to LoginTask ends up in UserBean.setType on the logged-in user; password
		// login uses 11.
		LoginTask task = new LoginTask(11, callback, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createLoginRequest(
				accountBean.getAccount(), accountBean.getPassword());
		task.execute(request);
	}

	public void loginWithCode(Context context, String cellphone, String msgCode,
			Callback<UserBean> callback) {
		if (!checkReady(callback)) {
			return;
		}

		LoginTask task = new LoginTask(13, callback, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createCodeLoginRequest(cellphone, msgCode);
		task.execute(request);
	}

	public UserBean autoLogin(Context context, UserBean accountBean,
			Callback<UserBean> callback) {
		if (!checkReady(callback)) {
			return null;
		}

		// Reuses the stored user's type so the refreshed user keeps it. The method returns the
		// given bean at once, before the request completes, and the server result arrives only
		// through the callback.
		LoginTask task = new LoginTask(accountBean.getType(), callback, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createAutoLoginRequest(accountBean
				.getLogin_token());
		task.execute(request);

		return accountBean;
	}

	public void guestLogin(Context context, Callback<UserBean> callback) {
		if (!checkReady(callback)) {
			return;
		}

		LoginTask task = new LoginTask(12, callback, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createGuestLoginRequest();
		task.execute(request);
	}

	public void bindPhone(Context context, String mobile, String msgCode,
			Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(callback,
				BaseResponse.class, context);
		task.setCancelAble(true);
		// Requires a logged-in user: AppState.currentUser is null after logout.
		BaseRequest request = NetMsgHandler.createBindPhoneNoRequest(mobile,
				msgCode, AppState.currentUser.getLogin_token());
		task.execute(request);
	}

	public void checkMobileBound(Context context, String mobile,
			Callback<IsBindMobileResponse> callback) {

		// Unlike most network methods, this skips checkReady and does not set cancelAble.
		OkHttpAsyncTask<IsBindMobileResponse> task = new OkHttpAsyncTask<>(
				callback, IsBindMobileResponse.class, context);
		BaseRequest request = NetMsgHandler.createQueryIsBindRequest(mobile);
		task.execute(request);

	}

	public boolean logout(Context context, UserBean accountBean) {
		// The current user is cleared and the float window hidden only in the ready state, but
		// is_logout is written in every case, so getValidLoginUser stops returning the stored
		// user. The method always returns true.
		if (AppState.isReady()) {
			AppState.initialized = false;
			AppState.currentUser = null;

			FloatWindowManager.getInstance(context).hide();
		}
		LocalStore ls = new LocalStore(context, "autologin");
		ls.putBoolean("is_logout", true);

		return true;
	}

	public boolean removeAccount(String account) {
		return store.deleteByAccount(account);
	}

	/**
	 * The four sendSmsCode methods differ only in the type string "1" to "4" passed to
	 * createSendSmsRequest.
	 */
	public void sendSmsCodeType1(Context context, String cellphone,
			Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(callback,
				BaseResponse.class, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createSendSmsRequest(context,
				cellphone, "1");
		task.execute(request);
	}

	public void sendSmsCodeType2(Context context, String cellphone,
			Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(callback,
				BaseResponse.class, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createSendSmsRequest(context,
				cellphone, "2");
		task.execute(request);
	}

	public void sendSmsCodeType3(Context context, String cellphone,
			Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(callback,
				BaseResponse.class, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createSendSmsRequest(context,
				cellphone, "3");
		task.execute(request);
	}

	public void sendSmsCodeType4(Context context, String cellphone,
			Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(callback,
				BaseResponse.class, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createSendSmsRequest(context,
				cellphone, "4");
		task.execute(request);
	}

	public Pair<Boolean, String> validateSmsCode(String code) {
		// Only the length is checked, so "12ab56" passes and "12345" fails with authCodeInvalid.
		if (code == null || !(code.length() == 6)) {
			return new Pair<Boolean, String>(false,
					AppConfig.Messages.authCodeInvalid);
		}

		return new Pair<Boolean, String>(true,
				AppConfig.Messages.checkOk);
	}

	public Pair<Boolean, String> validateEmail(String email) {
		String msg = null;
		boolean ok = false;

		if (TextUtils.isEmpty(email)) {
			ok = false;
			msg = AppConfig.Messages.emailEmpty;
		} else {
			Pattern emailReg = Pattern
					.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			Matcher matcher = emailReg.matcher(email);
			if (!matcher.matches()) {
				ok = false;
				msg = AppConfig.Messages.emailInvalid;
			} else {
				ok = true;
				msg = AppConfig.Messages.checkOk;
			}
		}

		return new Pair<Boolean, String>(ok, msg);
	}

	public Pair<Boolean, String> validatePassword(String password) {
		boolean checkOk = false;
		String msg = null;
		// Length must be 6 to 32 inclusive and no CJK character may appear; e.g. "abc12" fails
		// with passwordFormat and "密码123456" fails with passwordInvalid.
		if (password == null || password.length() < 6 || password.length() > 32) {
			msg = AppConfig.Messages.passwordFormat;
		} else {
			if (containsChinese(password)) {
				msg = AppConfig.Messages.passwordInvalid;
			} else {
				checkOk = true;
			}
		}

		return new Pair<Boolean, String>(checkOk, msg);
	}

	public List<Pair<Boolean, String>> validateInputs(String account,
			String password) {
		// Order is fixed: index 0 holds the account check, index 1 the password check.
		List<Pair<Boolean, String>> result = new ArrayList<Pair<Boolean, String>>();

		result.add(validateAccount(account));
		result.add(validatePassword(password));

		return result;
	}

	public List<UserBean> getAccounts() {
		List<UserBean> accounts = store.findAll();
		// Never returns null, so callers can iterate without checking.
		return accounts == null ? new ArrayList<UserBean>() : accounts;
	}

	@Deprecated
	public List<UserBean> getAccountsCopy() {
		// A new list holding the same UserBean objects, so changes to an element are seen by the
		// store's list as well.
		List<UserBean> copy = new ArrayList<UserBean>();

		List<UserBean> accounts = store.findAll();
		if (accounts != null) {
			for (int i = 0; i < accounts.size(); i++) {
				copy.add(accounts.get(i));
			}
		}

		return copy;
	}

	public void resetPassword(Context context, String account, String msgCode,
			String newPassword, Callback<BaseResponse> callback) {
		if (!checkReady(callback)) {
			return;
		}

		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(callback,
				BaseResponse.class, context);
		task.setCancelAble(true);
		BaseRequest request = NetMsgHandler.createForgotPwdRequest(context,
				account, msgCode, newPassword);
		task.execute(request);

	}

	/**
	 * An inner class so that LoginCallback receives LoginManager.this and can save users into
	 * store.
	 */
	private class LoginTask extends OkHttpAsyncTask<LoginResponse> {

		public LoginTask(int type, Callback<UserBean> callback, Context context) {
			super(new LoginCallback(LoginManager.this, callback, type, context),
					LoginResponse.class, context);
		}
	}

	public boolean canAutoLogin(Context context) {
		if (!AppState.isReady()) {
			return false;
		}

		InitialResult initialResult = AppState.initialResult;
		// Requires the server flags is_autologin and isGuest both true, plus a stored user with a
		// token who has not logged out.
		return initialResult.is_autologin && initialResult.isGuest && getValidLoginUser(context) != null;
	}

	public void submitCertification(Context context, String name,
			String idCard, String cellphone, String msgCode,
			Callback<CertificationResponse> callback) {

		// Skips checkReady and needs AppState.currentUser set, since its login token is sent.
		OkHttpAsyncTask<CertificationResponse> task = new OkHttpAsyncTask<>(
				callback, CertificationResponse.class, context);

		BaseRequest request = NetMsgHandler.createCertificationRequest(name, idCard, cellphone, msgCode,
				AppState.currentUser.getLogin_token());
		task.execute(request);
	}

}
