package com.valrovan.official.util;

/**
 * Names the code hides as char codes stay hidden: no decoder is written here, so whatever is looked
 * up under such a name is reported as not supported.
 */
public class StringUtils {
    public static String charImplode(int[] codes) {
        throw new UnsupportedOperationException("no decoder for hidden names");
    }
}
