package com.media.editor.util;

import android.app.Activity;

/** Shows a one-button alert on an activity and keeps it so it can be closed again. */
public class AlertHelper {

    private ConfirmDialog2 dialog;

    public void show(Activity activity, String title, String message, String okText) {
        dismiss();
        dialog = new ConfirmDialog2(activity).setTitle(title).setMessage(message)
                .setPositiveButton(null, okText, "");
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
