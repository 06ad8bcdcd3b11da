package com.media.editor.fragment;

import com.media.editor.pop.popup.ExtraPopup;

/**
 * Forwards pitch changes from the voice-change dialog to the PIP actions' pitch handler.
 */
class PitchChangeListener implements ExtraPopup.InflexionListener{
    final PipEditActions owner;

    PitchChangeListener(PipEditActions owner) {
        this.owner = owner;
    }

    @Override
    public void onPitchChanged(float f) {
        owner.onPitchShift(f);
    }
}
