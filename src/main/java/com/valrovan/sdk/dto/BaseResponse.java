package com.valrovan.sdk.dto;

/** The answer's envelope: code 0 is success, any other code an error with msg. */
public class BaseResponse {
    public int code;
    public String msg;
}
