package com.valrovan.official.util;

import android.util.Base64;

import com.valrovan.official.common.AppConfig;

import java.nio.charset.StandardCharsets;

/** The encoding the server sends passwords in: Base64 of the UTF-8 text. */
public class PasswordCipher {
    public static String decrypt(String text) throws Exception {
        if (text == null) {
            throw new Exception(AppConfig.Messages.mcryptNullError);
        }
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
