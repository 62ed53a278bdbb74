package com.valrovan.sdk.callback;

import com.valrovan.official.vo.CertResult;

/**
 * Callback for when user closes the certification dialog with account blocked.
 * Shows the anti-addiction dialog unless the certification was proofed.
 */
class CertCloseWhenBlocked implements CertResult.CertCallback {

    final UploadOnlineCallback outer;

    CertCloseWhenBlocked(UploadOnlineCallback owner) {
        this.outer = owner;
    }

    @Override
    public void onClose(boolean showCloseButton, boolean enableCloseButton, boolean certProofResult, String certMsg) {
        // The dialog appears only when certification did not pass and a close button was shown;
        // enableCloseButton is not consulted.
        if (!certProofResult && showCloseButton) {
            this.outer.outer.owner.showAntiAddictionDialog(certMsg);
        }
    }
}
