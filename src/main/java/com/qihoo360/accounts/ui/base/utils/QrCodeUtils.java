package com.qihoo360.accounts.ui.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a sign-in QR code: an address whose query carries the login ticket as "data".
 */
public class QrCodeUtils {
    public static boolean isValidQrCode(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        Map<String, String> params = parseQrCode(qrCode);
        return !TextUtils.isEmpty(params.get("data"));
    }

    public static Map<String, String> parseQrCode(String qrCode) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(qrCode)) {
            return params;
        }
        Uri uri = Uri.parse(qrCode);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
