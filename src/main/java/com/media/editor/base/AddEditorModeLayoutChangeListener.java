package com.media.editor.base;

import android.view.View;

import com.media.editor.Course.CourseLogger;

/**
 * Re-runs the dialog's layout update when the content view it is registered on changes its
 * bounds.
 */
class AddEditorModeLayoutChangeListener implements View.OnLayoutChangeListener {
    final AddEditorModeDialog dialog;

    AddEditorModeLayoutChangeListener(AddEditorModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        CourseLogger.log("dev02", "191210s-AddEditorModeDialog-OnLayoutChangeListener");
        this.dialog.adjustContentPadding();
    }
}
