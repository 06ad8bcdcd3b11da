/*
 * Chip-tap handler for TagDialog: reports the selected tag set and the name of the tapped chip,
 * then closes the dialog.
 */
package com.media.editor.dialog;

import android.util.SparseArray;
import android.view.View;

import com.media.editor.material.flowlayout.FlowLayout;
import com.media.editor.material.flowlayout.TagFlowLayout;

class TagClickHandler implements TagFlowLayout.OnTagClickListener {


    final TagDialog dialog;

    TagClickHandler(TagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The selection is reported as it stands when the tap arrives, before the tapped chip's
        // name is sent.
        if (dialog.resultListener != null && dialog.tags != null) {
            SparseArray<String> finalTags = dialog.getSelectedTags();
            dialog.resultListener.onConfirm(finalTags);
        }
        if (dialog.listener != null && dialog.tags != null) {
            // A position outside the list skips the name report, but the dialog still closes.
            if (dialog.tags.size() > position && position >= 0) {
                dialog.listener.onTagSelected(dialog.tags.get(position).getName(), true);
            }
        }
        dialog.dismiss();
        dialog.adapter.notifyDataChanged();
        return false;
    }

}
