/*
 * Acts on the server's reply to an online-time upload. Start and errors are ignored; on success
 * the reply is logged and, with anti-addiction enabled, the cert message and expiry go into
 * SdkState and the reply chooses between the anti-addiction dialog and CertActivity, whose close
 * is routed to CertCloseWhenBlocked or CertCloseWhenAllowed.
 */
package com.valrovan.sdk.callback;

import android.util.Log;

import com.valrovan.official.activity.CertActivity;
import com.valrovan.official.vo.CertResult;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * Callback for upload online time result.
 * Handles anti-addiction certification checks.
 */
class UploadOnlineCallback implements LoginCallback<UploadOnlineResponse> {

  final OnlineTimeCallback outer;

  UploadOnlineCallback(OnlineTimeCallback owner) {
    this.outer = owner;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onError(FusionException e) {

  }

  @Override
  public void onSuccess(UploadOnlineResponse t) {
    Log.i("ValroVanSdk", "t.data.current_time = " + t.data.current_time);
    Log.i("ValroVanSdk", "t.data.online_time = " + t.data.online_time);
    Log.i("ValroVanSdk", "t.data.limit_time = " + t.data.limit_time);
    Log.i("ValroVanSdk", "t.data.is_allow_online = " + t.data.is_allow_online);
    Log.i("ValroVanSdk", "t.data.cert_msg = " + t.data.cert_msg);
    Log.i("ValroVanSdk", "t.data.expire_time = " + t.data.expire_time);
    Log.i("ValroVanSdk", "t.data.type = " + t.data.type);

    // With anti-addiction off, nothing is stored and no dialog opens, whatever the reply says.
    if (SdkState.initResult.isAntiAddiction()) {
      byte isAllowOnline = t.data.is_allow_online;
      SdkState.certMsg = t.data.cert_msg;
      SdkState.certExpireTime = t.data.expire_time;

      if (isAllowOnline == 0) {
        // A blocked reply of type 1 goes straight to the dialog, type 2 opens certification, and
        // any other type shows nothing.
        switch (t.data.type) {
          case 1:
            outer.owner.showAntiAddictionDialog(t.data.cert_msg);
            break;
          case 2:
            // The close callback is registered before the activity starts so its close event
            // reaches this handler.
            CertResult.setCertCallback(new CertCloseWhenBlocked(this));
            CertActivity.start(outer.context, t.data.cert_msg,
                t.data.current_time, t.data.expire_time, true, true);
            break;
          default:
            break;
        }

      } else if (isAllowOnline == 1
          && t.data.type == 2) {
        // An allowed reply opens certification only for type 2, passing false as the first flag;
        // is_allow_online values other than 0 or 1 are ignored.
        CertResult.setCertCallback(new CertCloseWhenAllowed(this));
        CertActivity.start(outer.context, t.data.cert_msg,
            t.data.current_time, t.data.expire_time, false, true);
      }
    }
  }
}
