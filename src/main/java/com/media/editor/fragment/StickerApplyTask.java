package com.media.editor.fragment;

import com.media.editor.video.data.EffectSticker;

import common.ThreadUtils2;

/**
 * Re-applies one sticker effect on the edit fragment's player, then after 200 ms schedules a seek
 * back to the start.
 */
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
        fragment.effectHelper.reset();
        fragment.effectHelper.attachPlayer(fragment.playerLayout);
        fragment.effectHelper.setSticker(sticker);
        // The state is set to 1 before apply runs.
        fragment.effectHelper.state = 1;

        // When playback is not being restored, auto play is turned off so applying the sticker
        // does not start the player.
        if (!restorePlayback) {
            fragment.effectHelper.autoPlay = false;
        }

        fragment.effectHelper.apply();
        ThreadUtils2.runDelayed(new SeekToStartTask(StickerApplyTask.this), 200L);
    }
}
