package com.media.editor.widget;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Builds RecordCaptureView's capture band once the view has a size: full width, captureHeight
 * high, with its bottom at the saved position (kept inside the view), then stops listening.
 */
class CaptureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RecordCaptureView view;

    CaptureLayoutListener(RecordCaptureView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = (int) view.captureHeight;
        int bottom = (int) Math.min(Math.max(view.savedPosition, height), view.getHeight() - 2 * view.density);
        int inset = (int) (16 * view.density);
        view.captureRect = new Rect(inset, bottom - height, view.getWidth() - inset, bottom);
        view.invalidate();
    }
}
