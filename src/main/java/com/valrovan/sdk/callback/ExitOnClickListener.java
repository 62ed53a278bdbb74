package com.valrovan.sdk.callback;

import android.content.DialogInterface;

/**
 * Exit button click listener that finishes the activity and exits the process.
 */
class ExitOnClickListener implements DialogInterface.OnClickListener {

    final SdkFacade owner;

    ExitOnClickListener(SdkFacade owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
        // finish() only schedules teardown; System.exit then ends the whole process at once.
        System.exit(0);
    }
}
