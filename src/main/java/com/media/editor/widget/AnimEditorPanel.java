package com.media.editor.widget;

import com.media.editor.record.RecordSubtitleView;

/**
 * Keeps RecordCaptureView's capture band as tall as the recorded subtitle layout.
 */
class AnimEditorPanel implements RecordSubtitleView.CaptureHeightListener {

    final RecordCaptureView view;

    AnimEditorPanel(RecordCaptureView view) {
        this.view = view;
    }

    @Override
    public void onCaptureHeightChanged(int height) {
        if (height <= 0) {
            return;
        }
        view.captureHeight = height;
        if (view.captureRect != null) {
            view.captureRect.top = (int) (view.captureRect.bottom - view.captureHeight);
            view.invalidate();
        }
    }
}
