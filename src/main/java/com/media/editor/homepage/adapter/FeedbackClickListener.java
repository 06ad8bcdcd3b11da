/*
 * Handles a tap on the course list's feedback footer by reporting a statistics event, only when
 * the app is not in overseas mode, and then opening the feedback web page with upload id "7".
 */
package com.media.editor.homepage.adapter;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.widget.WebViewFragment;

class FeedbackClickListener implements View.OnClickListener {
    final PlayCourseRecyclerAdapter adapter;

    FeedbackClickListener(PlayCourseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            if (MediaApplication.isOverSea() == false) {
                StatisticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_play_course_to_feedback");
            }
        } catch (Exception e) {
            // A failure while reporting is caught and printed, so the feedback page still opens.
            e.printStackTrace();
        }

        WebViewFragment.openFeedbackWithUploadId(MediaApplication.getAppContext(), "7");
    }
}
