package com.media.editor.record;

import android.view.View;

import com.media.editor.fragment.RecordFragment2;

/**
 * Applies the adapter selection, then notifies the parent and hides the subtitle view.
 */
class RecordSubtitleDoneClickListener implements View.OnClickListener {
    final RecordSubtitleDialog owner;

    RecordSubtitleDoneClickListener(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter != null) {
            owner.adapter.applySelection();
        }
        // The cast assumes the parent is always a RecordFragment2; any other parent throws
        // ClassCastException.
        if (owner.getParentFragment() != null) {
            ((RecordFragment2) owner.getParentFragment()).onSubtitleSelectedEvent(null);
            ((RecordFragment2) owner.getParentFragment()).hideSubtitleView();
        }
    }
}
