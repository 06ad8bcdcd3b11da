package com.gpsoft.someapp.util.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One blocking progress dialog at a time for the account screens: show() replaces the one shown,
 * dismiss() closes it.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Activity activity, String message) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
