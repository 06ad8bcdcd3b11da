/*
 * Runnable posted by createSingleSubtitle; it posts a RecognitionCompleteEvent without setting its
 * sticker id map or type.
 */
package com.media.editor.material.helper;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;

class PostEmptyEventTask implements Runnable {
    final BatchSubtitleHelper helper;

    PostEmptyEventTask(BatchSubtitleHelper batchSubtitleHelper) {
        this.helper = batchSubtitleHelper;
    }

    @Override
    public void run() {
        EventBusHelper.post(new EventbusEvents.RecognitionCompleteEvent());
    }
}
