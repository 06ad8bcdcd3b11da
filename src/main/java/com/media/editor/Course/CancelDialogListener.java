/*
 * Dialog button listener that cancels the dialog, whichever button was pressed.
 */
package com.media.editor.Course;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
