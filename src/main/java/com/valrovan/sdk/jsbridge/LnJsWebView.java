/*
 * A WebView set up at construction for script-driven pages: JavaScript, DOM storage and
 * script-opened windows are on, file access is off, loads skip the cache, zoom is off with text
 * fixed at 100%, and a WebViewJavaScriptFunctionImpl is exposed to page scripts. The post methods
 * work in the other direction. They serialize a CallJsRequest with Gson and run it in the current
 * page as a call to its global shareCallBack function.
 */
package com.valrovan.sdk.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.valrovan.sdk.jsbridge.dto.CallJsRequest;
import com.valrovan.sdk.jsbridge.reactive.WebViewJavaScriptFunctionImpl;

public class LnJsWebView extends WebView {

    /**
     * Only the layout-inflation constructor exists, so the view is created from XML.
     */
    public LnJsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSetting();
    }

    // 初始化WEBSETTING
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebSetting() {
        WebSettings webSetting = getSettings();

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // 开启多窗口支持
        webSetting.setSupportMultipleWindows(true);
        // 是否开启应用缓存，默认没开启。
        webSetting.setAppCacheEnabled(true);
        // 开启地理定位相关功能
        webSetting.setGeolocationEnabled(true);
        // 设置应用缓存的最大尺寸
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置支持Plugin的状态，"ON"，"ON_DEMAND"或"OFF"
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置默认的的排版算法和调整？
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE sends every load to the network rather than to stored copies.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);

        webSetting.setSupportZoom(false);
        // Fixed at 100 so the system font-size setting does not rescale page text.
        webSetting.setTextZoom(100);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        WebViewJavaScriptFunctionImpl jsInterface = new WebViewJavaScriptFunctionImpl();
        // Scripts in any page loaded here can call WebViewJavaScriptFunctionImpl through the
        // global name "valrovanJS".
        addJavascriptInterface(jsInterface, "valrovanJS");
        // Takes focus so the page can receive key and text input.
        requestFocus();
        setDrawingCacheEnabled(false);
    }

    /**
     * For example, post("share", 1, "a") wraps the status, name and the single param in a request
     * and sends it through the overload below.
     */
    public void post(String funcName, int status, String... params) {
        CallJsRequest request = new CallJsRequest();
        request.setStatus(status);
        request.setFuncName(funcName);
        request.setParams(params);
        post(request);
    }

    public void post(CallJsRequest request) {
        String methodName = "shareCallBack";
        String jsonStr = new Gson().toJson(request);
        // The JSON text is inserted as a literal argument, giving
        // "javascript:shareCallBack({...});", and loadUrl runs it in the loaded page.
        String jsMethod = String.format("javascript:%s(%s);", methodName, jsonStr);
        loadUrl(jsMethod);
    }
}
