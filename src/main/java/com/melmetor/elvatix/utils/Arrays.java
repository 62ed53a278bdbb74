/*
 * Linear scan with equals that returns true on the first match; an empty array gives false.
 */
package com.melmetor.elvatix.utils;

/**
 * Array look-ups.
 */
public class Arrays {
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
