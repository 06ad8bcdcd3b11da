package com.ZackModz.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.media.editor.R;

/**
 * Start-up notice that MainActivity shows first in onCreate: a plain dialog with one button that
 * closes it.
 */
public class dlg {

    public static void Show(Context context) {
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
