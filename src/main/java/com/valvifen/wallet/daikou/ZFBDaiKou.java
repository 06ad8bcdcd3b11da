package com.valvifen.wallet.daikou;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valvifen.wallet.util.WalletUtil;

/**
 * Alipay auto-pay ("daikou") contract signing: opens the signing URL (alipays:// or https) in
 * Alipay or the browser; the result is only known after the server is asked again.
 */
public class ZFBDaiKou {
    private static final String TAG = "ZFBDaiKou";
    private final Activity activity;

    public ZFBDaiKou(Activity activity) {
        this.activity = activity;
    }

    public void doDaikou(String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            WalletUtil.logE(TAG, "===== doDaikou no url =====");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            WalletUtil.logE(TAG, "===== doDaikou -> " + e);
        }
    }
}
