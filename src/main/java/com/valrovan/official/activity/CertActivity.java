/*
 * Runs a real-name certification form whose submit button hands the typed name and id card to
 * CertPresenter. The presenter answers through onCertResult, which reports the outcome to
 * CertResult and closes the screen. The two launch flags travel as extras and are read back later:
 * "closable" decides in onCreate whether the close button shows, and "isForce" is read only when
 * the result arrives. Other classes in this package reach the form fields and the finish call
 * through the static helpers, not the private fields.
 */
package com.valrovan.official.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrovan.official.presenter.CertPresenter;
import com.valrovan.official.vo.CertResult;

/**
 * Real-name certification: name and id card, submitted through CertPresenter. Closing it asks
 * first (CertCloseListener).
 */
public class CertActivity extends BaseActivity implements CertPresenter.View, View.OnClickListener {

    private CertPresenter mPresenter;
    private EditText mNameEdt;
    private EditText mIdCardEdt;

    public static void start(Context context, String certMsg, long currentTime, long expireTime,
                             boolean isForce, boolean closable) {
        Intent intent = new Intent(context, CertActivity.class);
        // These extra keys must match the strings read back in onCreate and onCertResult.
        intent.putExtra("certMsg", certMsg).putExtra("isForce", isForce).putExtra("closable", closable);
        startScreen(context, intent);
    }

    /**
     * Returns whatever is in the name field, empty text included; this method does no checking.
     */
    static String getRealName(CertActivity activity) {
        return activity.mNameEdt.getText().toString();
    }

    static String getIdCard(CertActivity activity) {
        return activity.mIdCardEdt.getText().toString();
    }

    static void finishCert(CertActivity activity) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_cert"));
        mPresenter = new CertPresenter(this, this);
        ((TextView) findViewById(id("ln4_cert_msg_txt"))).setText(getIntent().getStringExtra("certMsg"));
        mNameEdt = (EditText) findViewById(id("ln4_cert_name_edt"));
        mIdCardEdt = (EditText) findViewById(id("ln4_cert_idcard_edt"));
        findViewById(id("ln4_cert_submit_btn")).setOnClickListener(this);
        View close = findViewById(id("ln4_cert_close_btn"));
        // A missing "closable" extra reads as false, which hides the close button.
        close.setVisibility(getIntent().getBooleanExtra("closable", false) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id("ln4_cert_submit_btn")) {
            // The two trailing arguments are always null from this screen.
            mPresenter.submit(getRealName(this), getIdCard(this), null, null);
        } else {
            // Every click that is not submit is taken as a close, because only the submit and
            // close buttons have this listener. OK hands the choice to CertCloseListener; cancel
            // just dismisses the dialog.
            new AlertDialog.Builder(this).setMessage(string("ln4_cert_close_notice"))
                    .setPositiveButton(android.R.string.ok, new CertCloseListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    @Override
    public void onCertResult(String realName, boolean isAdult, boolean isAllowOnline, String certMsg) {
        // The presenter's message is shown whatever the result.
        showError(certMsg);
        // The answer closes the screen through CertResult's callback: answered (the close button reports
        // false), whether it was forced, and whether the account may play on.
        CertResult.certClose(true, getIntent().getBooleanExtra("isForce", false), isAllowOnline, certMsg);
        finish();
    }
}
