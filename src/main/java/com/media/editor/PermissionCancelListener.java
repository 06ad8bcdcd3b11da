package com.media.editor;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Cancel" on the storage-permission dialog: closes it; the permission is asked again at the next
 * start.
 */
class PermissionCancelListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    final Activity activity;

    PermissionCancelListener(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
