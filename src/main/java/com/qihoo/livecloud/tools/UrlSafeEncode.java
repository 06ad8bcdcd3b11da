package com.qihoo.livecloud.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL query encoding (UTF-8) of a parameter value; null stays empty.
 */
public final class UrlSafeEncode {
    private UrlSafeEncode() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
