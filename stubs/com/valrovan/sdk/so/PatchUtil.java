/*
 * Stand-in for the native patch library behind com.valrovan.sdk.so.PatchUtil, which cannot be had.
 * Its "diff" is the whole new package: createPatch copies the patch file to newApk. Compiled for
 * tests and the start only; it shadows the native binding there.
 */
package com.valrovan.sdk.so;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class PatchUtil {
    public static int createPatch(String oldApk, String newApk, String patch) {
        try {
            Files.copy(Paths.get(patch), Paths.get(newApk), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
