package com.ZackModz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.media.editor.R;

/**
 * Start-up notice that MainActivity shows first in onCreate: a plain one-button dialog, shown once
 * per process.
 */
public class dlg {

    private static boolean shown;

    public static void Show(Context context) {
        if (shown || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        shown = true;
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.zackmodz_notice_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
