/*
 * Runnable queued after a batch is stored. It maps each cached bean's oldStickerId to its
 * stickerId and posts the map in a RecognitionCompleteEvent, tagged with the helper's sourceType.
 */
package com.media.editor.material.helper;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;

import java.util.HashMap;

class PostStickerMapTask implements Runnable {
    final BatchSubtitleHelper helper;

    PostStickerMapTask(BatchSubtitleHelper batchSubtitleHelper) {
        this.helper = batchSubtitleHelper;
    }

    @Override
    public void run() {
        HashMap<Integer, Integer> idsMap = new HashMap<>();
        for (int i = 0; i < this.helper.subtitleBeans.size(); i++) {
            // Beans from the create paths never set oldStickerId, so they all share its default
            // key and only the last bean's stickerId remains under it.
            idsMap.put(this.helper.subtitleBeans.get(i).oldStickerId, this.helper.subtitleBeans.get(i).stickerId);
        }
        EventbusEvents.RecognitionCompleteEvent recognitionCompleteEvent = new EventbusEvents.RecognitionCompleteEvent();
        recognitionCompleteEvent.stickerIdMap = idsMap;
        if (this.helper.sourceType == 0) {
            recognitionCompleteEvent.type = 0;
        } else if (this.helper.sourceType == 1) {
            recognitionCompleteEvent.type = 1;
        }
        EventBusHelper.post(recognitionCompleteEvent);
    }
}
