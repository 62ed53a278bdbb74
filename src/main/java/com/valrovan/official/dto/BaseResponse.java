package com.valrovan.official.dto;

/**
 * The answer's envelope: JSON {"code":0,"msg":"...","data":{...}}; code 0 is success. The
 * subclasses add their data.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
