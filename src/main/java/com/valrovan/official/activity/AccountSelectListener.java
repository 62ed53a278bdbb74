/*
 * Fills the login form through the activity's click handler, using the saved record at the row
 * position stored in the tapped view's tag.
 */
package com.valrovan.official.activity;

import android.view.View;

class AccountSelectListener implements View.OnClickListener {
    final LoginActivity.LoginRecordAdapter adapter;

    AccountSelectListener(LoginActivity.LoginRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        LoginActivity.getClickHandler(adapter.activity).fillFields(adapter.getRecord(position));
    }
}
