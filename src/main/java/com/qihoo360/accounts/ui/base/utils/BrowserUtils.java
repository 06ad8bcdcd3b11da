package com.qihoo360.accounts.ui.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;

/**
 * Opens an address (e.g. the user's web mail) in the browser; with no browser a toast says so.
 */
public class BrowserUtils {
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance().showToast(context,
                    context.getString(R.string.qihoo_accounts_valid_email_error_no_browser));
        }
    }
}
