/*
 * Static checks for which payment apps can be used. Alipay counts as installed when its package is
 * found or, failing that, when some activity resolves its URI scheme. isWechatPaySupported always
 * returns false here, and isWechatPayAvailable just delegates to it.
 */
package com.media.editor.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.media.editor.MediaApplication;
import com.media.editor.util.AppUtil;

public class PayUtils {
    public static String WECHAT_PACKAGE = "com.tencent.mm";
    public static String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static boolean isAlipayInstalled(Activity activity) {
        boolean b = AppUtil.isAppInstalled(activity,ALIPAY_PACKAGE);
        if (!b) {
            // fall back to checking whether anything handles the Alipay scheme
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The scheme is resolved through the application's package manager, not through the
            // activity passed in.
            b = intent.resolveActivity(MediaApplication.getInstance().getPackageManager())!= null;
        }
        return b;
    }
    public static boolean isWechatPayAvailable(Context context) {
        return isWechatPaySupported(context);
    }
    public static boolean isWechatPaySupported(Context context) {
        return false;
    }
}
