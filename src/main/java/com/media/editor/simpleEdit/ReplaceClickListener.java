package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Replace button: picks one new media for the selected slot.
 */
class ReplaceClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ReplaceClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        SplitSingleData data = screen.selectedItem;
        if (data == null) {
            return;
        }
        screen.pauseIfPlaying();
        screen.dealReplaceRes(data.index, data, null, null);
    }
}
