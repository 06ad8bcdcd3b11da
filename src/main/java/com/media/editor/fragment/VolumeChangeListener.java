/*
 * Applies each volume change from the popup opened by PipEditActions.showVolumePopup to the
 * current sticker, mirrors it in the PIP edit pop, and pushes the update to the editor.
 */
package com.media.editor.fragment;

import com.media.editor.pop.popup.PlayerController;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;

class VolumeChangeListener implements PlayerController.VolumeChangeListener{
    final PipEditActions owner;

    VolumeChangeListener(PipEditActions owner) {
        this.owner = owner;
    }

    @Override
    public void onVolumeChanged(int volumeVal) {


        PIPVideoSticker baseSticker = (PIPVideoSticker) owner.host.currentSticker;

        // Nothing changes when no sticker is selected.
        if (baseSticker == null) {
            return;
        }

        baseSticker.setVolume(volumeVal);

        if (owner.host.pipEditPop != null) {
            owner.host.pipEditPop.updateVolume(volumeVal);
        }
        // Same seek-then-updateSticker order as onPitchShift, but with false as the first flag.
        PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
        editor_context.getInstance().updateSticker(baseSticker, false, true);
    }
}
