package com.media.editor.material.audio;

import android.view.View;

/**
 * The play button of the wave panel: plays the item's range or pauses.
 */
class DeleteClickListener implements View.OnClickListener {
    final AudioWaveLinearLayout layout;

    DeleteClickListener(AudioWaveLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.dealPlayer(false);
    }
}
