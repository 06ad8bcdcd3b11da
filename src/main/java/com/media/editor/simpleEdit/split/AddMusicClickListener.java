/*
 * Handles a tap on the music panel's add button. It applies the trim of the current split data,
 * calls skipToMusicNative on the split fragment, and logs a statistics event unless
 * MediaApplication.isOverSea() is true.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class AddMusicClickListener implements View.OnClickListener {
    final SplitFrameHost owner;
    AddMusicClickListener(SplitFrameHost owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // The trim of the current split data is applied before skipToMusicNative runs.
        owner.splitFragment.applyTrim(owner.splitFragment.getCurSplitData());
        owner.splitFragment.skipToMusicNative();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(owner.getContext(), "qhme_split_screen_music_add_click");
        }
    }
}
