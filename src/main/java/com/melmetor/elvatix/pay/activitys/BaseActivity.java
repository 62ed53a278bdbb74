/*
 * Base activity that switches a screen between a subclass-supplied content view and an empty view
 * used for loading and error states. The empty view's text and progress bar are looked up by
 * resource name on the first showError or showLoading call, then cached in shared fields. Tapping
 * the error text calls showLoading and then the subclass's emptyViewLoadind reload hook. The class
 * also has helpers for formatting messages, flagging EditText errors and toggling password
 * visibility.
 */
package com.melmetor.elvatix.pay.activitys;

import android.app.Activity;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

public abstract class BaseActivity extends Activity {
    public String getRequestErrorText(String text) {
        // Appends the retry suffix after a slash, e.g. "Timeout" becomes "Timeout/点击重试".
        return String.format("%s/点击重试", text);
    }

    public String respToast(String text, int result) {
        // The int is printed through %s, e.g. ("Failed", 3) gives "Failed(3)".
        return String.format("%s(%s)", text, result);
    }

    public void setEditTextErrorHint(EditText editText, String hint) {
        editText.setError(hint);
        // Focusing the field puts the cursor on the input that carries the error.
        editText.requestFocus();
    }


    TextView textView;
    ProgressBar progressBar;

    /**
     * 显示加载错误信息
     */
    protected void showError(String string) {
        getContentView().setVisibility(View.GONE);
        getEmptyView().setVisibility(View.VISIBLE);
        // Both views are set together, so a null textView means neither is cached yet; the retry
        // listener is attached only on this first lookup.
        if (null == textView) {
            textView = (TextView) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(), "tv_empty_view"));
            progressBar = (ProgressBar) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(), "pb_empty_view"));
            textView.setOnClickListener(onClickListener);
        }
        // Error state: the spinner is hidden and the tappable message is shown.
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(string);
    }

    /**
     * 显示loading...
     */
    protected void showLoading() {
        getContentView().setVisibility(View.GONE);
        getEmptyView().setVisibility(View.VISIBLE);
        if (null == textView) {
            textView = (TextView) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(), "tv_empty_view"));
            progressBar = (ProgressBar) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(), "pb_empty_view"));
            textView.setOnClickListener(onClickListener);
        }
        // Loading state hides the message, so it cannot be tapped again while loading.
        textView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示content
     */
    protected void showContent() {
        getEmptyView().setVisibility(View.GONE);
        getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * 都不显示
     */
    protected void unshow() {
        getEmptyView().setVisibility(View.GONE);
        getContentView().setVisibility(View.GONE);
    }

    protected abstract View getEmptyView();

    protected abstract View getContentView();

    protected abstract void emptyViewLoadind();

    /**
     * Calls showLoading before the reload hook, so the spinner is visible while the subclass
     * reloads.
     */
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showLoading();
            emptyViewLoadind();
        }
    };


    /**
     * By default navigation closes the activity; subclasses can override this.
     */
    protected void onNavigationOnClick(View v) {
        finish();
    }

    /**
     * 按钮菜单
     */
    protected void onMenuItemClick(MenuItem menuItem) {
    }

    private OnClickListener navClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onNavigationOnClick(v);
        }
    };

    public static void showPassword(EditText editText, boolean isShowPassword) {
        if (isShowPassword) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Spannable spanText = editText.getText();
        // Puts the cursor after the last character; for text of length 6 it lands at index 6.
        Selection.setSelection(spanText, spanText.length());
    }
}
