/*
 * Computes the insert index and then finishes the course upload; the index is computed first so
 * the finishing step sees the current value.
 */
package com.media.editor.fragment;

class ReloadRunnable implements Runnable {

    final EditFragment fragment;

    ReloadRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.computeInsertIndex();
        fragment.finishCourseUpload();
    }
}
