/*
 * Carries a parsed course response and its request key onto the UI thread, where run hands both to
 * the item fragment's onCourseLoaded, which drops results meant for another category.
 */
package com.media.editor.homepage.recommend;

import com.media.editor.material.bean.PlayCourseBean;

class DeliverCourseRunnable implements Runnable {
    final PlayCourseItemFragment fragment;
    final PlayCourseBean course;
    final int position;

    DeliverCourseRunnable(PlayCourseItemFragment fragment, PlayCourseBean course, int position) {
        this.fragment = fragment;
        this.course = course;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.onCourseLoaded(course, position);
    }
}
