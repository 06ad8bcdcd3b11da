/*
 * Static accessors for the default locale, available locales, OS release, model and brand, plus a
 * Bluetooth adapter name. The logger info comes from LoggerUtils.
 */
package com.velraria.info;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.engine.logger.LoggerUtils;

import java.util.Locale;

public class DeviceInfo {

    public static String getLanguage3() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Joins the three values as brand_model_release, with underscores between them.
     */
    public static String getDeviceSignature() {
        return getBrand() + "_" + getModel() + "_" + getOsVersion();
    }

    public static String getLoggerInfo(Context context) {
        return LoggerUtils.getLoggerInfo(context);
    }

    public static String getBluetoothName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns null when the device reports no Bluetooth adapter.
        return adapter != null ? adapter.getName() : null;
    }

    public static final String DEVICE_MODEL_OVERRIDE = "samsungSM-G9550";
}
