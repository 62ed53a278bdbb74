/*
 * Closes certification from a dialog button: it reports the close with the entered name and ID
 * card, finishes the cert screen, then ends the whole process.
 */
package com.valrovan.official.activity;

import android.content.DialogInterface;

import com.valrovan.official.vo.CertResult;

class CertCloseListener implements DialogInterface.OnClickListener {
    final CertActivity activity;

    CertCloseListener(CertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CertResult.certClose(false, true, CertActivity.getRealName(activity), CertActivity.getIdCard(activity));
        CertActivity.finishCert(activity);
        // Exits the process, so nothing after this listener runs.
        System.exit(0);
    }
}
