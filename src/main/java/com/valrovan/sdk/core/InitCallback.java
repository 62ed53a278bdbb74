/*
 * Receives the result of the init request sent by InitialManager.requestInit and forwards start,
 * success and error to the caller's callback when there is one.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.vo.InitResult;

class InitCallback implements LoginCallback<InitResponse> {

   final LoginCallback callback;
   final InitialManager owner;
   final Context context;

   InitCallback(InitialManager owner, LoginCallback callback, Context context) {
      this.owner = owner;
      this.callback = callback;
      this.context = context;
   }

   @Override
   public void onStart() {
      if(callback != null) {
         callback.onStart();
      }
   }

   @Override
   public void onSuccess(InitResponse response) {
      // Parsed and stored in SdkState before the caller hears of it, so both the caller and
      // reportPendingErrors, which reads initResult, see the new result.
      SdkState.initResult = InitResult.parse(response);
      if(callback != null) {
         callback.onSuccess(SdkState.initResult);
      }

      ErrorLogReporter.getInstance().reportPendingErrors(context);
      // A Handler on the main looper lets InitPostTask, which runs on a new thread, post work back
      // to the main thread.
      final Handler handler = new Handler(Looper.getMainLooper());
      new Thread(new InitPostTask(this, handler)).start();
   }

   @Override
   public void onError(FusionException error) {
      if(callback != null) {
         callback.onError(error);
      }
   }
}
