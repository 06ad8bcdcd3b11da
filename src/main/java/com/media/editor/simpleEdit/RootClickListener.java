package com.media.editor.simpleEdit;

import android.view.View;
import com.media.editor.Course.CourseLogger;

/**
 * Set on the fragment root so taps on empty parts of the page stop here and do not reach the
 * fragments below it.
 */
class RootClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    RootClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        CourseLogger.d("split02", "Fragment_SplitScreen-root click consumed");
    }
}
