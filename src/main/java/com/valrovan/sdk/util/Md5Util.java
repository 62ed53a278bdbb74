/*
 * Hashes a file with MD5 in 8 KB chunks and compares the result with an expected hex string.
 */
package com.valrovan.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 of files, as lower-case hex.
 */
public class Md5Util {
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            // %032x pads with zeros because BigInteger drops leading zero bytes, so a digest
            // starting 0x0a still yields 32 characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean check(File file, String md5) {
        // The comparison ignores case, so upper-case expected hashes match.
        return md5 != null && file.exists() && md5.equalsIgnoreCase(md5(file));
    }
}
