package com.valrovan.sdk.vo;

import com.google.gson.JsonObject;

/** The order data a platform pays with (BaseSdkAgent's key names). */
public class ValroVanPayParams {
    public final JsonObject params;

    public ValroVanPayParams(JsonObject params) {
        this.params = params;
    }
}
