/*
 * Confirm icon of TagDialog: sends the selected tags to the result listener and closes; with a
 * listener set but a null tag list, it returns and the dialog stays open.
 */
package com.media.editor.dialog;

import android.util.SparseArray;
import android.view.View;

class TagConfirmClickListener implements View.OnClickListener {


    final TagDialog dialog;

    TagConfirmClickListener(TagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.resultListener != null) {
            if (dialog.tags == null) {
                return;
            }
            SparseArray<String> finalTags = dialog.getSelectedTags();
            dialog.resultListener.onConfirm(finalTags);
        }
        dialog.dismiss();
    }
}
