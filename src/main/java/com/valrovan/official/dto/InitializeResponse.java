package com.valrovan.official.dto;

import com.valrovan.official.vo.InitialResult;

/** The init answer: its data holds the switches under InitialResult's field names. */
public class InitializeResponse extends BaseResponse {
    public InitialResult data;
}
