/*
 * Completion callback for one pending error upload. On success it deletes the stored entry, using
 * the object's time value as the key, which is the key saveErrorLog stored it under. Start and
 * error are ignored, so a failed entry stays stored and is sent again on a later report.
 */
package com.valrovan.sdk.core;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorLogSendCallback implements LoginCallback<BaseResponse> {

   final PreferenceStore errorStore;
   final JSONObject errorObject;
   final ErrorLogReporter owner;

   ErrorLogSendCallback(ErrorLogReporter owner, PreferenceStore errorStore, JSONObject errorObject) {
      this.owner = owner;
      this.errorStore = errorStore;
      this.errorObject = errorObject;
   }

   @Override
   public void onStart() {}

   @Override
   public void onSuccess(BaseResponse response) {
      try {
         errorStore.remove(errorObject.getString("time"));
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onError(FusionException error) {}
}
