package com.valrovan.sdk.common;

/**
 * The fusion SDK's version and, under the names its callers use, its message table (BuildDefaults).
 */
public class BuildInfo {
    public static String version;

    public static class Defaults extends com.valrovan.sdk.common.BuildDefaults {
    }

    public static class BuildDefaults extends com.valrovan.sdk.common.BuildDefaults {
    }
}
