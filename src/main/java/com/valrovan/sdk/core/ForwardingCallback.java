/*
 * Passes start, success and error events straight through to the caller's callback and does
 * nothing when that callback is null, so callers of collectRoleInfo may leave it out. The response
 * is forwarded as it is, with no checks.
 */
package com.valrovan.sdk.core;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.FusionException;

class ForwardingCallback implements LoginCallback<BaseResponse> {

   final LoginCallback callback;
   final ErrorLogReporter owner;

   ForwardingCallback(ErrorLogReporter owner, LoginCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public void onStart() {
      if(callback != null) {
         callback.onStart();
      }
   }

   @Override
   public void onSuccess(BaseResponse response) {
      if(callback != null) {
         callback.onSuccess(response);
      }
   }

   @Override
   public void onError(FusionException error) {
      if(callback != null) {
         callback.onError(error);
      }
   }
}
