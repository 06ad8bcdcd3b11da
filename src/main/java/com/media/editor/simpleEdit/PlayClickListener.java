package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Tapping a filled split cell selects it and toggles playback.
 */
class PlayClickListener implements View.OnClickListener {
    final SplitSingleData item;

    PlayClickListener(SplitSingleData splitSingleData) {
        this.item = splitSingleData;
    }

    @Override
    public void onClick(View view) {
        if (this.item.splitFragment.replaceWithItem(this.item)) {
            return;
        }
        // An empty cell is not selected and playback is not toggled.
        if (this.item.media == null) {
            return;
        }
        // Other cells' replace marks are cleared before this one is marked selected.
        this.item.splitFragment.clearReplaceMarks();
        this.item.setSelectState(true);
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
