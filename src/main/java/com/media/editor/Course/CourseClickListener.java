/*
 * Handler shared by every page's close icon when controls are shown. It only calls
 * CourseActivity.close().
 */
package com.media.editor.Course;

import android.view.View;

class CourseClickListener implements View.OnClickListener {
    final CourseVideoControl  courseView;

    CourseClickListener(CourseVideoControl  courseView) {
        this.courseView = courseView;
    }

    @Override
    public void onClick(View v) {
        CourseActivity.close();
    }
}
