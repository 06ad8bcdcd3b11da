package com.qihoo360.accounts.ui.base.utils;

import android.app.Activity;
import android.app.Dialog;

/**
 * Closes the account pages' dialogs; a dialog of a finishing activity is left to the window.
 */
public class DialogUtils {
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    public static void closeDialog(Activity activity, Dialog dialog) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        closeDialog(dialog);
    }
}
