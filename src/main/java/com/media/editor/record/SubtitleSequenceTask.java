/*
 * One step of RecordSubtitleManager's playback: it loads the sticker at currentIndex, passes the
 * finish callback only for the last one, advances the index, and reposts itself 500 ms later while
 * items remain.
 */
package com.media.editor.record;

import android.os.Handler;

class SubtitleSequenceTask implements Runnable {
    final RecordSubtitleManager owner;

    SubtitleSequenceTask(RecordSubtitleManager recordSubtitleManager) {
        this.owner = recordSubtitleManager;
    }

    @Override
    public void run() {
        // Example: with 3 stickers, steps run for indexes 0, 1 and 2, and only the step at index 2
        // gets onFinished. An empty list loads nothing and never runs onFinished.
        if (owner.subtitles.size() > owner.currentIndex) {
            owner.editSubtitle(owner.subtitles.get(owner.currentIndex), owner.currentIndex == owner.subtitles.size() - 1 ? owner.onFinished : null);
        }
        owner.currentIndex++;
        if (owner.currentIndex < owner.subtitles.size()) {
            new Handler().postDelayed(owner.stepTask, 500);
        }
    }
}
