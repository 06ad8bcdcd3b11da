package com.media.editor.fragment;

import com.qihoo.render.effect2.OrientationManager;

/**
 * Passes each angle reported by the orientation listener to the record fragment's rotateButtons,
 * so the buttons can follow the device orientation.
 */
class RecordEffectCallback implements OrientationManager.OrientationListener {

    final RecordFragment2 fragment;

    RecordEffectCallback(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAngleChanged(int i) {
        this.fragment.rotateButtons(i);
    }
}
