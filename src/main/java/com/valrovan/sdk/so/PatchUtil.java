package com.valrovan.sdk.so;

/**
 * The binding of the native patch library, which merges the installed APK with a binary diff. The
 * host app loads the library; tests and the start use the stand-in in stubs/.
 */
public class PatchUtil {
    /** Writes newApk from oldApk and patch; 0 on success. */
    public static native int createPatch(String oldApk, String newApk, String patch);
}
