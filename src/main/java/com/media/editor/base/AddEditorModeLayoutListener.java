/*
 * Global layout callback that logs the event and asks its AddEditorModeDialog to recompute its
 * content padding. It fires on every layout pass for as long as it stays registered.
 */
package com.media.editor.base;

import android.view.ViewTreeObserver;

import com.media.editor.Course.CourseLogger;

class AddEditorModeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddEditorModeDialog dialog;

    AddEditorModeLayoutListener(AddEditorModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        CourseLogger.log("dev02", "191210s-AddEditorModeDialog-OnGlobalLayoutListener");
        this.dialog.adjustContentPadding();
    }
}
