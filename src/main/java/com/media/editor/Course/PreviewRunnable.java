/*
 * Carries a page's context, asset path and index onto the worker thread that loadPreviewAsync
 * starts. There, run calls extractPreviewFrame, so decoding happens off the calling thread.
 */
package com.media.editor.Course;

import android.content.Context;

class PreviewRunnable implements Runnable {
    final CourseVideoControl  courseView;
    final Context context;
    final String path;
    final int index;

    PreviewRunnable(CourseVideoControl  courseView, Context context, String path, int index) {
        this.courseView = courseView;
        this.context = context;
        this.path = path;
        this.index = index;
    }

    @Override
    public void run() {
        courseView.extractPreviewFrame(context, path, index);
    }
}
