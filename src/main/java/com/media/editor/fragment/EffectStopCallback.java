package com.media.editor.fragment;

import com.media.editor.material.helper.StickerPlaybackController;

/**
 * The effect preview was stopped on the way back out of a material panel (handleMaterialBack):
 * once the player has seeked back to the effect's start, the timeline follows it there.
 */
class EffectStopCallback implements StickerPlaybackController.PlaybackCallback {
    final EditFragment fragment;

    EffectStopCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted(long position) {
    }

    @Override
    public void onStopped(long position) {
        if (fragment.timelineController != null) {
            fragment.timelineController.scrollToTime(position);
        }
    }
}
