package com.valrovan.official.util;

import android.text.TextUtils;

public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
