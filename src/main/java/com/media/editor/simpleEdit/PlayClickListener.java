package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Tapping a filled split cell selects it and toggles playback (or, with the split screen, the
 * play/pause icon).
 */
class PlayClickListener implements View.OnClickListener {
    final SplitSingleData item;
    final Fragment_SplitScreen screen;

    PlayClickListener(SplitSingleData splitSingleData) {
        this.item = splitSingleData;
        this.screen = null;
    }

    /** The split screen's play/pause icon: starts playback from the start or pauses it. */
    PlayClickListener(Fragment_SplitScreen screen) {
        this.item = null;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (screen != null) {
            screen.dealPlayClick();
            return;
        }
        if (this.item.splitFragment.tryExchange(this.item)) {
            return;
        }
        // An empty cell is not selected and playback is not toggled.
        if (this.item.media == null) {
            return;
        }
        // Other cells' replace marks are cleared before this one is marked selected.
        this.item.splitFragment.clearSelected();
        this.item.setSelectState(true);
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
