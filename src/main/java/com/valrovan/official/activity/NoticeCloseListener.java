/*
 * Closes the notice screen, first telling the static notice listener, if one is set, that the
 * action is done.
 */
package com.valrovan.official.activity;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
    final NoticeDialogActivity activity;

    NoticeCloseListener(NoticeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NoticeDialogActivity.getNoticeListener() != null) {
            NoticeDialogActivity.getNoticeListener().onActionDone();
        }
        activity.finish();
    }
}
