package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows an unbound account's name and password after its login. Skip closes it; submit opens the
 * bind screen.
 */
public class BindNoticeActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Activity activity, String account, String password, String unionUid, String loginToken) {
        Intent intent = new Intent(activity, BindNoticeActivity.class);
        intent.putExtra(BindNoticeDialog.KEY_USERNAME, account);
        intent.putExtra(BindNoticeDialog.KEY_PSW, password);
        intent.putExtra(BindNoticeDialog.KEY_UID, unionUid);
        intent.putExtra(BindNoticeDialog.KEY_TOKEN, loginToken);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_bind_notice"));
        ((TextView) findViewById(id("ln4_bind_notice_account_txt"))).setText(getIntent().getStringExtra(BindNoticeDialog.KEY_USERNAME));
        ((TextView) findViewById(id("ln4_bind_notice_password_txt"))).setText(getIntent().getStringExtra(BindNoticeDialog.KEY_PSW));
        findViewById(id("ln4_bind_notice_skip_btn")).setOnClickListener(this);
        findViewById(id("ln4_bind_notice_submit_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id("ln4_bind_notice_submit_btn")) {
            BindActivity.start(this);
        }
        finish();
    }
}
