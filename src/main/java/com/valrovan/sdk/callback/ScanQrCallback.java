/*
 * Gives user feedback for a QR verification request: onError and onSuccess each show a fixed short
 * toast, and neither the response contents nor the exception is inspected.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;
import android.widget.Toast;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.VerifyQrCodeResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * Callback for QR code scan verification results.
 * Shows toast messages based on scan verification outcome.
 */
class ScanQrCallback implements LoginCallback<VerifyQrCodeResponse> {

    final SdkFacade owner;
    final Activity activity;

    ScanQrCallback(SdkFacade owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onError(FusionException e) {
        // Shown for every FusionException regardless of its cause; nothing is retried or reported.
        Toast.makeText(activity, "扫码失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(VerifyQrCodeResponse t) {
        Toast.makeText(activity, "扫码成功", Toast.LENGTH_SHORT).show();
    }
}
