/*
 * Closes CourseActivity, then calls its advancePlay with the control's context. The cast holds
 * because the control's constructor sets that context from an Activity.
 */
package com.media.editor.Course;

import android.app.Activity;
import android.view.View;

class AdvanceClickListener implements View.OnClickListener {
    final CourseVideoControl  courseView;

    AdvanceClickListener(CourseVideoControl  courseView) {
        this.courseView = courseView;
    }

    @Override
    public void onClick(View view) {
        CourseActivity.close();
        CourseActivity.advancePlay((Activity) courseView.context);
    }
}
