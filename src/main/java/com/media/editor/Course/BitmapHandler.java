/*
 * Receives preview-frame messages posted by CourseVideoControl's worker threads. For code 1002
 * only, it hands them to setPreviewBitmap on this handler's thread. Other codes are ignored, and
 * exceptions are only printed.
 */
package com.media.editor.Course;

import android.os.Handler;
import android.os.Message;

class BitmapHandler extends  Handler {
    final CourseVideoControl courseView;

    BitmapHandler(CourseVideoControl courseView) {
        this.courseView = courseView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (msg.what == 1002) {
                courseView.setPreviewBitmap(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
