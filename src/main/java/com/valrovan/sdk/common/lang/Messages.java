package com.valrovan.sdk.common.lang;

import com.valrovan.sdk.common.BuildDefaults;

/**
 * The fusion SDK's message table (BuildDefaults) under the name the update and order code use.
 */
public class Messages extends BuildDefaults {
}
