/*
 * Keeps SDK error logs in a local preference store until they can be uploaded, and also sends game
 * role data to the server. saveErrorLog writes one JSON entry per error, keyed by its time string.
 * reportPendingErrors later sends each stored entry as its own request, and ErrorLogSendCallback
 * deletes an entry once its upload succeeds. Both log paths do nothing unless the SDK is
 * initialized and its init result has logging switched on.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.PreferenceStore;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogReporter {

   private static ErrorLogReporter instance;
   private static final String KEY_ERROR_INFO = "errorInfo";
   private static final String KEY_TIME = "time";
   private static final String KEY_NETWORK_TYPE = "networkType";

   private ErrorLogReporter() {}

   public static synchronized ErrorLogReporter getInstance() {
      if(instance == null) {
         instance = new ErrorLogReporter();
      }
      return instance;
   }

   /**
    * Everything runs inside one try. So a value that is not a string, is not valid JSON or lacks
    * one of the three keys stops the loop, and the remaining entries stay unsent until the next
    * call.
    */
   public void reportPendingErrors(Context context) {
      try {
         if(!SdkState.isInitialized()) return;
         if(!SdkState.initResult.isAllLog()) return;

         PreferenceStore errorStore = new PreferenceStore(context, "fusion_error_log");
         Map errorMap = errorStore.getAll();

         for(Object entry : errorMap.values()) {
            String errorJson = (String) entry;
            JSONObject errorObject = new JSONObject(errorJson);
            // Each entry gets its own non-cancelable task. A failed upload leaves the entry in the
            // store for a later call.
            OkHttpAsyncTask task = new OkHttpAsyncTask(
                  new ErrorLogSendCallback(this, errorStore, errorObject),
                  BaseResponse.class, context, false);
            task.setCancelAble(false);
            task.execute(new BaseRequest[]{
                  NetMsgHandler.createReportBugRequest(context,
                        errorObject.getString(KEY_TIME),
                        errorObject.getString(KEY_NETWORK_TYPE),
                        errorObject.getString(KEY_ERROR_INFO))
            });
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Only initialization is checked here, not the logging switch. Before init the caller gets
    * error -104 and nothing is sent. A null callback is allowed on both paths, since this method
    * and ForwardingCallback both check for it.
    */
   public void collectRoleInfo(Context context, GameRoleBean gameRole, LoginCallback<BaseResponse> callback) {
      if(!SdkState.isInitialized()) {
         if(callback != null) {
            callback.onError(new FusionException(-104, "sdk尚未初始化"));
         }
         return;
      }

      OkHttpAsyncTask task = new OkHttpAsyncTask(
            new ForwardingCallback(this, callback),
            BaseResponse.class, context, false);
      task.setCancelAble(false);
      task.execute(new BaseRequest[]{
            NetMsgHandler.createCollectRoleRequest(
                  gameRole.getBalance(), gameRole.getChannel(), gameRole.getLevel(),
                  gameRole.getMount(), gameRole.getPartyname(), gameRole.getRoleid(),
                  gameRole.getRolename(), gameRole.getServer_id(), gameRole.getSex(),
                  gameRole.getSword(), gameRole.getType(), gameRole.getVip())
      });
   }

   /**
    * Example: saveErrorLog(ctx, "e", "t1", "wifi") stores the object with errorInfo "e", time "t1"
    * and networkType "wifi" under the key "t1". A second error with the same time string
    * overwrites the first.
    */
   public void saveErrorLog(Context context, String errorInfo, String time, String networkType) {
      if(!SdkState.isInitialized()) return;
      if(!SdkState.initResult.isAllLog()) return;

      PreferenceStore errorStore = new PreferenceStore(context, "fusion_error_log");
      JSONObject json = new JSONObject();
      try {
         json.put(KEY_ERROR_INFO, errorInfo);
         json.put(KEY_TIME, time);
         json.put(KEY_NETWORK_TYPE, networkType);
         errorStore.put(time, json.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
