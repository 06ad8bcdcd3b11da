package com.valvifen.wallet.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Logging and app checks of the wallet pay code.
 */
public class WalletUtil {
    private static final String TAG_PREFIX = "QPWallet-";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static void logD(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg) {
        Log.e(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static boolean isWeixinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
