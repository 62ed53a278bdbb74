/*
 * An AlertDialog whose size, background and content are set through chained setters before it is
 * shown, then applied in onCreate. Width and height are fractions of the screen's pixel size,
 * measured when each setter runs. The layout id and the ViewBinder must both be set before the
 * first show, because onCreate uses both. show also makes the window focusable for text input and
 * asks for the soft keyboard.
 */
package com.valrovan.sdk.d;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

public class SizedDialog extends AlertDialog {

    /**
     * Integer rather than int, so that null can mean "not set" and turn into WRAP_CONTENT later.
     */
    private Integer height;
    private Integer width;
    private int backgroundResId;
    private int layoutId;
    private Context context;
    private ViewBinder binder;

    public SizedDialog(Context context) {
        super(context);
        this.context = context;
    }

    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Unset dimensions fall back to WRAP_CONTENT. Dimming is switched off so the screen behind
     * stays undimmed. An unset background keeps the theme's.
     */
    private void applyWindowLayout() {
        if (backgroundResId != 0) {
            getWindow().setBackgroundDrawableResource(backgroundResId);
        }
        getWindow().setDimAmount(0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams param = getWindow().getAttributes();
        if (width == null) {
            width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (height == null) {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        param.width = width;
        param.height = height;
        param.gravity = Gravity.CENTER;
        getWindow().setAttributes(param);
    }

    private int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Truncates toward zero: on a 1080-pixel-wide screen, a ratio of 0.8 gives 864.
     */
    public SizedDialog setWidthRatio(float widthRatio) {
        width = (int) (getScreenWidth(context) * widthRatio);
        return this;
    }

    public SizedDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }


    public SizedDialog setViewBinder(ViewBinder binder) {
        this.binder = binder;
        return this;
    }

    public SizedDialog setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * For example, a 1920-pixel-tall screen with a ratio of 0.5 gives 960.
     */
    public SizedDialog setHeightRatio(float heightRatio) {
        height = (int) (getScreenHeight(context) * heightRatio);
        return this;
    }

    public SizedDialog setBackgroundResId(int resId) {
        this.backgroundResId = resId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content comes first so the binder can find the inflated views; window attributes are
        // applied last, after the window exists.
        setContentView(layoutId);
        binder.bindViewListener(this);

        applyWindowLayout();
    }

    @Override
    public void show() {


        super.show();
        // Clearing these flags after super.show lets editable views in the dialog take focus and
        // receive keyboard input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }
    /**
     * Called once in onCreate, after the content view is set, to wire listeners onto the dialog's
     * views.
     */
    public interface ViewBinder {
        void bindViewListener(SizedDialog dialog);
    }

}
