package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts BindNoticeDialog after an unbound account's login: its name and password, the skip
 * countdown, and submit to the bind screen. The screen closes with the dialog.
 */
public class BindNoticeActivity extends BaseActivity {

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
        Intent intent = getIntent();
        BindNoticeDialog.show(this, intent.getStringExtra(BindNoticeDialog.KEY_USERNAME),
                intent.getStringExtra(BindNoticeDialog.KEY_PSW), intent.getStringExtra(BindNoticeDialog.KEY_UID),
                intent.getStringExtra(BindNoticeDialog.KEY_TOKEN));
    }
}
