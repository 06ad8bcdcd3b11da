package com.media.editor.mainedit;

import android.view.View;

/** "More" beside the course strip: the page with all courses opens, as dragging the strip open does. */
class PlayCourseMoreClickListener implements View.OnClickListener {
    final MainEditFragment fragment;

    PlayCourseMoreClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new OpenRunnable(fragment).run();
    }
}
