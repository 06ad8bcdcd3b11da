/*
 * Tip controller for record clips; its start and cancel act on the manager's recognizer.
 */
package com.media.editor.xunfei.record;

import android.view.View;
import android.widget.ImageView;

import com.media.editor.eventbus.EventBusHelper;

class RecordVoiceController extends SubtitleHelperRef {
    final XunfeiRecordSubtitleManager manager;

    RecordVoiceController(XunfeiRecordSubtitleManager manager, View view, XFSubtitleTypeEnum xFSubtitleTypeEnum, ImageView imageView) {
        super(view, xFSubtitleTypeEnum, imageView);
        this.manager = manager;
    }

    @Override
    public void startRecognize() {
        // The manager is registered for bus events before the start, so it receives the VIP change
        // and the SubtitleComposedEvent, and it unregisters itself in those handlers.
        EventBusHelper.register(this.manager);
        this.manager.speechHelper.start();
    }

    @Override
    public void cancelRecognize() {
        this.manager.speechHelper.cancel();
    }
}
