/*
 * Each tick shows the seconds left on the skip button. The finish makes both buttons unclickable
 * before closing through the skip path.
 */
package com.valrovan.official.activity;

import android.os.CountDownTimer;

class BindNoticeTimer extends CountDownTimer {

    final BindNoticeDialog dialog;

    BindNoticeTimer(BindNoticeDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.skipButton.setClickable(false);
        dialog.submitButton.setClickable(false);
        dialog.clickListener.dismissDialog();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast applies before the division, and the +1 rounds up: 4500 ms left shows 4 + 1 =
        // 5.
        dialog.skipTimerText.setText(String.valueOf((int)millisUntilFinished/1000 + 1));
    }
}
