/*
 * Confirm button of MediaTagDialog: passes the currently selected tags, keyed by id with their
 * names as values, to the result listener and closes the dialog.
 */
package com.media.editor.dialog;

import android.util.SparseArray;
import android.view.View;

class MediaTagConfirmClickListener implements View.OnClickListener {


    final MediaTagDialog dialog;

    MediaTagConfirmClickListener(MediaTagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.resultListener != null) {
            // With a listener set but a null tag list, it returns and the dialog stays open.
            if (dialog.tags == null) {
                return;
            }
            SparseArray<String> finalTags = dialog.getSelectedTags();
            dialog.resultListener.onConfirm(finalTags);
        }
        dialog.dismiss();
    }

}
