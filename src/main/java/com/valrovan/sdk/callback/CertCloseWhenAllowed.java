package com.valrovan.sdk.callback;

import com.valrovan.official.vo.CertResult;

/**
 * Callback for when user closes the certification dialog with account allowed.
 * Shows the anti-addiction dialog unless the certification was proofed.
 */
class CertCloseWhenAllowed implements CertResult.CertCallback {

    final UploadOnlineCallback outer;

    CertCloseWhenAllowed(UploadOnlineCallback owner) {
        this.outer = owner;
    }

    @Override
    public void onClose(boolean showCloseButton, boolean enableCloseButton, boolean certProofResult, String certMsg) {
        // Same rule as the blocked case: the dialog appears only when certification failed and a
        // close button was shown.
        if (!certProofResult && showCloseButton) {
            this.outer.outer.owner.showAntiAddictionDialog(certMsg);
        }
    }
}
