/*
 * Declares the method sets that page scripts can call through a WebView JavaScript bridge, plus
 * the object name JS_OBJECT. On API 17 and later, scripts can reach only methods marked
 * @JavascriptInterface. UI repeats UiActions method for method, and Pay repeats PayCallbacks, so
 * an object can implement either one of each pair.
 */
package com.valrovan.official.common;

import android.webkit.JavascriptInterface;

public class WebViewJS {
  public static final String JS_OBJECT = "valrovanJS";

  public interface UiActions {
    /**
     * WebView calls these on a background thread, not the UI thread, so an implementation that
     * touches views must post the work to the main thread.
     */
    @JavascriptInterface public void close();

    @JavascriptInterface public void logout();

    @JavascriptInterface public void clearHistory();

    @JavascriptInterface public void setTitle(String title);

    @JavascriptInterface public void exit();

    @JavascriptInterface public void showToast(String message);
  }

  public interface PayCallbacks {
    @JavascriptInterface public void payCallback(int state);

    @JavascriptInterface public void openUrl(String url);

    @JavascriptInterface public void payStatus(int state);
  }

  public interface Uploader {

    @JavascriptInterface public void upload(String printerRole, String url);
  }

  public interface StatusBridge {

    @JavascriptInterface public void onStatus(int status);
  }

  public interface FloatMenu {

    /**
     * Same name and parameter types as Uploader.upload, so one class can implement both interfaces
     * with a single method.
     */
    @JavascriptInterface public void upload(String type, String data);
  }

  public interface Cert {
    @JavascriptInterface public void setCertType(int certType);
  }

  public interface UI {
    @JavascriptInterface public void close();

    @JavascriptInterface public void logout();

    @JavascriptInterface public void clearHistory();

    @JavascriptInterface public void setTitle(String title);

    @JavascriptInterface public void exit();

    @JavascriptInterface public void showToast(String message);
  }

  public interface Pay {
    @JavascriptInterface public void payCallback(int state);

    @JavascriptInterface public void openUrl(String url);

    @JavascriptInterface public void payStatus(int state);
  }
}
