/*
 * Batch listener for a finished recognition: once the subtitle views are built it posts
 * SubtitleComposedEvent, which the manager handles by reporting the used duration and logging a
 * success statistic.
 */
package com.media.editor.xunfei.record;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.xunfei.listener.XunfeiBatchListener;

class SubtitleDoneNotifier implements XunfeiBatchListener {
    final RecognizeCompleteTask task;

    SubtitleDoneNotifier(RecognizeCompleteTask recognizeCompleteTask) {
        this.task = recognizeCompleteTask;
    }

    @Override
    public void onBatchFinished() {
        EventbusEvents.SubtitleComposedEvent event = new EventbusEvents.SubtitleComposedEvent();
        EventBusHelper.post(event);
    }
}
