package com.qihoo360.accounts.ui.base.utils;

import com.qihoo360.accounts.ui.base.model.Country;

/**
 * A phone number that signed in, with its country.
 */
public class LoginRecord {
    public final String phone;
    public final Country country;

    public LoginRecord(String phone, Country country) {
        this.phone = phone;
        this.country = country;
    }
}
