/*
 * Reacts to two player info codes for a texture view. On 2010 it calls render_proc(1L, 0L), but
 * only when the view and player both exist and the player is not paused. On 2014 it pauses the
 * view's surface, and every other code is ignored.
 */
package com.media.editor.Course;

import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

class InfoListener implements IQHVCPlayer.OnInfoListener {
    final CourseVideoControl courseView;
    final QHVCTextureView videoView;
    final QHVCPlayer player;


    InfoListener(CourseVideoControl courseView, QHVCTextureView videoView, QHVCPlayer player) {
        this.courseView = courseView;
        this.videoView = videoView;
        this.player = player;
    }


    @Override
    public void onInfo(int handle, int what, int extra) {
        if (what == 2010) {
            if (videoView != null && player != null && !player.isPaused()) {
                    videoView.render_proc(1L, 0L);
            }
            return;
        }else if (what == 2014) {
            if (videoView != null) {
                videoView.pauseSurface();
            }
        }
    }
}
