package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.accounts.ui.base.model.Country;

/**
 * The default country (mainland China) and the stored copy of the server's country list.
 */
public class CountryUtils {
    private static final String PREFS = "qihoo_accounts_country";
    private static final String KEY_LIST = "country_list";
    private static final String DEFAULT_NAME = "China";
    private static final String DEFAULT_CODE = "+86";
    private static final String DEFAULT_PATTERN = "^1\\d{10}$";

    public static Country getDefaultCountry(Context context) {
        return new Country(DEFAULT_NAME, DEFAULT_CODE, DEFAULT_PATTERN);
    }

    /** The stored list, or a list of one group holding the default country. */
    public static String getLocalCountryList(Context context) {
        String stored = prefs(context).getString(KEY_LIST, null);
        if (stored != null) {
            return stored;
        }
        return "[{\"name\":\"" + DEFAULT_NAME + "\",\"countries\":[{\"name\":\"" + DEFAULT_NAME
                + "\",\"code\":\"" + DEFAULT_CODE + "\",\"pattern\":\"^1\\\\d{10}$\"}]}]";
    }

    public static void saveCountryList(Context context, String list) {
        prefs(context).edit().putString(KEY_LIST, list).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
