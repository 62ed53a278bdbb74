/*
 * Payment screen that shows an order passed in through its launch intent, lets the user pick one
 * of three payment rows and hands the choice to PayModel. PayModel answers through MyPayListener:
 * either a direct result, or a URL that wap or hftPay load into the embedded WebView. The WebView
 * client watches each navigation, passes weixin and alipays links to installed apps, and stops on
 * any URL that matches one of the callback fragments. It then asks the server for the order status
 * in payBack and reports 103 or 104 to JJYXSDK before closing. onCreate must run initView before
 * initOnclick and showData, because both use the views it looks up.
 */
package com.melmetor.elvatix.pay.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.pay.beans.Urls;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.ResourceHelper;
import com.melmetor.elvatix.views.LoadingProgressDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	public static boolean isHfbAilPay = false;
	private double mAoumt;
	private View mSucessView;
	private TextView mTverror;
	RelativeLayout mRlguanbi;
	TextView mTvordernum;
	TextView mTvordername;
	TextView mTvorderamount;
	ImageView mBtColse;
	TextView mTvyes_no;
	RelativeLayout mRlzhifubao;
	ImageView mIvzhifubao;
	RelativeLayout mRlyinlian;
	ImageView mIvyinlian;
	RelativeLayout mRlweixin;
	ImageView mIvweixin;
	TextView mTotalamount;
	RelativeLayout mRlpay;
	private View mViewde1;
	private View mViewde2;
	Order mOrder;
	private String mVochid;
	private WebView mWebview;
	private MyPayListener mMyPayListener;
	PayModel payModel;
	String payType;
	public static boolean mMiniProgramPay = false;
	private LoadingProgressDialog mLoadingProgressDialog;
	/**
	 * Callback URL fragments split from the pipe-separated string given to wap or hftPay. They
	 * must be set before the WebView navigates, because isContains reads them on every URL.
	 */
	private String[] mCallbackurl;
	/**
	 * Returns null because onCreate sets the layout directly with setContentView.
	 */
	@Override
	protected View getContentView() {
		return null;
	}

	@Override
	protected View getEmptyView() {
		return null;
	}
	private boolean isLand = false;

	// WebViewClient主要帮助WebView处理各种通知、请求事件
	WebViewClient webviewClient = new WebViewClient() {
		// Checks run in this order. A callback match ends the flow at once. Listed cashier URLs
		// only show the loading dialog and still load. App schemes and .apk links are handed to
		// other activities. Anything else falls through to the default WebView handling.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {


			// Returning true stops the WebView from loading the callback page; the order status is
			// then confirmed by the server query in payBack.
			if(isContains(url)){

				payBack(mOrder.getData().getOrderid(),mOrder.getData().getCporder());
				mWebview.destroy();


				return true;
			}
            // Shows the spinner while these pages load. onPageFinished dismisses it only for the
            // last two prefixes, and onReceivedError dismisses it on failure.
            if (url.startsWith("https://zhongxin.junka.com/MSite/Cashier/WeixinQRCodePay.aspx")||url.startsWith("https://zhongxin.junka.com/Payment/WeiXinH5Redirect.aspx")||url.startsWith("https://zhongxin.junka.com/MSite/Cashier/PayResult.aspx")||url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {

                mLoadingProgressDialog.show();


            }
			if (url.startsWith("weixin") || url.startsWith("alipays")) {
					Intent appIntent = null;
					if(url.startsWith("weixin")){
						appIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						// resolveActivity returns null when no installed app handles the scheme,
						// so the user gets a tip instead of startActivity throwing.
						if (appIntent.resolveActivity(getPackageManager()) == null) {
							//说明系统中不存在这个activity
							JJYXSDK.getInstance().tip("请先安装微信客户端");
							return true;
						}
					}else if (url.startsWith("alipays")){
                        appIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        if (appIntent.resolveActivity(getPackageManager()) == null) {
                            //说明系统中不存在这个activity
                            JJYXSDK.getInstance().tip("请先安装支付宝客户端");
                            return true;
                        }
                    }else {
						return true;
					}
					startActivity(appIntent);

				return true;
			} else  if(url.endsWith(".apk")){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				return true;
			}else {
				// The default implementation returns false, so the WebView loads the URL itself.
				return super.shouldOverrideUrlLoading(view,url);
			}


        }

        // Older callback that only reports a code, description and URL; it shows the same error
        // view as the newer overload below.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            addErrorToWindow(description, errorCode, failingUrl);
            webLoadError = true;
            mLoadingProgressDialog.dismiss();
			mWebview.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }

        @SuppressLint("InflateParams")
		@TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // For main-frame failures both onReceivedError overloads may run. addErrorToWindow
            // removes before adding, so only one error view ends up in the layout. A failed
            // sub-resource, such as an image, leaves the loaded page shown.
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                addErrorToWindow(error.getDescription().toString(), error.getErrorCode(), request.getUrl().toString());
            }
            mWebview.setBackgroundColor(Color.parseColor("#E6E6E6"));

            webLoadError = true;
            mLoadingProgressDialog.dismiss();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (url.contains("https://zhongxin.junka.com/Payment/WeiXinH5Redirect.aspx")||url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")){
                mLoadingProgressDialog.dismiss();
            }
        }
    };

	private TextView receivedErrorView;
	private boolean webLoadError;

	/**
	 * Puts a full-size error TextView over the page. The failing URL goes into the view's tag so a
	 * click can reload it.
	 */
	private void addErrorToWindow(String description, int errorCode, String failingUrl) {
		Logs.i("失败的请求==" + failingUrl);
		initReceivedErrorView();

		if (receivedErrorView == null || mWebview == null)
			return;

		receivedErrorView.setTag(failingUrl);
		receivedErrorView.setText(String.format("请求异常,请检查网络后点击重试\n错误信息：%s(%s)", description, errorCode));

		RelativeLayout parent = (RelativeLayout) mWebview.getParent();
		// The count is read before removal. For example, a parent with 3 children and no error
		// view gets it inserted at index 2, ahead of the last child.
		int childCount = parent.getChildCount();
		parent.removeView(receivedErrorView);
		parent.addView(receivedErrorView,childCount - 1);

		// The click is routed to onClick, which matches receivedErrorView by id, removes it and
		// reloads the tagged URL.
		receivedErrorView.setOnClickListener(this);
	}

	private void moveErrorViewFormWindow(){
		if (receivedErrorView == null || mWebview == null)
			return;
		RelativeLayout parent = (RelativeLayout) mWebview.getParent();
		parent.removeView(receivedErrorView);
	}

	/**
	 * Builds the error view once; later errors reuse the same instance and only change its text
	 * and tag.
	 */
	private void initReceivedErrorView() {
		if (receivedErrorView != null)
			return;

		//如果不理想可以自己定义,记得onClick事件
		receivedErrorView = new TextView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		receivedErrorView.setBackgroundColor(Color.parseColor("#E6E6E6"));
		receivedErrorView.setLayoutParams(params);

		receivedErrorView.setGravity(Gravity.CENTER);
		ColorStateList colorStateList = getResources().getColorStateList(ResourceHelper.color(this, "merge_color_abc_list_selector_holo_light"));
		receivedErrorView.setTextColor(colorStateList);
	}


	/**
	 * Looks up every view through ResourceHelper by name and creates the PayModel that reports
	 * back through MyPayListener.
	 */
	public void initView() {
		mRlguanbi =  findViewById(ResourceHelper.id(this, "rl_guanbi_trl"));
		mTvordernum =  findViewById(ResourceHelper.id(this, "tv_order_num_trl"));
		mTvordername =  findViewById(ResourceHelper.id(this, "tv_order_name_trl"));
		mTvorderamount =  findViewById(ResourceHelper.id(this, "tv_order_amount_trl"));
		mBtColse =  (ImageView) findViewById(ResourceHelper.id(this, "bt_colse_trl"));
		mTvyes_no =  findViewById(ResourceHelper.id(this, "tv_yes_no_trl"));
		mRlzhifubao =  findViewById(ResourceHelper.id(this, "rl_zhifubao_trl"));
		mIvzhifubao =  findViewById(ResourceHelper.id(this, "iv_zhifubao_trl"));
		mRlyinlian =  findViewById(ResourceHelper.id(this, "rl_yinlian_trl"));
		mIvyinlian =  findViewById(ResourceHelper.id(this, "iv_yinlian_trl"));
		mRlweixin =  findViewById(ResourceHelper.id(this, "rl_weixin_trl"));
		mIvweixin =  findViewById(ResourceHelper.id(this, "iv_weixin_trl"));
		mTotalamount =  findViewById(ResourceHelper.id(this, "tv_total_amount_trl"));
		mRlpay =  findViewById(ResourceHelper.id(this, "rl_pay_trl"));
		mViewde1 =  findViewById(ResourceHelper.id(this, "view_devide1"));
		mViewde2 =  findViewById(ResourceHelper.id(this, "view_devide2"));
		tv_pay_pay_platform_seletor_hint =  findViewById(ResourceHelper.id(this, "tv_pay_pay_platform_seletor_hint"));
		mWebview =  findViewById(ResourceHelper.id(this, "web_webview_trl"));
		mLoadingProgressDialog = new LoadingProgressDialog(this);
		mWebview.setBackgroundColor(Color.TRANSPARENT);
		mSucessView =  findViewById(ResourceHelper.id(this, "rl_sucess_trl"));

		mMyPayListener = new MyPayListener();
		payModel = new PayModel(this, mMyPayListener, new JJYXPayResult());
	}

    private TextView tv_pay_pay_platform_seletor_hint;

	private void initOnclick() {
		mRlzhifubao.setOnClickListener(this);
		mRlyinlian.setOnClickListener(this);
		mRlweixin.setOnClickListener(this);
		mRlguanbi.setOnClickListener(this);
		mRlpay.setOnClickListener(this);
		mBtColse.setOnClickListener(this);
	}

	  /**
	   * A null order returns before mOrder is set, so the pay button stays inert through the null
	   * check in onClick.
	   */
	  private void showData(Order fromJson) {
	 if (fromJson == null) {
	 return;
	 }
        mOrder = fromJson;
		mTvordernum.setText(fromJson.getData().getOrderid());
		mTvordername.setText(fromJson.getData().getItem_name());
		// The amount arrives in the smallest unit, for example 1999 becomes 19.99 and is shown as
		// ￥19.99 with two forced decimals.
		double yuan = fromJson.getData().getAmount() / 100.0;
        DecimalFormat df = new DecimalFormat("0.00");
       String format = df.format(yuan);
		mTvorderamount.setText("￥"+format);
		mTotalamount.setText("￥"+format);
		// Enabled flags are the strings "0" and "1". A divider is shown only when its row is
		// visible and another row after it is enabled.
		if(fromJson.getData().getPaylist().getAli().getEnabled().equals("0")){
			mRlzhifubao.setVisibility(View.GONE);
			mViewde1.setVisibility(View.GONE);
		}else {
			mRlzhifubao.setVisibility(View.VISIBLE);
			if(fromJson.getData().getPaylist().getBank().getEnabled().equals("1")||fromJson.getData().getPaylist().getWx().getEnabled().equals("1")){
				mViewde1.setVisibility(View.VISIBLE);
			}
		}
		if(fromJson.getData().getPaylist().getBank().getEnabled().equals("0") ){
			mRlyinlian.setVisibility(View.GONE);
			mViewde2.setVisibility(View.GONE);
		}else {
			mRlyinlian.setVisibility(View.VISIBLE);
			if(fromJson.getData().getPaylist().getWx().getEnabled().equals("1")){
				mViewde2.setVisibility(View.VISIBLE);
			}
		}
		if(fromJson.getData().getPaylist().getWx().getEnabled().equals("0")){
			mRlweixin.setVisibility(View.GONE);
		}else {
			mRlweixin.setVisibility(View.VISIBLE);
		}

		// The default selection is the first enabled method in the order ali, bank, wx, which sets
		// payType and its check mark.
		if(fromJson.getData().getPaylist().getAli().getEnabled().equals("1")){
			payType = mOrder.getData().getPaylist().getAli().getPayid();
			mIvzhifubao.setVisibility(View.VISIBLE);
		}else if(fromJson.getData().getPaylist().getBank().getEnabled().equals("1")){
			payType = mOrder.getData().getPaylist().getBank().getPayid();
			mIvyinlian.setVisibility(View.VISIBLE);
		}else if(fromJson.getData().getPaylist().getWx().getEnabled().equals("1")){
			payType = mOrder.getData().getPaylist().getWx().getPayid();
			mIvweixin.setVisibility(View.VISIBLE);
		}else {

            tv_pay_pay_platform_seletor_hint.setTextColor(Color.parseColor("#ff5b5b"));
			tv_pay_pay_platform_seletor_hint.setText("由于第三方支付平台支付风险管控！您的支付金额过大！请联系人工客服");
			mRlpay.setEnabled(false);
			mRlpay.setBackgroundColor(Color.parseColor("#42000000"));
		}
	}

	/**
	 * Each click is matched by view id. The three method rows keep exactly one check mark visible
	 * and set payType to that method's payid.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public void onClick(View v) {
		if (v.getId() == mRlzhifubao.getId()) {
			mIvzhifubao.setVisibility(View.VISIBLE);
			payType = mOrder.getData().getPaylist().getAli().getPayid();
			mIvyinlian.setVisibility(View.GONE);
			mIvweixin.setVisibility(View.GONE);
		} else if (v.getId() == mRlyinlian.getId()) {
			mIvyinlian.setVisibility(View.VISIBLE);
			payType = mOrder.getData().getPaylist().getBank().getPayid();
			mIvzhifubao.setVisibility(View.GONE);
			mIvweixin.setVisibility(View.GONE);
		} else if (v.getId() == mRlweixin.getId()) {
			mIvweixin.setVisibility(View.VISIBLE);
			payType = mOrder.getData().getPaylist().getWx().getPayid();
			mIvzhifubao.setVisibility(View.GONE);
			mIvyinlian.setVisibility(View.GONE);
		} else if (v.getId() == mRlguanbi.getId()) {
			onBackPressed();
		} else if (v.getId() == mRlpay.getId()) {
			if (mOrder == null) {
				return;
			}
			// Sends the order id and the selected payType. The answer comes back through
			// MyPayListener.
			payModel.doPay(mOrder.getData().getOrderid(), "0", "", payType);
		} else if (receivedErrorView != null && v.getId() == receivedErrorView.getId()) {
			moveErrorViewFormWindow();
			if (mWebview != null) {
				mWebview.loadUrl((String) receivedErrorView.getTag());
			}
		} else if (v.getId() == mBtColse.getId()) {
			if (mLoadingProgressDialog.isShowing()) {
				mLoadingProgressDialog.dismiss();
			}
			payBack(mOrder.getData().getOrderid(), mOrder.getData().getCporder());

			mWebview.destroy();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		setContentView(ResourceHelper.layout(this, "merge_pay_port_layout"));

		initView();
		initOnclick();
		// The order is read from the intent extra "date" as a serialized Order.
		showData((Order) getIntent().getSerializableExtra("date"));
	}

	/**
	 * Queries the server for the order by its id. Results are reported under the merchant order id
	 * cporderid, not the server order id.
	 */
	public void payBack(final String orderid, final String cporderid) {
		mLoadingProgressDialog.setMessage("订单确认中");
		mLoadingProgressDialog.show();
		Map<String, String> map = new HashMap<>();
		map.put("orderid",orderid);
		JJYXHttpManage.getInstance().get(Urls.queryOrder, map,null, new JJYXHttpListener() {
			@Override
			public void succeed(String body) {
				mLoadingProgressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(body);
					int code = jsonObject.optInt("code");
					String msg=jsonObject.optString("msg");

					// Only code 0 reports a result: status 2 gives 103, and any other status gives
					// 104. finish runs for every parsable body, including a non-zero code, where
					// nothing is reported.
					if(code==0){
						int state=jsonObject.getJSONObject("data").optInt("status");
						Bundle bundle = new Bundle();
						bundle.putString("orderid", cporderid);
						if(state==2){
							JJYXSDK.getInstance().onPayResult(new PayResult(103,cporderid,""));
						}else{
							JJYXSDK.getInstance().onPayResult(new PayResult(104,cporderid,""));
						}
					}
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void fail(String error) {
				mLoadingProgressDialog.dismiss();
				JJYXSDK.getInstance().tip(error);
			}
		});
	}

	@Override
	protected void emptyViewLoadind() {

	}

	/**
	 * Styles text containing 有 in three spans. For "A有3张B", the range 0–2 gets style, 2–4 ("3张")
	 * gets style2, and 3–5 gets style again. The text is expected to contain 张 after 有.
	 */
	public void setText(String text) {
		if (text.contains("有")) {
			int youIndex = text.indexOf("有");
			int zhangIndex = text.indexOf("张");
			SpannableString s = new SpannableString(text);
			int style = ResourceHelper.style(this, "trl_text_style");
			int style2 = ResourceHelper.style(this, "trl_text_style2");

			s.setSpan(new TextAppearanceSpan(this, style), 0, youIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new TextAppearanceSpan(this, style2), youIndex + 1, zhangIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new TextAppearanceSpan(this, style), zhangIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvyes_no.setText(s, TextView.BufferType.SPANNABLE);
		} else {
			Logs.i("2:" + text);
			mTvyes_no.setText(text);
		}
	}



	/**
	 * Matches by substring, so any URL containing one of the callback fragments counts as the
	 * return page.
	 */
	private boolean isContains(String url){
				for (int i = 0; i < mCallbackurl.length; i++) {
					if(url.contains(mCallbackurl[i]))
						return true;
				}
		return false;
	}



	/**
	 * Applied before each load from wap or hftPay. It enables JavaScript, popups and DOM storage,
	 * and attaches the client above.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void setmWebviewProperty() {
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持js脚本
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
		webSettings.setDomStorageEnabled(true);//开启localStorage,IndexedDB存储
		mWebview.setWebViewClient(webviewClient);
	}

	/**
	 * Receives PayModel's callbacks and turns each into a UI change on this activity.
	 */
	private class MyPayListener implements PayListener {
		@Override
		public void loadingDialog() {
			if (mLoadingProgressDialog.isShowing()) {
				mLoadingProgressDialog.dismiss();
			}
		}

		@Override
		public void toast(String msg) {
			JJYXSDK.getInstance().tip(msg);
		}

		@Override
		public void orderDataBack(Order result) {
			showData(result);
			showContent(true, "");
		}

		@Override
		public void error(String s) {
			showContent(false, s);
		}

		@Override
		public void payResultBack(JJYXPayResult result, String msg) {
			JJYXSDK.getInstance().onPayResult(new PayResult(result.getResultCode(),result.getOrderid(),msg));
			// Waits 500 ms after reporting the result before closing the activity.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					finish();
				}
			}, 500);


		}



		/**
		 * Refuses to open the page when offline. Otherwise it stores the callback fragments and
		 * shows the WebView and close button over the order view.
		 */
		@Override
		public void wap(String url, String callbackurl) {

			if(!JJYXHttpManage.isNetworkAvailable(getApplicationContext())){
				JJYXSDK.getInstance().tip("网络异常");
				return;
			}
			// The callback string is split on a literal pipe, for example "x/ok|y/done" gives two
			// fragments.
			mCallbackurl = callbackurl.split("\\|");
			setmWebviewProperty();
			// Cleared before each load; the error callbacks set it again.
			webLoadError = false;
			mWebview.setVisibility(View.VISIBLE);
			mBtColse.setVisibility(View.VISIBLE);
			mWebview.loadUrl(url);


		}

		/**
		 * Follows the same steps as wap: network check, callback fragments, WebView settings, then
		 * loading the URL.
		 */
		@Override
		public void hftPay(String url, String callbackurl) {
			if(!JJYXHttpManage.isNetworkAvailable(getApplicationContext())){
				JJYXSDK.getInstance().tip("网络异常");
				return;
			}
			mCallbackurl = callbackurl.split("\\|");
			setmWebviewProperty();
			webLoadError = false;
			mWebview.setVisibility(View.VISIBLE);
			mBtColse.setVisibility(View.VISIBLE);
			mWebview.loadUrl(url);
		}




	}



	/**
	 * Switches between the order view and an error message. The error TextView is inflated from
	 * the ViewStub on the first failure and reused after that.
	 */
	private void showContent(boolean isShow, String tipMsg) {
		if (isShow) {
			mSucessView.setVisibility(View.VISIBLE);
			if (mTverror != null) {
				mTverror.setVisibility(View.GONE);
			}
		} else {
			if (mTverror == null) {
				// 首次出错时加载viewstub
				mTverror = (TextView) ((ViewStub) findViewById(ResourceHelper.id(this, "viewstub"))).inflate();
				mTverror.setOnClickListener(this);
			}
			if (mSucessView.getVisibility() == View.VISIBLE) {
				mSucessView.setVisibility(View.GONE);
			}
			mTverror.setVisibility(View.VISIBLE);
			// The message is the tip followed by the 点击重试 suffix.
			mTverror.setText(String.format("%s，点击重试", tipMsg));
		}
	}


}
