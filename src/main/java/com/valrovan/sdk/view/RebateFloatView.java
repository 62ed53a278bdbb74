/*
 * Draws a draggable floating icon in a WindowManager window. A finger drag moves it, a release
 * snaps it to the nearer side edge, and two seconds later a timer swaps in a small side-facing
 * image. The full constructor picks one of two looks from style and shows or hides the red dot
 * from is_show; when the dot is shown it also opens the rebate dialog at once. Tapping opens a web
 * dialog on mUrl. onTouch moves the icon through the shared mWmParams and the flags mIsSlide,
 * mIsRight and mIsSmallIcon, which the timer task also reads. The one-argument constructor only
 * checks a stored flag to decide on a dialog and sets up nothing else.
 */
package com.valrovan.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.sdk.util.AndroidUtil;
import com.valrovan.sdk.util.PreferencesHelper;
import com.valrovan.sdk.util.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RebateFloatView extends LinearLayout implements
        View.OnTouchListener, View.OnClickListener {
    private static final String TAG = RebateFloatView.class.getSimpleName();
    private Activity mActivity;
    private ImageView rebateImg;
    private TextView red_tips;
    /**
     * Touch offset inside the view at ACTION_DOWN. mTouchStartY shifts the landscape y, and both
     * values are zeroed on ACTION_UP.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Measured once in init and subtracted from the raw y kept in the y field.
     */
    private int mStatusBarHeight;
    /**
     * True while the collapsed side image is shown; the next ACTION_DOWN restores the full icon.
     */
    private boolean mIsSmallIcon;
    /**
     * The edge the icon snaps to, set by comparing the release point with half the screen width.
     */
    private boolean mIsRight;
    /**
     * True from the first drag move until release; the auto-hide task skips collapsing while it is
     * set.
     */
    private boolean mIsSlide;
    /**
     * Position changes are written to x and y here and then applied with updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    /**
     * Initialized with the field declarations, which run after super(context), so getContext() is
     * already set at that point.
     */
    private WindowManager wm = (WindowManager) getContext()
            .getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);

    private float x;
    private float y;
    public static final int REBATE_ICON_DEFAULT_WIDTH = 165;
    public static final int REBATE_ICON_DEFAULT_HEIGHT = 176;
    public static final int REBATE_ICON_SMALL_WIDTH = 85;
    public static final int REBATE_ICON_SMALL_HEIGHT = 135;
    private AnimationDrawable animationDrawable;
    /**
     * Replaced on every autoHide call. ACTION_DOWN cancels the current timer so that a pending
     * collapse does not fire under the finger.
     */
    public TimerTask timerTask;
    public Timer timer;
    /**
     * Raw screen point of ACTION_DOWN, compared with the release point to tell a tap from a drag.
     */
    private float downx = 0;
    private float downy = 0;
    // 是否可点击
    private boolean isCanClick = true;

    private RedBateGetDialog redBateGetDialog;
    private RedBateGetDialogNew redBateGetDialogNew;

    private String mUrl;

    // 是否显示红点 1-显示，其他-隐藏
    private String is_show;
    /**
     * content, tk and type are only passed on to RedBateGetDialog; style chooses the layout and
     * the images.
     */
    private String content;
    private String tk;
    private String style;
    private String type;

    /**
     * Does not inflate a layout, store params or set listeners; it only runs the stored-flag
     * dialog check.
     */
    public RebateFloatView(Activity context) {
        super(context);
        showGetRedBateDialogNew(context);
    }

    public RebateFloatView(Activity context, WindowManager.LayoutParams wmParams, String url, String show_text, String is_show, String tk, String type, String style) {
        super(context);
        this.mUrl = url;
        this.is_show = is_show;
        this.content = show_text;
        this.tk = tk;
        this.type = type;
        this.style = style;
        init(context, wmParams);
    }


    private void init(Activity context, WindowManager.LayoutParams wmParams) {
        this.mWmParams = wmParams;
        this.mActivity = context;
        this.mStatusBarHeight = AndroidUtil.getStatusBarHeight(context);
        Log.e(TAG, "悬浮窗样式---" + style);
        // A null style falls back to "default", so the later style.equals calls never see null.
        if (null == style) {
            style = "default";
        }
        // A style other than "redbag" or "default" inflates nothing and leaves rebateImg and
        // red_tips null. The later branches on style skip those views for such a style too.
        if (style.equals("redbag")) {
            // 红包样式
            inflate(context, ResourcesUtil.get().getLayout("lnfusion_rebate"), this);
            red_tips = (TextView) findViewById(ResourcesUtil.get().getId("redbate_red_tips"));
            rebateImg = (ImageView) findViewById(ResourcesUtil.get().getId("img_rebate"));
            // The frame animation is loaded as a drawable and started here. setHidePosition stops
            // it on collapse, and ACTION_DOWN restarts it.
            animationDrawable = (AnimationDrawable) context.getResources()
                    .getDrawable(ResourcesUtil.get().getDrawable("ln_fusion_rebate_gif"));
            animationDrawable.start();
            rebateImg.setImageDrawable(animationDrawable);

            if (is_show != null && is_show.equals("1")) {
                red_tips.setVisibility(VISIBLE);
            } else {
                red_tips.setVisibility(GONE);
            }

        } else if (style.equals("default")) {
            // 默认样式
            inflate(context, ResourcesUtil.get().getLayout("lnfusion_default"), this);
            rebateImg = (ImageView) findViewById(ResourcesUtil.get().getId("img_float"));
            // The image id comes from the official package's ResourcesUtil, while the layout ids
            // come from the sdk one.
            rebateImg.setImageResource(com.valrovan.official.util.ResourcesUtil.get().getDrawable("lnfusion_default_float"));
            red_tips = (TextView) findViewById(ResourcesUtil.get().getId("redbate_red_tips"));


            if (is_show != null && is_show.equals("1")) {
                red_tips.setVisibility(VISIBLE);
            } else {
                red_tips.setVisibility(GONE);
            }
        }


        // The view is its own touch and click listener, and onTouch's return value decides whether
        // a click also fires.
        setOnTouchListener(this);
        setOnClickListener(this);
        // A rebate to take (the red dot) is offered at once.
        if ("1".equals(is_show)) {
            showGetRedBateDialog();
        }
    }


    private void showGetRedBateDialogNew(Activity context) {

        // The flag is kept in the preferences named "deviceId" under "isShowRed". Once it is true,
        // this dialog is not shown again until that data is cleared.
        PreferencesHelper sharedPreferences = new PreferencesHelper(context, "deviceId");

        if (!sharedPreferences.getBoolean("isShowRed", false)) {
            this.redBateGetDialogNew = new RedBateGetDialogNew(context,
                    ResourcesUtil.get().getStyle("MyDialogStyle"));
            redBateGetDialogNew.show();
            // Made non-cancelable after show, so back presses and outside touches do not close it.
            redBateGetDialogNew.setCancelable(false);
            sharedPreferences.setBoolean("isShowRed", true);
            Log.e("lnsdk", "首次-红包是否显示-" + sharedPreferences.getBoolean("isShowRed", false));
        } else {
            Log.e("lnsdk", "非首次-红包是否显示-" + sharedPreferences.getBoolean("isShowRed", false));
        }

        // The status bar height is only logged here.
        int statusBarHeight = AndroidUtil.getStatusBarHeight(context);
        Log.e("lnsdk", statusBarHeight + "");
    }

    private void showGetRedBateDialog() {
        // Passes this view along with the text, tk and type values given to the constructor.
        this.redBateGetDialog = new RedBateGetDialog(mActivity, content, RebateFloatView.this, tk, type,
                ResourcesUtil.get().getStyle("MyDialogStyle"));
        redBateGetDialog.show();
        redBateGetDialog.setCancelable(false);
        int statusBarHeight = AndroidUtil.getStatusBarHeight(mActivity);
        Log.e("lnsdk", statusBarHeight + "");
    }


    /**
     * 更新浮动球位置
     *
     * @param event
     */
    private void updateViewPosition(MotionEvent event) {
        // Marks a drag in progress so that an already scheduled auto-hide does not collapse the
        // icon mid-drag.
        mIsSlide = true;
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        // x puts the view's left edge one view width left of the finger, and y is measured from
        // the screen's vertical middle. Landscape example: screen height 1080, raw y 700, touch
        // offset 30 and view height 176 give 700 - 30 - 540 + 88 = 218.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mWmParams.x = (int) (event.getRawX() - getWidth());
            mWmParams.y = (int) (event.getRawY() - mTouchStartY - AndroidUtil.getScreenPixHeight(mActivity) / 2
                    + getHeight() / 2);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mWmParams.x = (int) (event.getRawX() - getWidth());
            // Portrait ignores the touch offset: screen height 1920 and raw y 1200 give y = 1200 -
            // 960 = 240.
            mWmParams.y = (int) (event.getRawY() - AndroidUtil.getScreenPixHeight(mActivity) / 2);
        }
        // Any other orientation value leaves x and y unchanged, but the layout is still updated.
        wm.updateViewLayout(this, mWmParams);
    }


    /**
     * 更新浮动球位置
     *
     * @param event
     */
    private void updateViewDefaultPosition(MotionEvent event) {
        // Example: with screen width 1080, a release at raw x 700 gives 700 > 540, so the icon
        // snaps right.
        mIsRight = event.getRawX() > AndroidUtil.getScreenPixWidth(mActivity) / 2;
        // Passing false moves x to the chosen edge but keeps the full image.
        setHidePosition(false);

        // The orientation is read again here, as dragging does on every move.
        int ori = mActivity.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mWmParams.y = (int) (event.getRawY() - mTouchStartY - AndroidUtil.getScreenPixHeight(mActivity) / 2
                    + getHeight() / 2);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mWmParams.y = (int) (event.getRawY() - AndroidUtil.getScreenPixHeight(mActivity) / 2);
        }

        wm.updateViewLayout(this, mWmParams);
        // Cleared only after the layout update; autoHide then schedules the collapse two seconds
        // later.
        mIsSlide = false;
        autoHide();
    }

    /**
     * 设置隐藏位置
     *
     * @param isHide
     */
    private void setHidePosition(boolean isHide) {
        // The right edge is the full screen width and the left edge is 0. Only mWmParams and the
        // image change here, so callers apply the change with updateViewLayout.
        mWmParams.x = mIsRight ? AndroidUtil.getScreenPixWidth(mActivity) : 0;
        if (isHide) {
            if (style.equals("redbag")) {
                // 红包样式
                rebateImg.setImageResource(ResourcesUtil.get()
                        .getDrawable(mIsRight ? "ln_fusion_rebate_small_right" : "ln_fusion_rebate_small_left"));
            } else if (style.equals("default")) {
                // 默认样式
                rebateImg.setImageResource(ResourcesUtil.get()
                        .getDrawable(mIsRight ? "lnfusion_default_float_right" : "lnfusion_default_float_left"));
            }

            // Read by ACTION_DOWN to decide whether to restore the full icon.
            mIsSmallIcon = true;
            if (style.equals("redbag")) {
                // 红包样式
                animationDrawable.stop();
            }
        }
    }

    public void autoHide() {
        // Each call makes a new Timer. Its thread only posts to the main looper, because the view
        // and the WindowManager update have to run on the UI thread.
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper
                        .getMainLooper());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A drag that started after scheduling keeps the icon expanded.
                        if (!mIsSlide) {
                            try {
                                setHidePosition(true);
                                wm.updateViewLayout(RebateFloatView.this, mWmParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        };
        // One-shot run after 2000 ms.
        timer.schedule(timerTask, 2000);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        boolean isDrag = false;
        x = event.getRawX();
        y = event.getRawY() - mStatusBarHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                downx = event.getRawX();
                downy = event.getRawY();
                // A collapse still pending from an earlier release is dropped.
                if (timer != null) {
                    timer.cancel();
                }
                // Restores a collapsed icon: the full image returns at the same edge, and the
                // redbag animation restarts.
                if (mIsSmallIcon) {
                    setHidePosition(false);

                    if (style.equals("redbag")) {
                        // 红包样式
                        rebateImg.setImageDrawable(animationDrawable);
                    } else if (style.equals("default")) {
                        // 默认样式
                        rebateImg.setImageResource(ResourcesUtil.get()
                                .getDrawable("lnfusion_default_float"));
                    }
                    wm.updateViewLayout(this, mWmParams);

                    mIsSmallIcon = false;

                    if (style.equals("redbag")) {
                        // 红包样式
                        animationDrawable.start();
                    }

                }
                break;

            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);

                break;

            case MotionEvent.ACTION_UP:
                // Every release, tap or drag, snaps the icon to an edge and restarts the auto-hide
                // timer.
                updateViewDefaultPosition(event);
                float upx = event.getRawX();
                float upy = event.getRawY();

                mTouchStartX = mTouchStartY = 0;

                // A move of more than 5 pixels on either axis counts as a drag. Down at (100, 200)
                // and up at (104, 203) stays a tap; up at (110, 200) is a drag.
                if (Math.abs(downx - upx) > 5 || Math.abs(downy - upy) > 5) { // 滑动
                    isDrag = true;
                }
                break;

            default:
                break;

        }
        // Returning true on a drag's ACTION_UP keeps the view's own touch handling from seeing the
        // release, so no click fires. A tap returns false, and onClick runs.
        return isDrag;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while setIsCanClick(false) is in effect.
        if (isCanClick) {
            showWebView();
        }
    }

    // 是否可点击
    public void setIsCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    /**
     * 打开红包详情面板
     */
    public void showWebView() {
        // Checked again because showWebView is public and can be called without a click.
        if (isCanClick) {

            // Both known styles just hide the red dot, so opening the panel clears it.
            if (style.equals("redbag")) {
                // 红包样式
                red_tips.setVisibility(GONE);
            } else if (style.equals("default")) {
                // 默认样式
                red_tips.setVisibility(GONE);
            }

            // The web dialog is made non-cancelable and given an empty view listener.
            new LnWebViewDialog(mActivity, mUrl)
                    .setCancel(false)
                    .setDialogViewListener(
                            new LnWebViewDialog.DialogViewListener() {
                                @Override
                                public void bindViewListener(LnWebViewDialog dialog) {
                                }
                            }).show();
        }
    }


    /**
     * Returns this same instance.
     */
    public RebateFloatView getRebateFloatView() {
        return this;
    }
}
