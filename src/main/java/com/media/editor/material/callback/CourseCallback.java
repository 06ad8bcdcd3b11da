package com.media.editor.material.callback;

import com.media.editor.material.bean.PlayCourseBean;

/**
 * The course data, or why it could not be loaded.
 */
public interface CourseCallback {

    void onCourseLoaded(PlayCourseBean course);

    void onCourseFailed(int code, String msg);
}
