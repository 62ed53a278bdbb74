/*
 * Process-wide mutable state held in static fields: init flags, the app's identity and context,
 * and the latest server results. Any code reads and writes these fields directly, without locking.
 */
package com.valrovan.official.common;

import android.content.Context;

import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

public class AppState {
  public static boolean initialized = false;
  public static final int STATE_FAILED = 1;
  public static final int STATE_READY = 2;
  public static final int STATE_STOPPED = 3;
  /**
   * Starts at STATE_STOPPED; isReady is true only for STATE_READY, so STATE_FAILED and
   * STATE_STOPPED both read as not ready.
   */
  public static int state = STATE_STOPPED;
  public static boolean isReady() {
      return state == STATE_READY;
  }

  public static String appId;
  public static String appKey;
  public static String channel;

  public static Context appContext;
  /**
   * initialResult, currentUser and certResult start as empty objects, while appContext, appInfo
   * and the strings start null.
   */
  public static InitialResult initialResult = new InitialResult();
  public static AppInfo appInfo;
  public static UserBean currentUser = new UserBean();
  public static CertResult certResult = new CertResult();
}
