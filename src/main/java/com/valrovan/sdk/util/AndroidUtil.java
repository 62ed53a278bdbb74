package com.valrovan.sdk.util;

/**
 * The official SDK's AndroidUtil (screen sizes in pixels) under the fusion SDK's package.
 */
public class AndroidUtil extends com.valrovan.official.util.AndroidUtil {
}
