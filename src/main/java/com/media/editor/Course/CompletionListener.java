/*
 * Completion callback for the QHVCPlayer built in CourseVideoControl.startPlay. When the clip
 * ends, it rewinds that same player to zero and starts it again, so the clip repeats until stopped
 * elsewhere.
 */
package com.media.editor.Course;

import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;

class CompletionListener implements IQHVCPlayer.OnCompletionListener {
    final CourseVideoControl courseView;
    final QHVCPlayer player;

    CompletionListener(CourseVideoControl courseView, QHVCPlayer player) {
        this.courseView = courseView;
        this.player = player;
    }

    @Override
    public void onCompletion(int handle) {
        // loop playback from the start
        player.seekTo(0);
        player.start();
    }
}
