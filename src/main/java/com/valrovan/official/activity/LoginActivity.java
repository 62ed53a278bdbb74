/*
 * Runs the login screen: a caller starts it through startLogin, which may pass a remembered
 * account, its login token and whether the back and close buttons stay visible. onCreate creates
 * the presenter, binds the views and listeners, then fills the form from the extras or from the
 * presenter's last user. When a saved token is filled in, the password field holds masked filler
 * text, the token rides in its tag and the password check box is hidden. While that check box
 * stays hidden, submit signs in with the token; editing the account or focusing the password field
 * switches back to password login. A popup lists saved login records under the account field.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.AppState;
import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.contract.impl.LoginPresenter;
import com.valrovan.official.util.DrawableResolver;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 登陆界面activity
 * 
 */
public class LoginActivity extends BaseActivity implements
		LoginContract.View {

	/**
	 * Intent extra keys read by initAccount; the name and token extras are only used when both are
	 * present, otherwise the screen falls back to the presenter's last user.
	 */
	private static final String EXTRA_USERNAME = "extra_username";
    private static final String EXTRA_TOKEN = "extra_token";
    private static final String EXTRA_ISSHOWBACK = "isShowbackAndClose";

	private EditText mAccountEdt;
	private EditText mPswEdt;
	private RelativeLayout mPswSeeBtn;
	private ImageView mPswSeeView;
	private Button mSubmitBtn;
	private TextView mGuestLoginTxt;
	private TextView mRegisterTxt;
	private TextView mRegisterHintTxt;
	private Button mForgotPswTxt;

	private RelativeLayout mBackIBtn;
	private RelativeLayout mCloseBtn;
	private PopupWindow mDropdownWindow;
	private LoginRecordAdapter mAdapter;
	private CheckBox mPswCheck;
	private CheckBox mDropdownCheck;

	/**
	 * Tracks the state toggled by the eye button; starts false, matching the masked password
	 * field.
	 */
	private Boolean isPswCanSee = false;

	private LoginActivityEvent mEvent = new LoginActivityEvent();
	private LoginContract.Presenter mLoginPres;
	private LoginClickHandler mClickHandler = new LoginClickHandler();
	/**
	 * Chooses between password and token login in login(); the account watcher sets it true, and
	 * within this class only the static setMatched accessor can set it back.
	 */
	private boolean isChangeAccount = false;
	// 账号输入框变化前的内容
	private String user = "";
	private boolean isShowbackAndClose = true;

	/**
	 * Shows the back and close buttons and prefills from the presenter's last user.
	 */
	public static void startLogin(Activity activity) {
		startLogin(activity, true);
	}

	public static void startLogin(Activity activity, boolean isShowbackAndClose) {
		startLogin(activity, null, isShowbackAndClose);
	}

	/**
	 * A null lastBean adds no account extras, so initAccount falls back to the last stored user.
	 */
	public static void startLogin(Activity activity, UserBean lastBean, boolean isShowbackAndClose) {
		Intent intent = new Intent(activity, LoginActivity.class);
		if (lastBean != null) {
			intent.putExtra(EXTRA_USERNAME, lastBean.getAccount());
			intent.putExtra(EXTRA_TOKEN, lastBean.getLogin_token());
		}
		intent.putExtra(EXTRA_ISSHOWBACK, isShowbackAndClose);
		activity.startActivity(intent);
	}


	/**
	 * Goes through the event handler's back() instead of super, so the only effect is finishing
	 * this activity.
	 */
	@Override
	public void onBackPressed() {
		mEvent.back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(layout("ln5_login"));
		// The presenter must exist before setupViews, which asks it for the login records that
		// back the dropdown adapter.
		mLoginPres = new LoginPresenter(this, this);
		setupViews();
		setListener();

		// Runs last because filling the fields fires the account text watchers added in
		// setupViews, which clear the password field.
		initAccount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen too when the forgot-password flow reports it finished.
		if (requestCode == ForgetPasswordActivity.REQUEST_CODE && resultCode == ForgetPasswordActivity.RESULT_FINISH) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both branches fill the form through selectAccount and then hide back and close when the
	 * extra is false; the extra defaults to true when it is missing.
	 */
	private void initAccount() {
		Intent intent = getIntent();
        if (!intent.hasExtra(EXTRA_USERNAME) || !intent.hasExtra(EXTRA_TOKEN)) {
			UserBean lastUser = mLoginPres.getLastUser();
			if (lastUser != null) {
				mEvent.selectAccount(lastUser);
			}
            if (!intent.getBooleanExtra(EXTRA_ISSHOWBACK, true)) {
                mBackIBtn.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.GONE);
            }
		} else {
			UserBean user = new UserBean();
            user.setAccount( intent.getStringExtra(EXTRA_USERNAME));
            user.setLogin_token( intent.getStringExtra(EXTRA_TOKEN));
            mEvent.selectAccount(user);
            if (!intent.getBooleanExtra(EXTRA_ISSHOWBACK, true)) {
                mBackIBtn.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * Binds every view, hides the guest and register entries when the startup result disables
	 * them, and builds the record popup and the account watchers.
	 */
	private void setupViews() {
		this.mAccountEdt = (EditText) findViewById(id("ln5_login_accout_edt"));
		this.mPswEdt = (EditText) findViewById(id("ln5_login_psw_edt"));
		this.mPswSeeBtn = (RelativeLayout) findViewById(id("ln5_login_password_see"));
		this.mPswSeeView = (ImageView) findViewById(id("ln5_login_password_see_btn"));
		this.mSubmitBtn = (Button) findViewById(id("ln5_login_submit_btn"));
		this.mGuestLoginTxt = (TextView) findViewById(id("ln5_login_guest_txt"));
		this.mRegisterTxt = (TextView) findViewById(id("ln5_register_txt"));
		this.mRegisterHintTxt = (TextView) findViewById(id("ln5_login_register_hint_txt"));
		this.mForgotPswTxt = (Button) findViewById(id("ln5_login_forget_psw_btn"));

		this.mBackIBtn = (RelativeLayout) findViewById(id("ln5_login_back_btn"));
		this.mCloseBtn = (RelativeLayout) findViewById(id("ln5_login_close_btn"));
        ImageView mGuestImg= (ImageView) findViewById(id("ln5_login_guest_img"));
		this.mPswCheck = (CheckBox) findViewById(id("ln5_login_psw_chk"));
		this.mDropdownCheck = (CheckBox) findViewById(id("ln5_login_dropdown_chk"));

		// The guest icon and text become INVISIBLE, not GONE, so the layout keeps their space.
		if (!AppState.initialResult.isGuest) {
            mGuestImg.setVisibility(View.INVISIBLE);
            mGuestLoginTxt.setVisibility(View.INVISIBLE);
		}

		if (!AppState.initialResult.isReg) {
			mRegisterTxt.setVisibility(View.INVISIBLE);
			mRegisterHintTxt.setVisibility(View.INVISIBLE);
		}

		View popView = LayoutInflater.from(this).inflate(layout("ln4_login_record_window"), null);
		ListView lstRecord = (ListView) popView.findViewById(id("ln4_login_record_list"));
		mAdapter = new LoginRecordAdapter(mLoginPres.getLoginRecord());
		lstRecord.setAdapter(mAdapter);
		// Created with zero size and focusable; showRecordDropdown sets the real width and height
		// each time before showing it.
		mDropdownWindow = new PopupWindow(popView, 0, 0, true);
		mDropdownWindow.setOutsideTouchable(true);
		// Gives the popup a background so the outside-touch setting can take effect and a tap
		// outside dismisses it.
		mDropdownWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
		mDropdownWindow.setAnimationStyle(style("ln4_style_window_dropdown"));
		mDropdownWindow.setOnDismissListener(mClickHandler);
		// Two watchers are added; Android calls them in the order they were added for each edit.
		mAccountEdt.addTextChangedListener(new AccountTextWatcher(this));
        mAccountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was before the edit so onTextChanged can compare against
                // it.
                user = s.toString();
                Log.e("test","2-"+s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                // Puts s back into the field if the field's text differs from it, moving the
                // cursor to the end.
                if (!mAccountEdt.getText().toString().equals(string)) {
                    mAccountEdt.setText(string);
                    mAccountEdt.setSelection(string.length());
                }
                // Any change to the account text wipes the password field, which is why fillFields
                // sets the account before it writes the password text.
                mPswEdt.setText("");
                // Sets the flag only when the earlier text was non-empty and equals the new text;
                // an empty earlier text, as on the first fill, leaves it unchanged.
                if(!user.equals("")){
                    if( user.equals(s.toString())){
                            isChangeAccount = true;}
                }
                Log.e("test","1-"+s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("test","3-"+s.toString());
            }
        });
	}

	/**
	 * Most buttons go to mEvent; the password field's focus, the password check box and the
	 * dropdown check box go to mClickHandler instead.
	 */
	private void setListener() {
		this.mSubmitBtn.setOnClickListener(mEvent);
		this.mGuestLoginTxt.setOnClickListener(mEvent);
		this.mRegisterTxt.setOnClickListener(mEvent);
		this.mForgotPswTxt.setOnClickListener(mEvent);

		this.mBackIBtn.setOnClickListener(mEvent);
		this.mCloseBtn.setOnClickListener(mEvent);
		this.mPswEdt.setOnFocusChangeListener(mClickHandler);
		this.mPswSeeBtn.setOnClickListener(mEvent);
		this.mPswCheck.setOnCheckedChangeListener(mClickHandler);
		this.mDropdownCheck.setOnClickListener(mClickHandler);
	}

	/**
	 * Click handler for the form's buttons; submit validates the form and then hands off to
	 * mClickHandler.login(), and selectAccount likewise goes through mClickHandler.fillFields.
	 */
	private class LoginActivityEvent implements View.OnClickListener,
			CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, PopupWindow.OnDismissListener {

		/**
		 * Flips the flag, then swaps the password field between masked and plain text and switches
		 * the eye icon to match.
		 */
		void psw_can_see_or_no() {
			if (isPswCanSee) {
				isPswCanSee = false;
				mPswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置不可以看到密码
				mPswSeeView.setBackgroundResource(drawable("ln5_psw_no_see"));
			}
			else {
				isPswCanSee = true;
				mPswEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//可以看到密码
				mPswSeeView.setBackgroundResource(drawable("ln5_psw_can_see"));
			}
		}

		/**
		 * Views are matched by id; the password-field branch calls the focus handler below, which
		 * only returns.
		 */
		@Override
		public void onClick(View v) {
			if (v.getId() == mSubmitBtn.getId()) {
				submit();
			} else if (v.getId() == mRegisterTxt.getId()) {
				AccountRegistActivity.startAccountRegist(LoginActivity.this);
			} else if (v.getId() == mGuestLoginTxt.getId()) {
				mLoginPres.doGuestLogin();
			} else if (v.getId() == mForgotPswTxt.getId()) {
				forgetPassword();
			} else if (v.getId() == mBackIBtn.getId()) {
				back();
			} else if (v.getId() == mCloseBtn.getId()) {
				finish();
			} else if (v.getId() == mPswEdt.getId()) {
				onFocusChange(mPswEdt, true);
			} else if (v.getId() == mPswSeeBtn.getId()) {
                psw_can_see_or_no();
            }

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.getId() == mPswEdt.getId()) {
				if (!hasFocus) return;

			}
		}

		// 返回
		void back() {
			finish();
		}

		// 忘记密码
		void forgetPassword() {
			ForgetPasswordActivity.startForgetPassword(LoginActivity.this);
		}

		// 提交
		void submit() {
			// An account equal to the account hint string counts as empty, and the password is
			// checked the same way; each failure shows a toast and stops before login.
			String account = mAccountEdt.getText().toString();
			if (account.equals("") || mAccountEdt.getText().toString().equals(string("ln4_login_account_hint"))) {
				Toast.makeText(LoginActivity.this, "手机号/账号不能为空", Toast.LENGTH_SHORT).show();
			} else if (mPswEdt.getText().toString().equals("") || mPswEdt.getText().toString().equals(string("ln4_login_psw_hint"))) {
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				UserBean user = new UserBean();
				user.setAccount(mAccountEdt.getText().toString());
				user.setPassword(mPswEdt.getText().toString());
				mClickHandler.login();
			}
		}

		/**
		 * Asks the presenter to drop the saved record for this account; the caller removes the row
		 * from its own list.
		 */
		void removeAccount(String account) {
			mLoginPres.removeLoginRecord(account);
		}

		/**
		 * Delegates to fillFields, which also decides between token and password mode.
		 */
		void selectAccount(UserBean account) {
			mClickHandler.fillFields(account);
		}

		void showAccountList() {
		}

		@Override
		public void onDismiss() {
		}
	}

	/**
	 * List adapter for the saved-record popup; each row shows an account and a remove button, both
	 * served by shared select and delete listeners.
	 */
	class LoginRecordAdapter extends BaseAdapter {
		View.OnClickListener selectListener;
		View.OnClickListener removeListener;
        Context context;
		LoginActivity activity = LoginActivity.this;

		List<UserBean> records;

		public LoginRecordAdapter(List<UserBean> records) {
			super();
			this.selectListener = new AccountSelectListener(this);
			this.removeListener = new AccountDeleteListener(this);
			this.records = records;
			this.context = LoginActivity.this;
		}

		public UserBean getRecord(int position) {
			return records.get(position);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return getRecord(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView through the ViewHolder tag, so each row inflates its layout only
		 * once.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(DrawableResolver.get().getLayout("ln4_login_record_row"), null);
				holder.recordTxt = (TextView) convertView.findViewById(id("ln4_login_record_txt"));
				holder.removeBtn = (ImageButton) convertView.findViewById(id("ln4_login_record_remove_ibtn"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.recordTxt.setText(records.get(position).getAccount());
			holder.recordTxt.setOnClickListener(selectListener);
			// The position is stored again on every bind because a recycled row can show a
			// different record, and the shared listeners get only the clicked view.
			holder.recordTxt.setTag(position);
			holder.removeBtn.setOnClickListener(removeListener);
			holder.removeBtn.setTag(position);
			return convertView;
		}
		class ViewHolder {
			TextView recordTxt;
			ImageButton removeBtn;
		}
	}

	/**
	 * Record-list adapter with its own inline select and remove listeners; it reads rows through
	 * iRecord, the list passed to its constructor.
	 */
	private class DropdownAdapter extends BaseAdapter {

		Context context = LoginActivity.this;
		View.OnClickListener onUserSelected = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (int)view.getTag();
				mEvent.selectAccount(getItem(position));
			}
		};
		/**
		 * Reads the account before removing the row, because after iRecord.remove the position
		 * points at a different record; notifyDataSetChanged then redraws the shorter list.
		 */
		View.OnClickListener onUserRemoved = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (int)view.getTag();
				mEvent.removeAccount(getItem(position).getAccount());
				iRecord.remove(position);
				notifyDataSetChanged();
			}
		};

		List<UserBean> iRecord;

		public DropdownAdapter(List<UserBean> records) {
			this.iRecord = records;
		}

		@Override
		public int getCount() {
			return iRecord.size();
		}

		@Override
		public UserBean getItem(int position) {
			return iRecord.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(ResourcesUtil.get().getLayout("ln4_login_record_row"), null);
				holder.iRecordTxt = (TextView) convertView.findViewById(id("ln4_login_record_txt"));
				holder.iRemoveIbtn = (ImageButton) convertView.findViewById(id("ln4_login_record_remove_ibtn"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iRecordTxt.setText(iRecord.get(position).getAccount());
			holder.iRecordTxt.setOnClickListener(onUserSelected);
			holder.iRecordTxt.setTag(position);
			holder.iRemoveIbtn.setOnClickListener(onUserRemoved);
			holder.iRemoveIbtn.setTag(position);
			return convertView;
		}

		class ViewHolder {
			TextView iRecordTxt;
			ImageButton iRemoveIbtn;
		}
	}

	/**
	 * Runs checkCert on the signed-in user before closing the screen.
	 */
	@Override
	public void onLoginSuccess(UserBean user) {
		checkCert(user);
		finish();
	}

	/**
	 * Static accessors give same-package helpers, such as the account watcher built with this
	 * activity, access to private state: the previous account text and the change flag.
	 */
	static LoginClickHandler getClickHandler(LoginActivity a) { return a.mClickHandler; }
	static EditText getPswEdt(LoginActivity a) { return a.mPswEdt; }
	static CompoundButton getPswCheck(LoginActivity a) { return a.mPswCheck; }
	static PopupWindow getDropdownWindow(LoginActivity a) { return a.mDropdownWindow; }
	static LoginContract.Presenter getLoginPres(LoginActivity a) { return a.mLoginPres; }
	static void setPreviousText(LoginActivity a, String text) { a.user = text; }
	static String getPreviousText(LoginActivity a) { return a.user; }
	static void setMatched(LoginActivity a, boolean matched) { a.isChangeAccount = matched; }

	// 过滤特殊字符
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Removes every character that is not an ASCII letter or digit, e.g. "ab c-12" becomes
		// "abc12"; the trim cannot remove anything more, since spaces are already gone.
		String regEx = "[^a-zA-Z0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Shared handler for form filling, login mode selection, the dropdown and the password check
	 * box.
	 */
	class LoginClickHandler implements
			View.OnClickListener,
			View.OnFocusChangeListener,
			CompoundButton.OnCheckedChangeListener,
			PopupWindow.OnDismissListener {
		void openIndexAndFinish() {
			IndexActivity.startIndex(LoginActivity.this);
			LoginActivity.this.finish();
		}
		/**
		 * Sets the account first because the account watcher clears the password field; writing
		 * the password afterwards keeps the filler text.
		 */
		void fillFields(UserBean record) {
            mAccountEdt.setText(record.getAccount());
			// A null or blank token means no saved token, so the user must type a password and the
			// check box is shown.
			if (record.getLogin_token() == null || "".equals(record.getLogin_token().trim())) {
                mPswEdt.setText("");
                mPswCheck.setVisibility(View.VISIBLE);
			} else {
                // The token is kept in the view tag for login(); the account text is only filler
                // that shows masked dots.
                mPswEdt.setTag(record.getLogin_token());
                mPswEdt.setText(record.getAccount());
                mPswCheck.setVisibility(View.GONE);
			}
            // Drops focus so the focus handler does not switch right away, and resets masking and
            // the check box for the new account.
            mPswEdt.clearFocus();
            mPswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPswCheck.setChecked(false);
			if (mDropdownWindow != null && mDropdownWindow.isShowing()) {
                mDropdownWindow.dismiss();
			}
		}
		void removeRecord(String account) {
            mLoginPres.removeLoginRecord(account);
		}
		void openForgetPassword() {
			ForgetPasswordActivity.startForgetPassword(LoginActivity.this);
		}
		// 密码框可见时用密码登录，否则按账号是否变化选择密码或token登录
		void login() {
			// The check box's isShown is true only when it and all its parents are visible, so any
			// hidden ancestor also leads to the token checks. A shown check box means password
			// login; a hidden one with the change flag set also sends the field text as password;
			// otherwise the token from the tag is used.
			String tag = "";
			UserBean user = new UserBean();
            user.setAccount(mAccountEdt.getText().toString());
            if (mPswCheck.isShown()) {
				tag = "可见";
				user.setPassword(mPswEdt.getText().toString());
                mLoginPres.doLogin(user);
			} else if (isChangeAccount) {
				tag = "token1";
				user.setPassword(mPswEdt.getText().toString());
                mLoginPres.doLogin(user);
			} else {
				tag = "token2";
				user.setLogin_token((String) mPswEdt.getTag());
                mLoginPres.doLoginWithToken(user);
			}
			Log.e("test", tag);
		}
		/**
		 * Does nothing if the popup was never created; otherwise it is sized and placed each time,
		 * then the dropdown arrow is marked checked.
		 */
		void showRecordDropdown() {
			if (mDropdownWindow != null) {
				mDropdownWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				// Sits 5 px in from the left with 10 px less width, centring it under the field; a
				// 300 px field gets a 290 px popup spanning 5 to 295.
				mDropdownWindow.setWidth(mAccountEdt.getWidth() - 10);
				mDropdownWindow.showAsDropDown(mAccountEdt, 5, 1);
                mDropdownCheck.setChecked(true);
			}
		}

		private LoginClickHandler() {
		}

		/**
		 * Only the password check box changes anything; checked shows the password as plain text,
		 * unchecked masks it.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getId() == mPswCheck.getId()) {
                mPswEdt.setTransformationMethod(
						isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
			}
		}

		/**
		 * Within this class the handler is only registered as a click listener for the dropdown
		 * check box, so most branches run only if other code registers it elsewhere.
		 */
		@Override
		public void onClick(View v) {
			if (v.getId() == mSubmitBtn.getId()) {
				login();
			} else if (v.getId() == mGuestLoginTxt.getId()) {
                mLoginPres.doGuestLogin();
			} else if (v.getId() == mForgotPswTxt.getId()) {
				openForgetPassword();
			} else if (v.getId() == mBackIBtn.getId()) {
				openIndexAndFinish();
			} else if (v.getId() == mDropdownCheck.getId()) {
				showRecordDropdown();
			} else if (v.getId() == mPswEdt.getId()) {
				onFocusChange(mPswEdt, true);
			}
		}

		/**
		 * Unchecks the dropdown arrow whenever the popup closes, including taps outside it.
		 */
		@Override
		public void onDismiss() {
            mDropdownCheck.setChecked(false);
		}

		/**
		 * Focusing the password field while in token mode clears the filler text and shows the
		 * check box, so the next login() uses password mode; the token stays in the tag.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.getId() == mPswEdt.getId() && hasFocus) {
                if (!mPswCheck.isShown()) {
                    mPswEdt.setText("");
                    mPswCheck.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
