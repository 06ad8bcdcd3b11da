package com.qihoo360.accounts.ui.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the account pages' toasts; a new toast replaces the one still on screen.
 */
public class ToastManager {
    private static ToastManager instance;
    private Toast toast;

    private ToastManager() {
    }

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
