/*
 * Chooses and applies the app's UI language. A locale picked by the user is stored as Gson JSON in
 * a private preferences file. getLanguageCode, getLanguageTag and getLocaleOrDefault read it back,
 * fall back to the device locale when nothing is stored, and map the result onto the eight
 * supported locales, telling Chinese apart by the Hans/Hant variant or the CN/TW country.
 * setLanguage pushes the chosen locale into a context's Resources configuration and records it. A
 * second, separate store (updateLocaleConfig, saveLanguagePref, loadSavedLanguage) keeps only the
 * bare language code in a preferences file named after the package.
 */
package com.media.editor.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.media.editor.MediaApplication;
import common.logger.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/********************************************************
 *
 *修改语言设置
 *
 *******************************************************/
public class LocaleUtil {
    private static final String spFileName = "locale_sp_file";
    private static final String spKeyName = "locale_sp_key";
    /*这里我们支持的语言*/
    public static final Locale zhCnLocale = new Locale("zh", "CN", "Hans");
    public static final Locale enLocale = new Locale("en", "", "");
    public static final Locale jaLocale = new Locale("ja", "", "");
    public static final Locale koLocale = new Locale("ko", "", "");
    public static final Locale hiLocale = new Locale("hi", "", "");
    public static final Locale zhTwLocale = new Locale("zh", "TW", "Hant");
    public static final Locale esLocale = new Locale("es", "", "");
    public static final Locale ptLocale = new Locale("pt", "", "");

    /**
     * 读取语言设置
     */
    public static Locale getSavedLocale() {
        // Returns null when nothing has been saved; callers treat null as no user choice and fall
        // back to the device locale.
        SharedPreferences sp = MediaApplication.getInstance().getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        String json = sp.getString(spKeyName, "");
        Gson gson = new Gson();
        return gson.fromJson(json, Locale.class);
    }

    /**
     * 保存语言设置
     */
    private static void saveLocale(Locale locale) {
        SharedPreferences sp = MediaApplication.getInstance().getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(locale);
        editor.putString(spKeyName, json);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value, so an immediate getSavedLocale sees it.
        editor.apply();//提交修改
        Logger2.log("mtest", " setLocale : " + locale);
    }

    /**
     * Sets the locale on the context's Resources configuration; below API 17 it also sets the
     * public locale field.
     */
    public void setConfigLocale(Context context, Locale locale, boolean saveLocale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.setLocale(locale);
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Sets the locale with no version check and without storing it.
     */
    public static void updateLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration currentConfiguration = resources.getConfiguration();
        currentConfiguration.setLocale(locale);
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(currentConfiguration, dm);
    }

    /**
     * 通过反射更新系统语言设置
     */
    private static void updateSystemLocale(Locale locale) {
        // Changes the system-wide configuration through framework classes looked up by reflection,
        // marks the locale as user-set, and notifies the settings backup. Any missing class,
        // method or permission ends in the catch, where it is only printed.
        try {
            Class clzIActMag = Class.forName("android.app.IActivityManager");
            Class clzActMagNative = Class.forName("android.app.ActivityManagerNative");
            Method mtdActMagNative$getDefault = clzActMagNative.getDeclaredMethod("getDefault");
            Object objIActMag = mtdActMagNative$getDefault.invoke(clzActMagNative);
            Method mtdIActMag$getConfiguration = clzIActMag.getDeclaredMethod("getConfiguration");
            Configuration config = (Configuration) mtdIActMag$getConfiguration.invoke(objIActMag);
            config.locale = locale;
            Class clzConfig = Class.forName("android.content.res.Configuration");
            Field userSetLocale = clzConfig.getField("userSetLocale");
            userSetLocale.set(config, true);

            Class[] clzParams = {Configuration.class};
            Method mtdIActMag$updateConfiguration = clzIActMag.getDeclaredMethod("updateConfiguration", clzParams);
            mtdIActMag$updateConfiguration.invoke(objIActMag, config);
            BackupManager.dataChanged("com.android.providers.settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null context or a null locale, so setLocale saves nothing in those
     * cases. Otherwise it compares with the context's first configured locale.
     */
    private static boolean isLocaleChanged(Context context, Locale locale) {
        if (context == null) {
            return false;
        } else {
            return locale != null && !getCurrentLocale(context).equals(locale);
        }
    }

    private static Locale getCurrentLocale(Context context) {
        if (context == null) {
            return null;
        }
        Locale tempLocal;
        // From API 24 the configuration holds a locale list; its first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempLocal = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            tempLocal = context.getResources().getConfiguration().locale;
        }
        Logger2.log("mtest", " getCurrentLocale  language: " + tempLocal.getLanguage() + "   locale: " + tempLocal);
        return tempLocal;
    }

    /**
     * Only persists the choice, and only when it differs from the application context's current
     * locale; the return value says whether it saved. Applying the locale to Resources is done by
     * setLanguage.
     */
    public static boolean setLocale(Locale locale) {
        if (LocaleUtil.isLocaleChanged(MediaApplication.getAppContext(), locale)) {
            LocaleUtil.saveLocale(locale);
            return true;
        }
        return false;
    }

    /**************************************************************
     *
     *获取语言包字段
     *
     **************************************************************/
    public static String getCurrentLanguage() {
        return getLanguageCode();
    }

    /**
     * Resolves a short code from the saved locale, or from the device locale when none is saved.
     * Chinese yields the variant string instead of a language: a device zh_CN without a variant
     * reaches the country test and returns "Hans". The two branches differ on leftovers. An
     * unlisted saved language such as fr, or a saved zh_HK, returns its own language ("fr", "zh"),
     * while the same device locale returns "en".
     */
    public static String getLanguageCode() {
        // locale 实际修改语言的时候生效。
        Locale locale = getSavedLocale();
        if (locale == null) {
            Locale currentLocale = getCurrentLocale(MediaApplication.getAppContext());
            if (currentLocale == null) {
                return LocaleUtil.enLocale.getLanguage();
            } else {
                String lan = currentLocale.getLanguage();
                if (lan.startsWith("zh")) {
                    if (currentLocale.getVariant().contains("Hans")) {
                        return zhCnLocale.getVariant();
                    } else if (currentLocale.getVariant().contains("Hant")) {
                        return zhTwLocale.getVariant();
                    } else if (currentLocale.getCountry().contains("CN")) {
                        return zhCnLocale.getVariant(); //简体中文
                    } else if (currentLocale.getCountry().contains("TW")) {
                        return zhTwLocale.getVariant(); //繁体中文
                    }
                } else if (lan.startsWith("en")) {
                    return LocaleUtil.enLocale.getLanguage();//英语
                } else if (lan.startsWith("ja")) {
                    return LocaleUtil.jaLocale.getLanguage(); //日本
                } else if (lan.startsWith("ko")) {
                    return LocaleUtil.koLocale.getLanguage();//韩文
                } else if (lan.startsWith("hi")) {
                    return LocaleUtil.hiLocale.getLanguage();//印度
                } else if (lan.startsWith("es")) {
                    return LocaleUtil.esLocale.getLanguage();//西班牙
                } else if (lan.startsWith("pt")) {
                    return LocaleUtil.ptLocale.getLanguage();//葡萄牙语
                }
                return LocaleUtil.enLocale.getLanguage();
            }
        } else {
            if (locale.getLanguage().startsWith("zh")) {
                if (locale.getVariant().contains("Hans")) {
                    return zhCnLocale.getVariant();
                } else if (locale.getVariant().contains("Hant")) {
                    return zhTwLocale.getVariant();
                } else if (locale.getCountry().contains("CN")) {
                    return zhCnLocale.getVariant(); //简体中文
                } else if (locale.getCountry().contains("TW")) {
                    return zhTwLocale.getVariant(); //繁体中文
                }
            } else if (locale.getLanguage().startsWith("en")) {
                return LocaleUtil.enLocale.getLanguage();//英语
            } else if (locale.getLanguage().startsWith("ja")) {
                return LocaleUtil.jaLocale.getLanguage();//日语
            } else if (locale.getLanguage().startsWith("ko")) {
                return LocaleUtil.koLocale.getLanguage();//韩文
            } else if (locale.getLanguage().startsWith("hi")) {
                return LocaleUtil.hiLocale.getLanguage();//印度
            } else if (locale.getLanguage().startsWith("es")) {
                return LocaleUtil.esLocale.getLanguage();//西班牙
            } else if (locale.getLanguage().startsWith("pt")) {
                return LocaleUtil.ptLocale.getLanguage();//葡萄牙语
            }
            return locale.getLanguage();
        }
    }

    /**
     * Same resolution as getLanguageCode, but it returns the supported Locale objects. Two cases
     * differ: a saved Chinese locale without Hans/Hant or CN/TW is returned as saved, and any
     * other unlisted saved language becomes enLocale. The result is never null.
     */
    private static Locale getLocaleOrDefault() {
        // locale 实际修改语言的时候生效。
        Locale locale = getSavedLocale();
        if (locale == null) {
            Locale currentLocale = getCurrentLocale(MediaApplication.getAppContext());
            if (currentLocale == null) {
                return LocaleUtil.enLocale;
            } else {
                String lan = currentLocale.getLanguage();
                if (lan.startsWith("zh")) {
                    if (currentLocale.getVariant().contains("Hans")) {
                        return LocaleUtil.zhCnLocale;
                    } else if (currentLocale.getVariant().contains("Hant")) {
                        return LocaleUtil.zhTwLocale;
                    } else if (currentLocale.getCountry().contains("CN")) {
                        return LocaleUtil.zhCnLocale; //简体中文
                    } else if (currentLocale.getCountry().contains("TW")) {
                        return LocaleUtil.zhTwLocale; //繁体中文
                    }
                } else if (lan.startsWith("en")) {
                    return LocaleUtil.enLocale;//英语
                } else if (lan.startsWith("ja")) {
                    return LocaleUtil.jaLocale; //日本
                } else if (lan.startsWith("ko")) {
                    return LocaleUtil.koLocale;//韩文
                } else if (lan.startsWith("hi")) {
                    return LocaleUtil.hiLocale;//印度
                } else if (lan.startsWith("es")) {
                    return LocaleUtil.esLocale;//西班牙
                } else if (lan.startsWith("pt")) {
                    return LocaleUtil.ptLocale;//葡萄牙语
                }
                return LocaleUtil.enLocale;
            }
        } else {
            if (locale.getLanguage().startsWith("zh")) {
                if (locale.getVariant().contains("Hans")) {
                    return LocaleUtil.zhCnLocale;
                } else if (locale.getVariant().contains("Hant")) {
                    return LocaleUtil.zhTwLocale;
                } else if (locale.getCountry().contains("CN")) {
                    return LocaleUtil.zhCnLocale; //简体中文
                } else if (locale.getCountry().contains("TW")) {
                    return LocaleUtil.zhTwLocale; //繁体中文
                }
                return locale;
            } else if (locale.getLanguage().startsWith("en")) {
                return LocaleUtil.enLocale;//英语
            } else if (locale.getLanguage().startsWith("ja")) {
                return LocaleUtil.jaLocale;//日语
            } else if (locale.getLanguage().startsWith("ko")) {
                return LocaleUtil.koLocale;//韩文
            } else if (locale.getLanguage().startsWith("hi")) {
                return LocaleUtil.hiLocale;//印度
            } else if (locale.getLanguage().startsWith("es")) {
                return LocaleUtil.esLocale;//西班牙
            } else if (locale.getLanguage().startsWith("pt")) {
                return LocaleUtil.ptLocale;//葡萄牙语
            }
            return LocaleUtil.enLocale;
        }
    }

    /**
     * Passing null makes setLanguage fall back to the saved locale, then to the application
     * context's current one.
     */
    public static void initLanguage(Context context) {
        Locale locale = null;
        setLanguage(context, locale);
    }

    public static void setLanguage(Context mContext, Locale locale) {
        if (mContext != null) {
            Logger2.log("mtest", "setLanguage  locale1:" + getCurrentLocale(mContext));
            Logger2.log("mtest", "setLanguage  locale:" + locale + "  LanguageUtil.getLocale(): " + getSavedLocale());
            // An explicit locale wins; otherwise the stored choice is used.
            if (locale == null) {
                locale = getSavedLocale();
            }
            Logger2.log("mtest", "saveLocale :" + locale + " " + (locale == null ? "" : locale.getLanguage()));
            if (locale != null) {
                // Persist is true only on the first call, so the choice is saved once. The
                // application context is updated too, so resources loaded through it use the same
                // language.
                applyLocaleToContext(mContext, locale, true);
                applyLocaleToContext(MediaApplication.getAppContext(), locale, false);
            } else {
                // No choice is stored, so the application context's current locale is copied onto
                // the given context without saving anything, and an unset preference stays unset.
                Locale curLocale = getCurrentLocale(MediaApplication.getAppContext());
                if (curLocale != null) {
                    applyLocaleToContext(mContext, curLocale, false);
                    // The application context gets curLocale as well.
                    applyLocaleToContext(MediaApplication.getAppContext(), curLocale, false);
                }
            }
        }
    }

    /**
     * Returns false only for a null context. Chinese locales are normalised: Locale("zh", "",
     * "Hant") becomes zhTwLocale by its variant, and Locale("zh", "CN") becomes zhCnLocale by its
     * country. A variant match is never undone by the country test, because the canonical locales'
     * countries agree with their variants. Other locales pass through unchanged.
     */
    private static boolean applyLocaleToContext(Context context, Locale locale, boolean persist) {
        if (context == null) {
            return false;
        }
        if (locale != null) {
            if (locale.getLanguage().startsWith("zh")) {
                if (locale.getVariant().contains("Hans")) {
                    locale = zhCnLocale;
                } else if (locale.getVariant().contains("Hant")) {
                    locale = zhTwLocale;
                }

                if (locale.getCountry().contains("CN")) {
                    locale = zhCnLocale;
                } else if (locale.getCountry().contains("TW")) {
                    locale = zhTwLocale;
                }
            }
        }

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        DisplayMetrics dm = resources.getDisplayMetrics();
        // Saving happens before updateConfiguration, and what gets stored is the normalised
        // locale.
        if (persist) {
            saveLocale(locale);
        }
        resources.updateConfiguration(config, dm);
        return true;
    }

    /**
     * Builds a tag from the resolved locale. The Chinese variants map to "zh-hans" or "zh-hant",
     * so zhTwLocale gives "zh-hant"; every other locale gives its language, such as "ja".
     */
    public static String getLanguageTag() {
        Locale locale = getLocaleOrDefault();
        if (locale == null) {
            return "en";
        } else if (locale.getVariant().equals("Hant")) {
            return "zh-hant";
        } else if (locale.getVariant().equals("Hans")) {
            return "zh-hans";
        } else {
            return locale.getLanguage();
        }
    }

    /**
     * Serves as both the preferences file suffix and the key inside that file. It is public and
     * not final, so changing it moves where saveLanguagePref and loadSavedLanguage look.
     */
    public static String languageKey = "language";

    /**
     * Applies the locale and, when saveLayoutDirection is true, records its language through
     * saveLanguagePref. It does not touch the Gson-backed store that getSavedLocale reads.
     */
    public static void updateLocaleConfig(Context context, Locale locale, boolean saveLayoutDirection) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        res.updateConfiguration(conf, dm);
        if (saveLayoutDirection) {
            saveLanguagePref(context, locale);
        }
    }

    public static void saveLanguagePref(Context context, Locale locale) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_" + languageKey, Context.MODE_PRIVATE);
        // Only the language is kept, so zhTwLocale is stored as "zh" and the script and region are
        // lost. commit writes synchronously, unlike the apply used by saveLocale.
        prefs.edit().putString(languageKey, locale.getLanguage()).commit();
    }

    /**
     * Returns the language only, from the first configured locale on API 24 and later; zh_TW gives
     * "zh".
     */
    public static String getContextLanguage(Context context) {
        Locale tempLocal;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempLocal = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            tempLocal = context.getResources().getConfiguration().locale;
        }

        return tempLocal.getLanguage();
    }

    public static String loadSavedLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_" + languageKey, Context.MODE_PRIVATE);
        // Returns an empty string when saveLanguagePref has never run for this package.
        return prefs.getString(languageKey, "");
    }
}
