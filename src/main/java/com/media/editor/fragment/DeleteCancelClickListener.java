package com.media.editor.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * "Cancel" in the delete-segment dialog: the dialog closes and the segments stay.
 */
class DeleteCancelClickListener implements View.OnClickListener {
    final RecordFragment3 fragment;
    final Dialog dialog;

    DeleteCancelClickListener(RecordFragment3 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
