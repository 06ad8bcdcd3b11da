/*
 * Player error callback that takes no action and returns false for every error code it receives.
 */
package com.media.editor.Course;

import com.qihoo.videocloud.IQHVCPlayer;

class ErrorListener implements IQHVCPlayer.OnErrorListener {
    final CourseVideoControl  courseView;

    ErrorListener(CourseVideoControl courseView) {
        this.courseView = courseView;
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        return false;
    }
}
