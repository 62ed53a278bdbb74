/*
 * A debug dialog that stands in for an SDK's user interface, letting a tester pick the outcome of
 * a login, switch, payment, logout, exit, extra-data, red packet or real-name step by tapping a
 * button. The caller sets an ActionLisener, calls showType or showPay to pick which single panel
 * is visible, then shows the dialog. A tap on any result button dismisses the dialog and reports
 * one Action to the listener. The layout, style and view ids are all looked up by name through
 * ResourceHelper, so they must exist in the app's resources under exactly these names.
 */
package com.melmetor.elvatix.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

/**
 * One instance holds every panel of the layout at once; the show methods only toggle visibility,
 * so the same dialog can be reused for different steps by calling a show method again before
 * showing it.
 */
public class SimpleWindow extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Selects the panel to show. SWILOGIN, LOGIN1, PERSON, OUT_LOG, OUT_GAME, REDPACKET and
	 * REALNAME are handled by showType(Type). PAY, OPEN_SERVICE, LOGIN and submitExtraData are
	 * handled by showType(Type, String). Passing a type to the other overload only shows the user
	 * area and hides the pay panel.
	 */
	public static enum Type {
		LOGIN, LOGIN1, SWILOGIN, PERSON, PAY, REDPACKET, REALNAME, OPENREALNAME, GOPAY, OUT_LOG,submitExtraData,OPEN_SERVICE, OUT_GAME
	}
	/**
	 * Outcomes reported to the listener, one per result button; REALNAME_FAIL has no button mapped
	 * to it in onClick.
	 */
	public static enum Action{
		LOGIN_SUCCEED, LOGIN_FAIL,LOGIN_UP_USER,OUTLOG_SUCCEED,OUTLOG_FAIL,SWIT_SUCCEED, SWIT_FAIL,SWIT_USER,SDKLOGOUT, PAY_SUCCEED,PAY_CANCEL,PAY_FAIL,GO_PAY,OUT_GAME_OK,OUT_GAME_CANCEL,OUT_GAME_FAIL,submitExtraData_succeed,submitExtraData_fail,CREATE_USER,REDPACK_SUCCESS,REDPACK_FAIL,REALNAME_SUCCESS,REALNAME_FAIL;
		/**
		 * Enum constants are single shared instances, so a value stored in this field is seen by
		 * every holder of that constant across the process.
		 */
		public String ok_string;
	}
	/**
	 * Receives the chosen outcome after the dialog has already been dismissed.
	 */
	public interface ActionLisener{
		void listener(Action action);
	}
	/**
	 * Result buttons; each is registered with this dialog as its click listener and is mapped to
	 * exactly one Action in onClick.
	 */
	Button btloginSucceed, btloginFail,btSwiloginSucceed, btSwiloginFail,
			bt_pay_succeed,bt_pay_cancel,bt_pay_fail,btlogin_upuser,bt_outlog_succeed,bt_outlog_fail,
			bt_submitExtraData_fail,bt_submitExtraData_succeeed,bt_realName_succeed,
			bt_redPacket_fail,bt_redPacket_succeed,btlogincreate,bt_gopay,bt_out_game_ok,bt_out_game_cancel,bt_out_game_fail,bt_switeUser,bt_person_logout;
	/**
	 * tvHint carries the explanatory text that every show method rewrites; the login hint and
	 * up-user views are driven separately by setLoginHint and setLoginUpuser.
	 */
	TextView tvHint, tvOrderId, tvDate, tvTitle,tvLoginHint,tvLogin_upuser;
	/**
	 * Panel containers, one per Type; the show methods keep at most one of them visible, with
	 * view_ll_user as the outer area made visible by showType.
	 */
	View ll_login, view_swilogin, view_out_game, view_ll_pay, view_ll_pay1, view_ll_person, view_ll_user, ll_login1,view_ll_outlog,view_ll_redPacketData,view_ll_realNameData,view_ll_ll_submitExtraData;
	/**
	 * Must be set before any result button is tapped, since onClick calls it without a null check.
	 */
	ActionLisener mActionLisener;

	public SimpleWindow(final Context context) {
		// The dialog style is resolved by name at construction, so the theme cannot be changed
		// after the dialog is created.
		super(context, ResourceHelper.style(context,"merge_style_LoadingprogressDialog"));
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every findViewById below depends on this layout being inflated first.
		setContentView(ResourceHelper.layout(context,"merge_debug_window"));
		// The root view gets an empty listener so that taps on the background are consumed and do
		// not reach views behind it.
		findViewById(ResourceHelper.id(getContext(),"view")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Consumes clicks on the background so they do nothing
			}
		});
		// Panels are looked up once here and kept in fields, so the show methods can toggle them
		// without searching the view tree again.
		view_ll_user=findViewById(ResourceHelper.id(getContext(),"ll_user"));
		ll_login1=findViewById(ResourceHelper.id(getContext(),"ll_login1"));
		ll_login=findViewById(ResourceHelper.id(getContext(),"ll_login"));
		view_swilogin= findViewById(ResourceHelper.id(getContext(),"ll_swilogin"));
		view_out_game= findViewById(ResourceHelper.id(getContext(),"ll_out_game"));
		view_ll_person= findViewById(ResourceHelper.id(getContext(),"ll_person"));
		view_ll_pay= findViewById(ResourceHelper.id(getContext(),"ll_pay"));
		view_ll_pay1= findViewById(ResourceHelper.id(getContext(),"ll_pay1"));
		view_ll_outlog= findViewById(ResourceHelper.id(getContext(),"ll_outlog"));
		view_ll_ll_submitExtraData= findViewById(ResourceHelper.id(getContext(),"ll_submitExtraData"));
		view_ll_redPacketData= findViewById(ResourceHelper.id(getContext(),"ll_redPacketData"));
		view_ll_realNameData= findViewById(ResourceHelper.id(getContext(),"ll_realNameData"));
		// The casts assume these ids name Button views in the layout; the setOnClickListener calls
		// below would fail if any of them came back null.
		btloginSucceed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_succeed"));
		btlogincreate = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_create"));
		btlogin_upuser = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_upuser"));
		btloginFail = (Button) findViewById(ResourceHelper.id(getContext(),"bt_login_fail"));
		btSwiloginSucceed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_swilogin_succeed"));
		btSwiloginFail= (Button) findViewById(ResourceHelper.id(getContext(),"bt_swilogin_fail"));
		bt_outlog_succeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_outlog_succeed"));
		bt_outlog_fail= (Button) findViewById(ResourceHelper.id(getContext(),"bt_outlog_fail"));
		bt_submitExtraData_succeeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_submitExtraData"));
		bt_submitExtraData_fail= (Button) findViewById(ResourceHelper.id(getContext(),"bt_submitExtraData_fail"));
		bt_redPacket_succeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_redPacketData"));
		bt_redPacket_fail= (Button) findViewById(ResourceHelper.id(getContext(),"bt_redPacketData_fail"));
		bt_realName_succeed = (Button) findViewById(ResourceHelper.id(getContext(),"bt_realNameData"));
		bt_switeUser= (Button) findViewById(ResourceHelper.id(getContext(),"bt_switeUser"));
		bt_person_logout= (Button) findViewById(ResourceHelper.id(getContext(),"bt_person_logout"));
		bt_pay_succeed= (Button) findViewById(ResourceHelper.id(getContext(),"bt_pay_succeed"));
		bt_pay_cancel= (Button) findViewById(ResourceHelper.id(getContext(),"bt_pay_cancel"));
		bt_pay_fail= (Button) findViewById(ResourceHelper.id(getContext(),"bt_pay_fail"));
		bt_gopay= (Button) findViewById(ResourceHelper.id(getContext(),"bt_pay_gopay"));
		bt_out_game_ok= (Button) findViewById(ResourceHelper.id(getContext(),"bt_out_game_ok"));
		bt_out_game_cancel= (Button) findViewById(ResourceHelper.id(getContext(),"bt_out_game_cancel"));
		bt_out_game_fail= (Button) findViewById(ResourceHelper.id(getContext(),"bt_out_game_fail"));
		// tvDate and tvTitle are looked up here but no method in this class writes to them.
		tvHint = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_hint"));
		tvLoginHint = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_login_hint"));
		tvLogin_upuser = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_uplogin_user"));
		tvDate = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_date"));
		tvTitle = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_title"));
		tvOrderId = (TextView) findViewById(ResourceHelper.id(getContext(),"tv_orderid"));
		// Every result button routes to onClick; buttons not registered here would not report any
		// Action.
		btloginSucceed.setOnClickListener(this);
		btlogin_upuser.setOnClickListener(this);
		btloginFail.setOnClickListener(this);
		btSwiloginSucceed.setOnClickListener(this);
		btSwiloginFail.setOnClickListener(this);
		bt_pay_succeed.setOnClickListener(this);
		bt_pay_cancel.setOnClickListener(this);
		bt_pay_fail.setOnClickListener(this);
		bt_outlog_succeed.setOnClickListener(this);
		bt_outlog_fail.setOnClickListener(this);
		bt_submitExtraData_succeeed.setOnClickListener(this);
		bt_submitExtraData_fail.setOnClickListener(this);
		bt_redPacket_succeed.setOnClickListener(this);
		bt_redPacket_fail.setOnClickListener(this);
		bt_realName_succeed.setOnClickListener(this);
		bt_gopay.setOnClickListener(this);
		btlogincreate.setOnClickListener(this);
		bt_out_game_ok.setOnClickListener(this);
		bt_out_game_cancel.setOnClickListener(this);
		bt_out_game_fail.setOnClickListener(this);
		bt_switeUser.setOnClickListener(this);
		bt_person_logout.setOnClickListener(this);
	}

	/**
	 * Finds the tapped button by comparing its id against each button's id in turn. For example,
	 * tapping bt_pay_cancel fails the six earlier checks and then reports PAY_CANCEL.
	 */
	@Override
	public void onClick(View view) {
		// The dialog is dismissed before the listener runs, so a listener that opens the next
		// screen or dialog does not find this one still showing.
		dismiss();
		// Ids come from the layout, so each button is expected to have a distinct id; if two
		// shared one, the earlier branch would win.
		int id = view.getId();
		if (id== btloginSucceed.getId()) {
			mActionLisener.listener(Action.LOGIN_SUCCEED);
		}else if (id== btloginFail.getId()) {
			mActionLisener.listener(Action.LOGIN_FAIL);
		}else if(id == btSwiloginSucceed.getId()){
			mActionLisener.listener(Action.SWIT_SUCCEED);
		}else if (id == btSwiloginFail.getId()) {
			mActionLisener.listener(Action.SWIT_FAIL);
		}else if (id == bt_switeUser.getId()) {
			mActionLisener.listener(Action.SWIT_USER);
		}else if(id == bt_person_logout.getId()){
			mActionLisener.listener(Action.SDKLOGOUT);
		}else if (id== bt_pay_succeed.getId()) {
			mActionLisener.listener(Action.PAY_SUCCEED);
		}else if(id == bt_pay_cancel.getId()){
			mActionLisener.listener(Action.PAY_CANCEL);
		}else if (id== bt_pay_fail.getId()) {
			mActionLisener.listener(Action.PAY_FAIL);
		}else if (id== btlogin_upuser.getId()) {
			mActionLisener.listener(Action.LOGIN_UP_USER);
		}else if(id == bt_outlog_succeed.getId()){
			mActionLisener.listener(Action.OUTLOG_SUCCEED);
		}else if (id== bt_outlog_fail.getId()) {
			mActionLisener.listener(Action.OUTLOG_FAIL);
		}else if(id == bt_out_game_ok.getId()){
			mActionLisener.listener(Action.OUT_GAME_OK);
		}else if(id == bt_out_game_cancel.getId()){
			mActionLisener.listener(Action.OUT_GAME_CANCEL);
		}else if(id == bt_out_game_fail.getId()){
			mActionLisener.listener(Action.OUT_GAME_FAIL);
		}else if(id == bt_submitExtraData_succeeed.getId()){
			mActionLisener.listener(Action.submitExtraData_succeed);
		}else if(id == bt_gopay.getId()){
			mActionLisener.listener(Action.GO_PAY);
		}else if(id == btlogincreate.getId()){
			mActionLisener.listener(Action.CREATE_USER);
		}else if(id == bt_submitExtraData_fail.getId()){
			mActionLisener.listener(Action.submitExtraData_fail);
		}else if(id == bt_redPacket_fail.getId()){
			mActionLisener.listener(Action.REDPACK_FAIL);
		}else if(id == bt_redPacket_succeed.getId()){
			mActionLisener.listener(Action.REDPACK_SUCCESS);
		}else if(id == bt_realName_succeed.getId()){
			mActionLisener.listener(Action.REALNAME_SUCCESS);
		}
	}

	/**
	 * Replaces any earlier listener; only one receiver gets outcomes.
	 */
	public void setActionLisener(ActionLisener actionLisener) {
		this.mActionLisener = actionLisener;
	}

	/**
	 * Empty or null text hides the hint line completely, using GONE so it takes no space. For
	 * example, null or "" hides it, while "Welcome" shows it with that text.
	 */
	public void setLoginHint(String title) {
		if (TextUtils.isEmpty(title)) {
			tvLoginHint.setVisibility(View.GONE);
		}else {
			tvLoginHint.setVisibility(View.VISIBLE);
			tvLoginHint.setText(title);
		}
	}
	/**
	 * Text and button visibility follow the same rule: any non-empty string shows both the label
	 * and the up-user button, and an empty or null string hides both.
	 */
	public void setLoginUpuser(String upuser_) {
		if (TextUtils.isEmpty(upuser_)) {
			tvLogin_upuser.setVisibility(View.GONE);
		}else {
			tvLogin_upuser.setVisibility(View.VISIBLE);
			tvLogin_upuser.setText(upuser_);
		}
		
		// A later showType(LOGIN, message) applies the same test to its own message and overrides
		// the button visibility set here.
		if (!TextUtils.isEmpty(upuser_)) {
			btlogin_upuser.setVisibility(View.VISIBLE);
		}else {
			btlogin_upuser.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the view_ll_pay panel with the given title and order id. This is a different panel
	 * from view_ll_pay1, which showType(PAY, ...) uses, and view_ll_user is not touched here.
	 */
	public void showPay(String title, String orderId) {
		tvHint.setText(title);
		tvOrderId.setText(orderId);
		// All other panels are hidden first, so only the pay panel stays visible no matter which
		// type was shown before.
		ll_login.setVisibility(View.GONE);
		view_ll_person.setVisibility(View.GONE);
		view_out_game.setVisibility(View.GONE);
		view_ll_pay1.setVisibility(View.GONE);
		ll_login1.setVisibility(View.GONE);
		view_swilogin.setVisibility(View.GONE);
		view_ll_outlog.setVisibility(View.GONE);
		view_ll_ll_submitExtraData.setVisibility(View.GONE);
		view_ll_redPacketData.setVisibility(View.GONE);
		view_ll_realNameData.setVisibility(View.GONE);
		view_ll_pay.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles types that need no caller text; each case writes its own hint, sets every panel's
	 * visibility and leaves exactly one panel visible.
	 */
	public void showType(Type type) {
		// Runs before the switch, so even unhandled types show the user area.
		view_ll_user.setVisibility(View.VISIBLE);
		// view_ll_pay belongs to showPay, and it is hidden on every call so that a previous
		// payment panel does not stay visible.
		view_ll_pay.setVisibility(View.GONE);
		// Each case sets visibility for every panel explicitly instead of relying on earlier
		// state, because the same dialog instance can be shown again with a different type.
		switch (type) {
		case SWILOGIN:
			// SWILOGIN and LOGIN1 show the same explanation text but different panels:
			// view_swilogin for the switch login buttons and ll_login1 for the other login layout.
			tvHint.setText("点击登录模拟登录数据返回，点击切换登录模拟切换登录数据返回。\n也行您会问登录和切换登录有什么区别呢？其实区别不大，可能只是界面跳转不同(比如点击登录的话可能会直接快速进入游戏，那么点击切换登录的话就不会直接快速登录而是打开登录面板)");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.VISIBLE);
			break;
		case LOGIN1:
			view_ll_person.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			ll_login1.setVisibility(View.VISIBLE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			tvHint.setText("点击登录模拟登录数据返回，点击切换登录模拟切换登录数据返回。\n也行您会问登录和切换登录有什么区别呢？其实区别不大，可能只是界面跳转不同(比如点击登录的话可能会直接快速进入游戏，那么点击切换登录的话就不会直接快速登录而是打开登录面板)");
			break;
		case PERSON:
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.VISIBLE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			tvHint.setText("模拟sdk的个人中心。\n什么是切换账号？ 切换账号是sdk主动回调切换用户登录的信号并且携带新的uid。\n什么是注销？这个注销是sdk主动回调cp退出游戏的信号");
			break;
		// OUT_LOG and OUT_GAME clear the hint so that text from an earlier type does not remain.
		case OUT_LOG:
			tvHint.setText("");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.VISIBLE);
			break;
		case OUT_GAME:
			tvHint.setText("");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.VISIBLE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
			// REDPACKET and REALNAME also hide view_ll_pay again; this repeats the hide done
			// before the switch and has no further effect.
			case REDPACKET:
				tvHint.setText("红包绑定状态");
				ll_login.setVisibility(View.GONE);
				view_ll_person.setVisibility(View.GONE);
				view_ll_pay.setVisibility(View.GONE);
				view_out_game.setVisibility(View.GONE);
				view_ll_pay1.setVisibility(View.GONE);
				ll_login1.setVisibility(View.GONE);
				view_swilogin.setVisibility(View.GONE);
				view_ll_outlog.setVisibility(View.GONE);
				view_ll_ll_submitExtraData.setVisibility(View.GONE);
				view_ll_redPacketData.setVisibility(View.VISIBLE);
				view_ll_realNameData.setVisibility(View.GONE);
				break;
			case REALNAME:
				tvHint.setText("实名认证");
				ll_login.setVisibility(View.GONE);
				view_ll_person.setVisibility(View.GONE);
				view_ll_pay.setVisibility(View.GONE);
				view_out_game.setVisibility(View.GONE);
				view_ll_pay1.setVisibility(View.GONE);
				ll_login1.setVisibility(View.GONE);
				view_swilogin.setVisibility(View.GONE);
				view_ll_outlog.setVisibility(View.GONE);
				view_ll_ll_submitExtraData.setVisibility(View.GONE);
				view_ll_redPacketData.setVisibility(View.GONE);
				view_ll_realNameData.setVisibility(View.VISIBLE);
				break;
		// Types that need a message fall through here, leaving panels as the previous call set
		// them, apart from the user area and the pay panel.
		default:
			break;
		}
	}

	/**
	 * Same contract as showType(Type), but the hint text is taken from, or built with, the
	 * caller's message.
	 */
	public void showType(Type type, String message) {
		view_ll_user.setVisibility(View.VISIBLE);
		view_ll_pay.setVisibility(View.GONE);
		switch (type) {
		// Uses view_ll_pay1, so this payment panel is separate from the one showPay controls.
		case PAY:
			// The message is appended after a fixed explanation and a blank line. For example,
			// "order 42" ends the hint with "\n\norder 42", and a null message appends the text
			// "null" by Java string concatenation.
			tvHint.setText("后台同样是可以跑通的，点击支付成功 后台同样可以收到回调 \n\n"+message);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.VISIBLE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		// Hides every panel, so the dialog shows only the message text with no result buttons.
		case OPEN_SERVICE:
			tvHint.setText(message);
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		// Shows the login panel with the caller's message as the hint.
		case LOGIN:
		    tvHint.setText(message);
			// A non-empty message shows the up-user button. For example, showType(LOGIN, "") hides
			// it and showType(LOGIN, "user1") shows it, overriding whatever setLoginUpuser set
			// before.
			if (TextUtils.isEmpty(message)) {
				btlogin_upuser.setVisibility(View.GONE);
			}else {
				btlogin_upuser.setVisibility(View.VISIBLE);
			}
			// ll_login holds the succeed, fail, create and up-user buttons, which report
			// LOGIN_SUCCEED, LOGIN_FAIL, CREATE_USER and LOGIN_UP_USER.
			ll_login.setVisibility(View.VISIBLE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
			// Shows the extra-data panel, whose two buttons report submitExtraData_succeed or
			// submitExtraData_fail.
			case submitExtraData:
				tvHint.setText(message);
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.VISIBLE);
			break;
		// Types that do not take a message land here, leaving panels as they were apart from the
		// user area and the pay panel.
		default:
			break;
		}
	}

}
