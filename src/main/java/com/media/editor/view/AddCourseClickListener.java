/*
 * Handles taps on the course tip that NavTitleBar.addCourseTip adds: it logs the tap, then opens
 * CourseActivity.
 */
package com.media.editor.view;

import android.app.Activity;
import android.view.View;

import com.media.editor.Course.CourseActivity;
import com.media.editor.Course.CourseLogger;

 class AddCourseClickListener implements View.OnClickListener {
    final NavTitleBar navBar;
   AddCourseClickListener(NavTitleBar navBar){
        this.navBar= navBar;
    }

    @Override
    public void onClick(View v) {
        CourseLogger.log("dbg02","NavTitleBar--addCourse-OnClickListener-01->");
        // The tip was created with the context passed to addCourseTip, so that context must be an
        // Activity or this cast throws.
        CourseActivity.start((Activity) navBar.tipView.getContext());
    }
}
