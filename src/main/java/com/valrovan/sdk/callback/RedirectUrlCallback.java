/*
 * Opens FloatWebViewActivity once a redirect lookup finishes: the returned URL on success, or the
 * URL given to the constructor when the lookup fails. onStart does nothing.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;
import android.widget.Toast;

import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.sdk.common.BuildDefaults;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * Callback for fetching a redirect URL.
 * Opens WebView to load the redirect URL, or the original URL on error.
 */
class RedirectUrlCallback implements LoginCallback<RediretUrlResponse> {

    final SdkFacade owner;
    final Activity activity;
    final String url;

    RedirectUrlCallback(SdkFacade owner, Activity activity, String url) {
        this.owner = owner;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onStart() {}

    @Override
    public void onError(FusionException e) {
        // The invalid-QR toast is shown before falling back, so the user sees it while the
        // original url still opens.
        Toast.makeText(activity, BuildDefaults.LOGIN_DEFAULT_TOAST_QRCODE_INVALID, Toast.LENGTH_SHORT).show();
        FloatWebViewActivity.start(activity, url);
    }

    @Override
    public void onSuccess(RediretUrlResponse t) {
        FloatWebViewActivity.start(activity, t.data.getUrl());
    }
}
