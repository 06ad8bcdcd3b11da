package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.accounts.ui.base.model.Country;

/**
 * Keeps the phone number (and its country) that last signed in, so the pages can offer it again.
 */
public class LoginRecordManager {
    private static final String PREFS = "qihoo_accounts_login_record";
    private final SharedPreferences prefs;

    public LoginRecordManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(LoginRecord record) {
        if (record == null || record.phone == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().putString("phone", record.phone);
        if (record.country != null) {
            editor.putString("country_name", record.country.getCountryName())
                    .putString("country_code", record.country.getCountryCode())
                    .putString("country_pattern", record.country.getPattern());
        } else {
            editor.remove("country_name").remove("country_code").remove("country_pattern");
        }
        editor.apply();
    }

    /** The last record, or null. */
    public LoginRecord getLast() {
        String phone = prefs.getString("phone", null);
        if (phone == null) {
            return null;
        }
        Country country = prefs.contains("country_code")
                ? new Country(prefs.getString("country_name", ""), prefs.getString("country_code", ""),
                prefs.getString("country_pattern", "")) : null;
        return new LoginRecord(phone, country);
    }
}
