/*
 * Keeps a texture view's aspect ratio in step with the decoded size, as width divided by height in
 * float, so 1280 by 720 gives about 1.78. A zero height gives Infinity or NaN rather than an
 * exception, and a null view is skipped.
 */
package com.media.editor.Course;

import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

class VideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {
    final CourseVideoControl courseView;
    final QHVCTextureView videoView;

    VideoSizeListener(CourseVideoControl courseView, QHVCTextureView videoView) {
        this.courseView = courseView;
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height) {
        if (videoView == null)
            return;
        videoView.setVideoRatio(width / (float) height);
    }
}
