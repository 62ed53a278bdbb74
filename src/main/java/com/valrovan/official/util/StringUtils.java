package com.valrovan.official.util;

import android.text.TextUtils;

/**
 * Names the code hides as char codes stay hidden: no decoder is written here, so whatever is looked
 * up under such a name is reported as not supported.
 */
public class StringUtils {
    public static String charImplode(int[] codes) {
        throw new UnsupportedOperationException("no decoder for hidden names");
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
