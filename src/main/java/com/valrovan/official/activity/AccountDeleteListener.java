/*
 * Deletes a saved login when its delete view is tapped, taking the row position from the view's
 * tag.
 */
package com.valrovan.official.activity;

import android.view.View;

class AccountDeleteListener implements View.OnClickListener {
    final LoginActivity.LoginRecordAdapter adapter;

    AccountDeleteListener(LoginActivity.LoginRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The record is read before the row is removed, because after the removal this position
        // holds the next record.
        LoginActivity.getClickHandler(adapter.activity).removeRecord(adapter.getRecord(position).getAccount());
        adapter.records.remove(position);
        adapter.notifyDataSetChanged();
    }
}
