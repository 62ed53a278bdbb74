/*
 * Starts SDK initialization against the server and sends the activation call. requestInit and
 * initAndShowErrors both check the four required parameters in SdkState in a fixed order and stop
 * at the first empty one with error -109. Otherwise they send an init request, whose outcome goes
 * through InitCallback or InitRetryCallback respectively. initAndShowErrors also shows a toast for
 * a missing parameter and builds a cancelable task. requestInit also calls CommonUtil.getSourceMd5
 * before its checks.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.sdk.common.BuildInfo.BuildDefaults;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.callback.SdkFacade;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.CommonUtil;
import com.valrovan.sdk.util.LogUtil;
import com.valrovan.sdk.util.TextUtil;
import com.valrovan.sdk.vo.InitResult;

public class InitialManager {
   private static InitialManager instance;

   private InitialManager() {}

   /**
    * The Context argument is ignored.
    */
   public static synchronized InitialManager getInstance(Context context) {
      if(instance == null) {
         instance = new InitialManager();
      }
      return instance;
   }

   /**
    * callback must not be null when a parameter is missing, because onError is called on it
    * directly. On the network path, InitCallback accepts null.
    */
   public void requestInit(Context context, final LoginCallback<InitResult> callback) {
      LogUtil.log("InitialManager", "start getSourceMd5(context, false)");
      // Runs before the parameter checks, so it happens even when initialization stops early; its
      // return value is discarded here.
      CommonUtil.getSourceMd5(context, false);
      LogUtil.log("InitialManager", "getSourceMd5(context, false) end");

      if(TextUtil.isEmpty(SdkState.firstRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.firstParamMissingError));
         return;
      }
      if(TextUtil.isEmpty(SdkState.secondRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.secondParamMissingError));
         return;
      }
      if(TextUtil.isEmpty(SdkState.thirdRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.thirdParamMissingError));
         return;
      }
      if(TextUtil.isEmpty(SdkState.fourthRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.fourthParamMissingError));
         return;
      }

      // Non-cancelable, unlike the task in initAndShowErrors.
      OkHttpAsyncTask task = new OkHttpAsyncTask(
            new InitCallback(this, callback, context), InitResponse.class, context, false);
      task.setCancelAble(false);
      task.execute(new BaseRequest[]{NetMsgHandler.createInitRequest(context)});
   }

   public void activate(Context context) {
      // Only a repackaged build sends this request. It has no callback, so nothing here sees its
      // response.
      if(SdkFacade.isRepackaged()) {
         OkHttpAsyncTask task = new OkHttpAsyncTask(null, BaseResponse.class, context, false);
         task.setCancelAble(false);
         task.execute(new BaseRequest[]{NetMsgHandler.createActivateRequest(context)});
      }
   }

   /**
    * Unlike requestInit, this skips getSourceMd5 and reports each missing parameter twice: first
    * to the callback, then as a short toast. Example: if the first two parameters are set and the
    * third is empty, the callback gets -109 with thirdParamMissingError, the toast shows
    * thirdParamMissingToast and no request is sent.
    */
   public void initAndShowErrors(final Context context, final LoginCallback<InitResult> callback) {
      if(TextUtil.isEmpty(SdkState.firstRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.firstParamMissingError));
         Toast.makeText(context, BuildDefaults.firstParamMissingToast, Toast.LENGTH_SHORT).show();
         return;
      }
      if(TextUtil.isEmpty(SdkState.secondRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.secondParamMissingError));
         Toast.makeText(context, BuildDefaults.secondParamMissingToast, Toast.LENGTH_SHORT).show();
         return;
      }
      if(TextUtil.isEmpty(SdkState.thirdRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.thirdParamMissingError));
         Toast.makeText(context, BuildDefaults.thirdParamMissingToast, Toast.LENGTH_SHORT).show();
         return;
      }
      if(TextUtil.isEmpty(SdkState.fourthRequiredParam)) {
         callback.onError(new FusionException(-109, BuildDefaults.fourthParamMissingError));
         Toast.makeText(context, BuildDefaults.fourthParamMissingToast, Toast.LENGTH_SHORT).show();
         return;
      }

      OkHttpAsyncTask task = new OkHttpAsyncTask(
            new InitRetryCallback(this, callback, context), InitResponse.class, context, true);
      task.setCancelAble(true);
      task.execute(new BaseRequest[]{NetMsgHandler.createInitRequest(context)});
   }
}
