/*
 * Adds nothing to BaseResponse; the outcome is carried only by code and msg.
 */
package com.valrovan.sdk.dto;

public class VerifyQrCodeResponse extends BaseResponse {
}
