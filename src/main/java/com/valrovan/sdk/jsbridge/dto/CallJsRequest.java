package com.valrovan.sdk.jsbridge.dto;

/** A call into the page: function name, status and parameters, sent as JSON. */
public class CallJsRequest {
    private int status;
    private String funcName;
    private String[] params;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setParams(String[] params) {
        this.params = params;
    }
}
