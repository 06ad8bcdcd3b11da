/*
 * Reconfigures the fragment's effect helper for a new sticker: it releases the helper, attaches
 * the player and sticker, activates it, optionally clears restorePlayback, checks readiness, then
 * schedules SeekToStartTask after a 200 delay.
 */
package com.media.editor.fragment;

import com.media.editor.video.data.EffectSticker;

import common.ThreadUtils2;

class StickerApplyTask implements Runnable {
    final EditFragment fragment;
    final EffectSticker sticker;
    final boolean restorePlayback;
    final long startTime;

    StickerApplyTask(EditFragment fragment, EffectSticker sticker, boolean restorePlayback, long startTime) {
        this.fragment = fragment;
        this.sticker = sticker;
        this.restorePlayback = restorePlayback;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        fragment.effectHelper.release();
        fragment.effectHelper.setPlayer(fragment.playerLayout);
        fragment.effectHelper.setSticker(sticker);
        // The controller is activated before the sticker is readied.
        fragment.effectHelper.activate();

        // restorePlayback is written only when the argument is false, so a true argument leaves
        // the helper's earlier value in place.
        if (!restorePlayback) {
            fragment.effectHelper.restorePlayback = false;
        }

        fragment.effectHelper.checkReady();
        ThreadUtils2.runDelayed(new SeekToStartTask(StickerApplyTask.this), 200L);
    }
}
