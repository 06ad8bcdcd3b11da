/*
 * Dialog button listener that cancels the dialog and then asks the system for the stored
 * permissions under request code 1.
 */
package com.media.editor.Course;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

final class PermissionRequestListener implements DialogInterface.OnClickListener {
    final Context context;
    final String[] permissions;

    PermissionRequestListener(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        try {
            // The context must be an Activity. Otherwise the cast throws, the exception is only
            // printed, and no request is made.
            ActivityCompat.requestPermissions((Activity)this.context, this.permissions, 1);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }
}
