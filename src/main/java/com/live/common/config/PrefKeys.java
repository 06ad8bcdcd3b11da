/*
 * Holds the shared-preferences file name and a key string used to read and write a flag in it.
 */
package com.live.common.config;

public class PrefKeys {

    public static final String KEY_SHOW_LIVE_GUIDE = "show_live_guide";

    public static final String PREF_NAME = "app_pref";
}
