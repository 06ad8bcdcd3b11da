package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Mute button: toggles the sound of the selected slot and updates the button.
 */
class MuteClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    MuteClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        SplitSingleData data = screen.selectedItem;
        if (data == null) {
            return;
        }
        data.toggleMute();
        screen.updateMuteButton(data.isVoiceOn());
    }
}
