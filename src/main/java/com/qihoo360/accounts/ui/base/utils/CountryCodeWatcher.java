package com.qihoo360.accounts.ui.base.utils;

/**
 * Tells a page the dialing code recognised in a typed number.
 */
public class CountryCodeWatcher {
    public interface Callback {
        void onCountryCode(String countryCode);
    }
}
