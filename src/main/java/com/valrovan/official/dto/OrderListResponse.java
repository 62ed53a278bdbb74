package com.valrovan.official.dto;

/** No field of this answer is read beyond the envelope. */
public class OrderListResponse extends BaseResponse {
}
