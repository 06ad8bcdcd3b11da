package com.media.editor.mainedit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.callback.CourseCallback;

/** The creation page's course strip was loaded: it is filled (or left hidden on failure). */
class PlayCourseLoadCallback implements CourseCallback {

    final MainEditFragment fragment;

    PlayCourseLoadCallback(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCourseLoaded(PlayCourseBean course) {
        if (fragment.getActivity() == null || fragment.playCourseLayout == null) {
            return;
        }
        fragment.playCourse = course;
        fragment.refreshPlayCourse();
    }

    @Override
    public void onCourseFailed(int code, String msg) {
        CourseLogger.log("wjw02", "Fragment_MainEdit-loadPlayCourseData-onFailure-code->" + code + "-msg->" + msg);
        if (fragment.getActivity() != null && fragment.playCourseLayout != null) {
            // The listeners of "more" and the banners are still set; the strip stays hidden.
            fragment.refreshPlayCourse();
        }
    }
}
