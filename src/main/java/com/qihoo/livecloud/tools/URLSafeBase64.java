package com.qihoo.livecloud.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * URL-safe Base64 ('-' and '_', no line breaks) of upload tokens and policies.
 */
public final class URLSafeBase64 {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private URLSafeBase64() {
    }

    public static String encodeToString(String text) {
        return text == null ? "" : encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, FLAGS);
    }
}
