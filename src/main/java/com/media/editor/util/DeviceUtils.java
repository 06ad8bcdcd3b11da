/*
 * Static accessors for device facts: the locale, Build fields, the telephony device ID and the
 * Bluetooth adapter name, each read fresh on every call.
 */
package com.media.editor.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device Utils
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DeviceUtils {

    public static final String SAMSUNG_G9550_MODEL = "samsungSM-G9550";

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }
    
    public static Locale[] getAvailableLocales(){
        return Locale.getAvailableLocales();
    }


    /**
     * Returns the Android version string
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }


    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceInfo() {
        // With BRAND "b", MODEL "m" and RELEASE "10" this yields "b_m_10".
        return getBrand() + "_" + getModel() + "_" + getOsVersion();
    }

    /**
     * Returns the telephony device ID
     *
     * @param context context
     * @return string 设备ID
     */
    public static String getDeviceId(Context context) {
        // Returns null when the telephony service is absent or when any exception is thrown, such
        // as a SecurityException without the phone-state permission; the exception is only
        // printed.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String getBluetoothName() {
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // An empty string stands for a device with no Bluetooth adapter.
        if (defaultAdapter == null) {
            return "";
        }
        return defaultAdapter.getName();
    }
}
