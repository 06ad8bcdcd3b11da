/*
 * Click handler for the play button that resumes template playback through the shared
 * PlayerLayoutControler and clears the fragment's templateRVMove and templatePause flags.
 */
package com.media.editor.video.template.packaging;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.PlayerLayoutControler;

class Fragment_Packaging_Template$10 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;
    final long val$duration;

    Fragment_Packaging_Template$10(final Fragment_Packaging_Template this$0, final long val$duration) {
        this.this$0 = this$0;
        this.val$duration = val$duration;
    }
    
    @Override
    public void onClick(final View view) {
        CourseLogger.log("xyz02", "Fragment_Packaging-dealTemplateData-playImage-onClick->");
        // restart from the beginning when playback has reached the end
        if (Math.abs(this.this$0.curTimestamp - this.val$duration) <= 120L) {
            PlayerLayoutControler.getInstance().seekTo(0L);
        }
        PlayerLayoutControler.getInstance().dealPlay();
        this.this$0.templateRVMove = false;
        this.this$0.templatePause = false;
    }
}
