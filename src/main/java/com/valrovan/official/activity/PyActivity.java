/*
 * Shows a picker of payment channels for one order and starts payment through the channel the user
 * taps. The static starters pack the order, role and amount data into Intent extras; onCreate
 * reads them back, binds the views, and asks the PayContract presenter to place the order. The
 * presenter answers through the PayContract.View callbacks: onGetChannelList builds one tappable
 * item per channel and sizes the dialog for the screen's orientation, and the success callbacks
 * hand off to a web page, a reflected SDK call or APAssist. Cancel and SDK results are reported to
 * CallbackHelper, and the arrow listeners share the mScroll, mScrollLayout and arrow-button
 * fields.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.AppState;
import com.valrovan.official.contract.PayContract;
import com.valrovan.official.contract.impl.PayPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.sdkp.APAssist;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayResult;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 充值通道选择页面
 */
@Deprecated
public class PyActivity extends BaseActivity implements PayContract.View {

    /**
     * Intent extra keys written by startGetPayChannel and read back in initParam. Both sides must
     * change together, because a key that no longer matches reads as null, 0 or, for is_fixed, the
     * default true.
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_GOOD_NAME = "goodName";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_SERVER_NO = "serverNo";
    public static final String EXTRA_ROLE_NAME = "roleName";
    public static final String EXTRA_ROLE_ID = "roleId";
    public static final String EXTRA_EXTENSION = "extension";
    public static final String EXTRA_IS_FIXED = "is_fixed";
    public static final String EXTRA_ROLE_LEVEL = "role_level";

    /**
     * Created in onCreate with this activity as both its Context and its View, so presenter
     * results come back through the PayContract.View overrides below.
     */
    private PayContract.Presenter mPresenter;

    private RelativeLayout mBgLayout;
    private ImageButton mCloseBtn;
    private TextView mInfoGoodnameTxt; //充值的商品
    private TextView mInfoAmountTxt;   //充值的金额
    private TextView mInfoAccountTxt;   //充值的账号
    private HorizontalScrollView mScroll;
    private LinearLayout mScrollLayout;
    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;

    private TextView mTipsTxt;
    private TextView mQqTxt;
    private TextView mWeixinTxt;
    private TextView mPhoneTxt;

    private String mOrderId;
    private String mGoodName;
    /**
     * Amount in hundredths of the displayed unit: setupView divides it by 100, so 650 shows as
     * ￥6.5. onGetChannelList replaces it with the presenter's amount, and later orders and the SDK
     * success result use that replaced value.
     */
    private long mAmount;
    private String mServerNo;
    private String mRoleName;
    private String mRoleId;
    private String mExtension;
    private boolean mIsFixed;//是否定额支付
    private String mRoleLevel;//角色等级

    //竖屏可见通道个数
    private static final int PAY_CHANNEL_MAX_PORT = 3;

    //横屏可见通道个数
    private static final int PAY_CHANNEL_MAX_LAND = 5;

    /**
     * Stores each argument under its EXTRA_ key and starts the activity with the given context; no
     * intent flags are added.
     */
    public static void startGetPayChannel(Context context,
                                          String orderId,
                                          String goodName,
                                          long amount,
                                          String serverNo,
                                          String roleId,
                                          String roleName,
                                          String roleLevel,
                                          String extension,
                                          boolean isFixed) {
        Intent intent = new Intent(context, PyActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_GOOD_NAME, goodName);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_SERVER_NO, serverNo);
        intent.putExtra(EXTRA_ROLE_NAME, roleName);
        intent.putExtra(EXTRA_EXTENSION, extension);
        intent.putExtra(EXTRA_IS_FIXED, isFixed);
        intent.putExtra(EXTRA_ROLE_LEVEL, roleLevel);
        intent.putExtra(EXTRA_ROLE_ID, roleId);
        context.startActivity(intent);
    }

    /**
     * ApiAgent's entry: the game's product name is the good shown, its callback info the server.
     */
    public static void startPy(Context context, String orderId, String productId, long amount, String productName,
                               String roleId, String cbi, String ext, String lanCurrency, boolean isLan) {
        // The ApiAgent arguments are mapped onto startGetPayChannel in its parameter order: isLan
        // becomes the fixed-amount flag, and role name and role level are passed as null.
        startGetPayChannel(context, orderId, productName, amount, cbi, roleId, null, null, ext, isLan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_py"));
        // The presenter is created before initParam and setupView, but placeNewOrder runs only
        // after both. By then the order uses the extras just read, and every view field a
        // presenter callback writes to is already bound.
        mPresenter = new PayPresenter(this, this);

        //初始化 Intent 传递的参数
        initParam();
        //初始化 UI
        setupView();

        mPresenter.placeNewOrder(mOrderId, mGoodName, mAmount, mServerNo, mRoleId, mRoleName, mRoleLevel, mExtension);
    }

    /**
     * 设置页面元素
     */
    private void setupView() {
        // These lookups must finish before any presenter callback arrives, since onGetCoinInfo and
        // onGetChannelList write straight into these views.
        mBgLayout = (RelativeLayout) findViewById(id("ln4_py_bg_layout"));
        mCloseBtn = (ImageButton) findViewById(id("ln4_py_close_btn"));
        mInfoGoodnameTxt = (TextView) findViewById(id("ln4_py_info_goodname_txt"));
        mInfoAmountTxt = (TextView) findViewById(id("ln4_py_info_amount_txt"));
        mInfoAccountTxt = (TextView) findViewById(id("ln4_py_info_account_txt"));
        mScroll = (HorizontalScrollView) findViewById(id("ln4_py_scroll"));
        mScrollLayout = (LinearLayout) findViewById(id("ln4_py_scroll_layout"));
        mLeftBtn = (ImageButton) findViewById(id("ln4_py_left_btn"));
        mRightBtn = (ImageButton) findViewById(id("ln4_py_right_btn"));
        mTipsTxt = (TextView) findViewById(id("ln4_py_tips_txt"));
        mQqTxt = (TextView) findViewById(id("ln4_py_qq_txt"));
        mWeixinTxt = (TextView) findViewById(id("ln4_py_weixin_txt"));
        mPhoneTxt = (TextView) findViewById(id("ln4_py_phone_txt"));

        // One listener instance serves the close button and the three contact lines, and tells
        // them apart by view id.
        PayChannelEvent event = new PayChannelEvent();
        mCloseBtn.setOnClickListener(event);

        mInfoGoodnameTxt.setText(mGoodName);
        // Converts the stored amount for display, for example 1999 becomes ￥19.99.
        mInfoAmountTxt.setText("￥" + String.valueOf((double) mAmount / 100));
        // With no signed-in user the account line is left empty instead of failing on a null user.
        mInfoAccountTxt.setText(AppState.currentUser == null ? "" :
                AppState.currentUser.getAccount());

        // Each contact line is hidden when its value is null or empty. Otherwise it reads
        // label：value and gets the click listener. AppState.initialResult itself must be non-null
        // by this point.
        if (AppState.initialResult.qq == null || "".equals(AppState.initialResult.qq)) {
            mQqTxt.setVisibility(View.GONE);
        } else {
            mQqTxt.setText(AppState.initialResult.txt_qq + "：" +
                    AppState.initialResult.qq);
            mQqTxt.setOnClickListener(event);
        }
        if (AppState.initialResult.weixin == null || "".equals(AppState.initialResult.weixin)) {
            mWeixinTxt.setVisibility(View.GONE);
        } else {
            mWeixinTxt.setText(AppState.initialResult.txt_weixin + "：" +
                    AppState.initialResult.weixin);
            mWeixinTxt.setOnClickListener(event);
        }
        if (AppState.initialResult.phone == null || "".equals(AppState.initialResult.phone)) {
            mPhoneTxt.setVisibility(View.GONE);
        } else {
            mPhoneTxt.setText(AppState.initialResult.txt_phone + "：" +
                    AppState.initialResult.phone);
            mPhoneTxt.setOnClickListener(event);
        }

        // The dialog stays hidden until onGetChannelList has filled and sized the strip, so the
        // empty, unsized layout is not shown.
        mBgLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化 Intent 传递过来的参数
     */
    private void initParam() {
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mGoodName = getIntent().getStringExtra(EXTRA_GOOD_NAME);
        mAmount = getIntent().getLongExtra(EXTRA_AMOUNT, 0);
        mServerNo = getIntent().getStringExtra(EXTRA_SERVER_NO);
        mRoleName = getIntent().getStringExtra(EXTRA_ROLE_NAME);
        mExtension = getIntent().getStringExtra(EXTRA_EXTENSION);
        // A missing extra counts as a fixed-amount payment.
        mIsFixed = getIntent().getBooleanExtra(EXTRA_IS_FIXED, true);
        mRoleLevel = getIntent().getStringExtra(EXTRA_ROLE_LEVEL);
        mRoleId = getIntent().getStringExtra(EXTRA_ROLE_ID);
    }

    @Override
    public void onGetCoinInfo(PayChannel payChannel) {
        // Presenter callback that puts the channel tip text under the strip.
        mTipsTxt.setText(payChannel.getLnTips());
    }

    @Override
    public void onGetChannelList(long amount, List<PayChannel.ChannelInfo> channel) {
        //横屏显示更多通道
        int channelCount = PAY_CHANNEL_MAX_PORT;
        // A screen wider than tall counts as landscape, which raises the visible channel limit
        // from 3 to 5.
        if (AndroidUtil.getScreenPixWidth(this) > AndroidUtil.getScreenPixHeight(this)) {
            channelCount = PAY_CHANNEL_MAX_LAND;
        }

        mAmount = amount;
        // Item width is always a third of the strip's current width, even in landscape; a 600 px
        // strip gives 200 px items. The strip must already be laid out, or getWidth returns 0 and
        // every item gets zero width.
        int itemWidth = mScroll.getWidth() / PAY_CHANNEL_MAX_PORT;

        // 先移除所有 Item
        mScrollLayout.removeAllViews();
        // 添加显示的通道
        ChannelSelectClick select = new ChannelSelectClick();
        for (PayChannel.ChannelInfo info : channel) {
            // Each item is inflated without a parent, so its layout params are set explicitly
            // further down.
            View v = getLayoutInflater().inflate(layout("ln4_py_selector"), null);
            ImageView mImg = (ImageView) v.findViewById(id("ln4_py_selector_img"));
            TextView mTxt = (TextView) v.findViewById(id("ln4_py_selector_txt"));
            // A downloaded bitmap takes precedence over the bundled icon resource id.
            if (info.getIconResBmp() == null) {
                mImg.setImageResource(info.getIconResId());
            } else {
                mImg.setImageBitmap(info.getIconResBmp());
            }
            mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mTxt.setText(info.getName());
            // The tag carries the ChannelInfo that the channel click listener reads back on tap.
            v.setTag(info);
            v.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            mScrollLayout.addView(v);
            v.setOnClickListener(select);
        }

        int count = channel.size();
        // Three layouts follow. Portrait (limit 3) with 2 channels is centred with no arrows, and
        // with 4 channels it scrolls with arrows. Landscape (limit 5) with 4 channels is centred
        // and the dialog is widened, and with 7 channels it scrolls.
        if (count <= PAY_CHANNEL_MAX_PORT) {
            //通道数量只有三个及以下，居中显示
            FrameLayout.LayoutParams scrollParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollParams.gravity = Gravity.CENTER;
            mScrollLayout.setLayoutParams(scrollParams);
            mLeftBtn.setVisibility(View.INVISIBLE);
            mRightBtn.setVisibility(View.INVISIBLE);
        } else if (count <= channelCount) {
            //通道数量超过 3 个但不超过可见数量，居中显示，显示内容不需要滚动
            FrameLayout.LayoutParams scrollParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollParams.gravity = Gravity.CENTER;
            mScrollLayout.setLayoutParams(scrollParams);
            // The dialog grows by one item for each channel beyond three and gives back the
            // arrows' width, since the arrows are collapsed below. With 5 channels, 200 px items
            // and 40 px arrows, the width grows by 2*200-40-40 = 320 px. The change is added to
            // the current width.
            mBgLayout.getLayoutParams().width += (count - PAY_CHANNEL_MAX_PORT) * itemWidth
                    - mLeftBtn.getWidth() - mRightBtn.getWidth();
            //通道全部可见时，不显示左、右切换按钮
            mLeftBtn.setVisibility(View.INVISIBLE);
            mRightBtn.setVisibility(View.INVISIBLE);
            // A zero width makes the hidden arrows take no horizontal space, which the width
            // already subtracted above assumes.
            mLeftBtn.getLayoutParams().width = 0;
            mRightBtn.getLayoutParams().width = 0;
        } else {
            //通道数量超过可见数量，左对齐，超过可见区域的内容需滑动切换，左右切换按钮可见
            FrameLayout.LayoutParams scrollParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mScrollLayout.setLayoutParams(scrollParams);
            //通道数量超过可见数量时，显示左、右切换按钮
            mBgLayout.getLayoutParams().width += (channelCount - PAY_CHANNEL_MAX_PORT) * itemWidth;
            mLeftBtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
        }
        //添加通道左、右切换监听事件
        OnPayChannelShift shift = new OnPayChannelShift(channel.size());
        // The shift listener stores the channel count so it can derive one item's width from the
        // strip's measured width on each tap.
        mLeftBtn.setOnClickListener(shift);
        mRightBtn.setOnClickListener(shift);
        // setOverScrollMode exists from API level 9 (GINGERBREAD). Older devices fall back to
        // removing the fading edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            mScroll.setFadingEdgeLength(0);
        }

        // The dialog is shown only now that items, gravity and widths are in place.
        mBgLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlacenNewOrderSucc(String channelUrl, String orderId, long amount) {
        // The web channel URL opens in PyWebViewActivity and this picker closes; no CallbackHelper
        // call is made here.
        PyWebViewActivity.startPay(this, channelUrl, orderId, amount);
        finish();
    }

    @Override
    public void onPlaceUPPayOrderSucc(String tn, String mode, long orderId, String successUrl) {
        //调起银联支付
        try {
            //判断当前银联支付是否支持
            Class<?> clazz = Class.forName(StringUtils.charImplode(new int[]{
                    99, 111, 109, 46, 117, 110, 105, 111, 110, 112, 97, 121, 46, 85, 80, 80, 97, 121, 65, 115, 115, 105, 115, 116, 69, 120
            }));
            // The class and a static method taking a Context and four Strings are resolved by
            // reflection, with their names rebuilt by StringUtils.charImplode from code-point
            // arrays. A missing class or method lands in the catch below.
            Method method = clazz.getMethod(StringUtils.charImplode(new int[]{
                    115, 116, 97, 114, 116, 80, 97, 121
            }),
                    Context.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class);
            // Null is the receiver for the static call. The arguments are this activity, two
            // nulls, then tn and mode.
            method.invoke(null, this, null, null, tn, mode);
        } catch (Exception e) {
            // Any failure, including an exception raised inside the SDK call and wrapped by
            // invoke, reports -106 with the not-supported message. The activity stays open, so the
            // user can pick another channel.
            e.printStackTrace();
            CallbackHelper.onChargeFailure(
                    -106,
                    string("ln4_py_up_not_support"));
        }
    }

    @Override
    public void onPlaceAliPayOrderSucc(String payInfo, String appId, String sellerId,
                                       String privateKey, String publicKey, String alipayPublicKey,
                                       long orderAmount, String via) {
        // Only sellerId, payInfo and appId are trimmed, and a null value stays null. The three
        // keys are passed on exactly as received.
        sellerId = sellerId != null ? sellerId.trim() : sellerId;
        payInfo = payInfo != null ? payInfo.trim() : payInfo;
        // APAssist is built from the trimmed credentials. doPay gets the order string, the good
        // name from the intent, a tip string and the amount the presenter supplied, not mAmount.
        APAssist.newInstance(
                this,
                appId != null ? appId.trim() : appId,
                sellerId,
                privateKey,
                publicKey,
                alipayPublicKey
        ).doPay(payInfo, mGoodName, string("ln4_py_py_tips"), orderAmount);
    }

    @Override
    public void onShowNotice(String bltContent) {
        // A null bulletin shows no dialog; an empty one still opens it.
        if (bltContent != null)
            NoticeDialogActivity.showNoticeDialog(this,
                    string("ln4_py_bulletin"), bltContent, null);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. Cancellation is then reported with the same code and
        // message that the close button uses.
        super.onBackPressed();
        //返回时支付失败
        CallbackHelper.onChargeFailure(
                -102,
                string("ln4_py_cancel"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收银联支付返回的数据
        if (data == null)
            return;
        // Results are dispatched on the pay_result extra alone; the request and result codes are
        // not examined. Success reports mAmount tagged PAY_TYPE_UPACP, and fail and cancel report
        // -106 and -102.
        Bundle extras = data.getExtras();
        String result = extras.getString("pay_result");
        if (result != null) {
            if (result.equalsIgnoreCase("success")) {
                //支付成功
                PayResult payResult = new PayResult();
                payResult.setAmount(mAmount);
                payResult.setPayIdentify(PayChannel.PAY_TYPE_UPACP);
                CallbackHelper.onChargeSuccess(payResult);
            } else if (result.equalsIgnoreCase("fail")) {
                //支付失败
                CallbackHelper.onChargeFailure(
                        -106,
                        string("ln4_py_fail"));
            } else if (result.equalsIgnoreCase("cancel")) {
                //取消支付
                CallbackHelper.onChargeFailure(
                        -102,
                        string("ln4_py_cancel"));
            }
            // The activity finishes for any non-null pay_result, including a value matching none
            // of the three branches, which gets no callback.
            finish();
        }
    }

    /**
     * 通道切换监听事件
     */
    private class OnPayChannelShift implements View.OnClickListener {

        /**
         * Channel count at the time the list was built; onClick divides the strip's width by it to
         * get one item's width.
         */
        private int channelSize;

        public OnPayChannelShift(int channelSize) {
            this.channelSize = channelSize;
        }

        @Override
        public void onClick(View v) {
            // Worked example: a 1000 px strip with 5 channels gives 200 px items. A scroll of 450
            // leaves a remainder of 50. Left scrolls by -50-200 = -250 to 200, and right scrolls
            // by 200+200-50 = 350 to 800, both item boundaries. At an exact boundary such as 400,
            // right moves by one item to 600.
            int width = mScrollLayout.getWidth() / channelSize;
            // 获取到当前横向拖动的距离除以 Item 宽度的残余值
            int scrollX = mScroll.getScrollX() % width;
            if (v.getId() == mLeftBtn.getId()) {
                // 修正位置
                mScroll.smoothScrollBy(-scrollX - width, 0);
                shiftDelay();
            } else if (v.getId() == mRightBtn.getId()) {
                shiftDelay();
                if (scrollX != 0) {
                    mScroll.smoothScrollBy(width + width - scrollX, 0);
                } else {
                    mScroll.smoothScrollBy(width, 0);
                }
            }
        }

        /**
         * 避免连续点击导致 View 错位，锁定点击间隔
         */
        private void shiftDelay() {
            // Both arrows and the strip are locked for 250 ms while the smooth scroll runs. The
            // posted Runnable unlocks them on mScroll's UI-thread queue.
            mLeftBtn.setEnabled(false);
            mRightBtn.setEnabled(false);
            mScroll.setEnabled(false);
            mScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLeftBtn.setEnabled(true);
                    mRightBtn.setEnabled(true);
                    mScroll.setEnabled(true);
                }
            }, 250);
        }
    }

    /**
     * 通道的列表中，每个通道的点击事件
     */
    private class ChannelSelectClick implements View.OnClickListener {

        /**
         * 用户点击选择一个通道时动作
         *
         * @param channel 通道信息
         */
        private void onSelect(PayChannel.ChannelInfo channel) {
            // SDK channels are dispatched by identify to the bank-card or Alipay order call, and
            // any other SDK identify, WeChat included, places no order. Channels that are not SDK
            // go to placeWebPayOrder. Every call passes the intent's order data with this
            // channel's client identify.
            if (channel.isSdk()) {
                if (PayChannel.PAY_TYPE_UPACP.equals(channel.getIdentify())) {
                    //银联支付
                    mPresenter.placeUPPayOrder(mOrderId, mGoodName, mAmount, channel
                            .getClientIdentify(), mServerNo, mRoleId, mRoleName, mRoleLevel, mExtension);
                } else if (PayChannel.PAY_TYPE_ALIPAY.equals(channel.getIdentify())) {
                    //支付宝支付
                    mPresenter.placeAliPayOrder(mOrderId, mGoodName, mAmount, channel
                            .getClientIdentify(), mServerNo, mRoleId, mRoleName, mRoleLevel, mExtension);
                } else if (PayChannel.PAY_TYPE_WECHAT.equals(channel.getIdentify())) {
                    //微信支付暂不处理
                }
            } else {
                //非 SDK 通道
                mPresenter.placeWebPayOrder(mOrderId, mGoodName, mAmount, channel
                        .getClientIdentify(), mServerNo, mRoleId, mRoleName, mRoleLevel, mExtension);
            }
        }

        @Override
        public void onClick(View v) {
            // The cast relies on the ChannelInfo tag set when the item was built in
            // onGetChannelList.
            onSelect((PayChannel.ChannelInfo) v.getTag());
        }
    }

    /**
     * 通道切换监听事件
     */
    class ChannelShiftClick implements View.OnClickListener {

        private int channelSize;

        public ChannelShiftClick(int channelSize) {
            this.channelSize = channelSize;
        }

        @Override
        public void onClick(View v) {
            // The item-width and remainder arithmetic is the same as in OnPayChannelShift.
            int width = mScrollLayout.getWidth() / channelSize;
            // 获取到当前横向拖动的距离除以 Item 宽度的残余值
            int scrollX = mScroll.getScrollX() % width;
            if (v.getId() == mLeftBtn.getId()) {
                // 修正位置
                mScroll.smoothScrollBy(-scrollX - width, 0);
                shiftDelay();
            } else if (v.getId() == mRightBtn.getId()) {
                shiftDelay();
                if (scrollX != 0) {
                    mScroll.smoothScrollBy(width + width - scrollX, 0);
                } else {
                    mScroll.smoothScrollBy(width, 0);
                }
            }
        }

        /**
         * 避免连续点击导致 View 错位，锁定点击间隔
         */
        private void shiftDelay() {
            mLeftBtn.setEnabled(false);
            mRightBtn.setEnabled(false);
            mScroll.setEnabled(false);
            // The unlock is a ShiftEnableTask, which re-enables the same three views after the
            // same 250 ms.
            mScroll.postDelayed(new ShiftEnableTask(this), 250);
        }
    }


    /**
     * 通道的列表中，每个通道的点击事件
     */
    private class OnPayChannelSelect implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PayChannel.ChannelInfo channel = (PayChannel.ChannelInfo) v.getTag();
            onSelectPayChannel(channel);
        }

        /**
         * 用户点击选择一个通道时动作
         *
         * @param channel 通道信息
         */
        private void onSelectPayChannel(PayChannel.ChannelInfo channel) {
            // Unlike ChannelSelectClick, a channel that is not SDK places no order here; only the
            // bank-card and Alipay SDK identifies do.
            if (channel.isSdk()) {
                if (PayChannel.PAY_TYPE_UPACP.equals(channel.getIdentify())) {
                    //银联支付
                    mPresenter.placeUPPayOrder(mOrderId, mGoodName, mAmount, channel
                            .getClientIdentify(), mServerNo, mRoleId, mRoleName, mRoleLevel, mExtension);
                } else if (PayChannel.PAY_TYPE_ALIPAY.equals(channel.getIdentify())) {
                    //支付宝支付
                    mPresenter.placeAliPayOrder(mOrderId, mGoodName, mAmount, channel
                            .getClientIdentify(), mServerNo, mRoleId, mRoleName, mRoleLevel, mExtension);
                } else if (PayChannel.PAY_TYPE_WECHAT.equals(channel.getIdentify())) {
                    //微信支付暂不处理
                }
            }
        }
    }

    /**
     * Handles the close button and the contact lines by comparing view ids. setupView attaches it
     * to a contact line only when that line's value is non-empty.
     */
    private class PayChannelEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mCloseBtn.getId() == v.getId()) {
                // The activity finishes before the cancel is reported, while onBackPressed
                // finishes through super before reporting.
                finish();
                //取消充值
                CallbackHelper.onChargeFailure(
                        -102,
                        string("ln4_py_cancel"));
            } else if (mQqTxt.getId() == v.getId()) {
                // Copies the raw contact value, and the toast names the contact by its label text.
                copy(AppState.initialResult.qq, AppState.initialResult.txt_qq);
            } else if (mWeixinTxt.getId() == v.getId()) {
                copy(AppState.initialResult.weixin, AppState.initialResult.txt_weixin);
            } else if (mPhoneTxt.getId() == v.getId()) {
                call(AppState.initialResult.phone);
            }
        }

        /**
         * 拨打电话
         *
         * @param phone 号码
         */
        void call(String phone) {
            // Delegates to the activity's systemCall with the raw phone string.
            systemCall(phone);
        }

        /**
         * 复制文本
         *
         * @param str     内容
         * @param content 显示名
         */
        void copy(String str, String content) {
            systemCopy(str);
            // The toast reads the copied-prefix string followed by the contact's label, for
            // example the prefix plus the QQ label.
            Toast.makeText(PyActivity.this, string("ln4_py_copied") + content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 联系方式的点击事件
     */
    private class ContactClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mCloseBtn.getId() == v.getId()) {
                finish();
                //取消充值
                CallbackHelper.onChargeFailure(
                        -102,
                        string("ln4_py_cancel"));
            } else if (mQqTxt.getId() == v.getId() || mWeixinTxt.getId() == v.getId()) {
                // QQ and WeChat share one copy call. ident and content start empty and are
                // replaced by the pair that matches the tapped view.
                String ident = "";
                String content = "";
                if (mQqTxt.getId() == v.getId()) {
                    ident = AppState.initialResult.qq;
                    content = AppState.initialResult.txt_qq;
                } else if (mWeixinTxt.getId() == v.getId()) {
                    ident = AppState.initialResult.weixin;
                    content = AppState.initialResult.txt_weixin;
                }
                copy(ident, content);
            } else if (mPhoneTxt.getId() == v.getId()) {
                call(AppState.initialResult.phone);
            }
        }

        /**
         * 拨打电话
         *
         * @param phone 号码
         */
        void call(String phone) {
            // Delegates to the activity's systemCall with the raw phone string.
            systemCall(phone);
        }

        /**
         * 复制文本
         *
         * @param str     内容
         * @param content 显示名
         */
        void copy(String str, String content) {
            // Copies through the activity's systemCopy, then shows the same prefix-plus-label
            // toast as PayChannelEvent.
            systemCopy(str);
            Toast.makeText(PyActivity.this, string("ln4_py_copied") + content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlocks the arrows and the strip after a shift.
     */
    class ShiftEnableTask implements Runnable {
        /**
         * The constructor argument is accepted but not stored; the task depends only on the
         * activity's view fields.
         */
        ShiftEnableTask(ChannelShiftClick click) {
        }

        @Override
        public void run() {
            // Posted through mScroll.postDelayed, so this runs on the UI thread and may touch the
            // views directly.
            mLeftBtn.setEnabled(true);
            mRightBtn.setEnabled(true);
            mScroll.setEnabled(true);
        }
    }
}
