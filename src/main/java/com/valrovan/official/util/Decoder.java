package com.valrovan.official.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The encoding the server sends payment credentials in: Base64 of the UTF-8 text. */
public class Decoder {
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
