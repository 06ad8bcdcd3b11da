package com.media.editor.record;

import android.view.View;

import com.media.editor.fragment.RecordFragment2;

/**
 * Clears the chosen style, then tells the parent (no subtitle) and hides the subtitle view.
 */
class RecordSubtitleDoneClickListener implements View.OnClickListener {
    final RecordSubtitleDialog owner;

    RecordSubtitleDoneClickListener(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void onClick(View v) {
        // "No subtitle": the choice is cleared before the parent is told.
        owner.clearAndRefresh();
        // The cast assumes the parent is always a RecordFragment2; any other parent throws
        // ClassCastException.
        if (owner.getParentFragment() != null) {
            ((RecordFragment2) owner.getParentFragment()).onSubtitleSelectedEvent(null);
            ((RecordFragment2) owner.getParentFragment()).hideSubtitleView();
        }
    }
}
