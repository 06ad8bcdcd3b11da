package com.qihoo360.accounts.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** RSA-encrypts a text with a public key (PKCS#1), Base64 without line breaks; "" when it fails. */
public class RsaUtils {
    public static String encrypt(String text, PublicKey key) {
        if (text == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
