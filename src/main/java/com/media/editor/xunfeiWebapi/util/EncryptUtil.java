package com.media.editor.xunfeiWebapi.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Request signing of the transcription service: MD5 as hex, and HMAC-SHA1 as Base64.
 */
public final class EncryptUtil {
    private EncryptUtil() {
    }

    public static String MD5(String text) throws SignatureException {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new SignatureException("MD5 failed: " + e.getMessage());
        }
    }

    public static String HmacSHA1Encrypt(String text, String key) throws SignatureException {
        if (key == null) {
            throw new SignatureException("no signing key");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new SignatureException("HmacSHA1 failed: " + e.getMessage());
        }
    }
}
