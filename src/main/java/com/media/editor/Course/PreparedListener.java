/*
 * Starts the player once asynchronous preparation finishes; CourseVideoControl.startPlay registers
 * it before calling prepareAsync.
 */
package com.media.editor.Course;

import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;

class PreparedListener implements IQHVCPlayer.OnPreparedListener {
    final CourseVideoControl courseView;
    final QHVCPlayer player;

    PreparedListener(CourseVideoControl  courseView, QHVCPlayer player) {
        this.courseView = courseView;
        this.player = player;
    }

    @Override
    public void onPrepared() {
        player.start();
    }
}
