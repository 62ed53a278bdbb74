/*
 * Builds and shows a floating overlay view from the server's initial settings. The constructor
 * measures the screen and calls initialize. initialize fills a Floater with the visibility flag, a
 * fixed position fraction and up to three menu entries, then prepares overlay LayoutParams and the
 * MyFloatView. show adds that view once, and hide cancels its timers and removes it. The added
 * flag is kept in step with the WindowManager, so the view is not added twice and a view that was
 * never attached is not removed.
 */
package com.valrovan.official.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.valrovan.official.common.AppState;
import com.valrovan.official.util.DeviceUtils;
import com.valrovan.official.view.MyFloatView;
import com.valrovan.official.vo.FloatMenu;
import com.valrovan.official.vo.Floater;

import java.util.ArrayList;

/**
 * 悬浮窗管理类
 */
@SuppressLint("RtlHardcoded")
public class FloatWindowManager {
    private static FloatWindowManager instance = null;
    /**
     * 保存整个屏幕的宽度（单位：像素）
     */
    private int screenWidth;

    /**
     * 保存整个屏幕的高度（单位：像素）
     */
    private int screenHeight;

    // 悬浮窗类
    private MyFloatView floatView;
    // WindowManager
    private WindowManager windowManager;

    // 悬浮窗是否已添加
    private boolean added = false;

    // 悬浮窗参数
    private WindowManager.LayoutParams layoutParams;

    // 悬浮窗状态实体类
    private static Floater floater;

    private FloatWindowManager(Context context) {
        // 获取屏幕的宽和高
        screenWidth = DeviceUtils.getScreenWidth(context);
        // Width and height must be set before initialize runs, since the window height and
        // position are derived from them.
        screenHeight = DeviceUtils.getScreenHeight(context);

        initialize(context);
    }

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    /**
     * 暴露出去使用
     * @param peer 单例
     */
    public static void setInstance(FloatWindowManager peer) {
        // Replaces the shared instance. Setting null makes the next getInstance build a fresh one
        // from current AppState values.
        instance = peer;
    }

    public void show() {
        if (windowManager != null && floatView != null) {
            // is_show comes from is_float in the initial result, so a disabled float window is
            // never added.
            if (!floater.is_show.equals("1")) {
                return;
            }
            if (added) {
                return;
            }
            // 添加悬浮窗的视图
            try {
                windowManager.addView(floatView, layoutParams);
                added = true;
            } catch (Exception e) {
                e.printStackTrace();
                // 悬浮窗权限未拿到，避免退出稍后闪退问题
                added = false;
            }
        }
    }

    public void hide() {
        // hide时候，取消掉Timer
        if (floatView == null) {
            return;
        }
        // The view's timers are cancelled before removal, and this runs even when the view was
        // never added.
        if (floatView.timer != null) {
            floatView.timer.cancel();
        }
        if (floatView.timerTask != null) {
            floatView.timerTask.cancel();
        }

        // 从界面移除
        if (windowManager != null) {
            // Removal happens only when show succeeded, since removing a view that is not attached
            // would throw.
            if(floatView != null && added) {
                windowManager.removeView(floatView);
                added = false;
            }
        }
    }

    /**
     * 初始化窗口管理类，初始化基本的悬浮窗参数pos,x, y
     *
     * @param context the context
     */
    public void initialize(Context context) {

        floater = new Floater();
        // 1. 是否显示
        floater.is_show = AppState.initialResult.is_float ? "1" : "0";
        // 2. X轴百分比
        floater.x = "0";

        // 3. Y轴百分比
        floater.y = "0.5";
        // 4. Menus
        floater.menus = new ArrayList<FloatMenu>();
        // Menus are added in the fixed order user, kefu, bbs, each only when its flag in the
        // initial result is set.
        if (AppState.initialResult.is_user) {
            FloatMenu floatMenu = new FloatMenu();
            floatMenu.sign = "user";
            floatMenu.url = AppState.initialResult.user_url;
            floater.menus.add(floatMenu);
        }
        if (AppState.initialResult.is_customer) {
            FloatMenu floatMenu = new FloatMenu();
            floatMenu.sign = "kefu";
            floatMenu.url = AppState.initialResult.customer_url;
            floater.menus.add(floatMenu);
        }
        if (AppState.initialResult.is_bbs) {
            FloatMenu floatMenu = new FloatMenu();
            floatMenu.sign = "bbs";
            floatMenu.url = AppState.initialResult.bbs_url;
            floater.menus.add(floatMenu);
        }

        if (floater == null) {
            return;
        }

        // 使用application级别的windowManager
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // 窗口管理类的布局参数, 设置TYPE为系统级别的悬浮窗
        layoutParams = new WindowManager.LayoutParams();
        // Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for app overlays; older
        // releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其它可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Height is a twelfth of the screen width; for example, 1080 px wide gives 90 px.
        layoutParams.height = screenWidth / 12;

        try {
            // pos 7 pins the view to the top-left, 4 uses the floater fractions, and 1 uses the
            // bottom-left. Any other value keeps the LayoutParams default x and y of 0.
            if (AppState.initialResult.pos == 7) {
                layoutParams.x = 0;
                layoutParams.y = 0;
            } else if (AppState.initialResult.pos == 4) {
                layoutParams.x = (int) (screenWidth * Float.valueOf(floater.x));

                // With y fraction 0.5 on a screen 1920 px tall and 1080 px wide, y = 960 - 90 =
                // 870, so the view's bottom edge sits at mid-height.
                layoutParams.y = (int) (screenHeight * Float.valueOf(floater.y)) - layoutParams.height;

            } else if (AppState.initialResult.pos == 1) { // 屏幕左下角
                layoutParams.x = 0;
                // For example, 1920 - 90 = 1830 places the view flush with the bottom edge.
                layoutParams.y = screenHeight - layoutParams.height; // 下侧最下
            }
        } catch (Exception e) { // 避免缺少参数
            layoutParams.x = 0;
            layoutParams.y = 0;
        }

        floatView = new MyFloatView(context, layoutParams, floater.menus);
    }

}
