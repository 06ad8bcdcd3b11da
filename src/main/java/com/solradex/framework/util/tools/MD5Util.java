package com.solradex.framework.util.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of strings.
 */
public class MD5Util {
    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String md5LowerCase(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
