/*
 * Follows the same flow as InitCallback, but for the init started by initAndShowErrors; the
 * follow-up work after success runs in InitRetryPostTask.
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

class InitRetryCallback implements LoginCallback<InitResponse> {

   final LoginCallback callback;
   final InitialManager owner;
   final Context context;

   InitRetryCallback(InitialManager owner, LoginCallback callback, Context context) {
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
      // Stored globally before the caller's onSuccess, so anything the caller triggers sees the
      // new init result.
      SdkState.initResult = InitResult.parse(response);
      if(callback != null) {
         callback.onSuccess(SdkState.initResult);
      }

      ErrorLogReporter.getInstance().reportPendingErrors(context);
      final Handler handler = new Handler(Looper.getMainLooper());
      // Pending errors are queued for upload before the background thread starts. The thread gets
      // a main-looper Handler so it can post back to the main thread.
      new Thread(new InitRetryPostTask(this, handler)).start();
   }

   @Override
   public void onError(FusionException error) {
      if(callback != null) {
         callback.onError(error);
      }
   }
}
