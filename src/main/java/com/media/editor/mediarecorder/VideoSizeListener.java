/*
 * On a size change it reads the rotation and size from the file itself and sets the view's aspect
 * ratio, ignoring the width and height the callback passes.
 */
package com.media.editor.mediarecorder;

import android.text.TextUtils;

import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.vue.QhMediaInfo;

class VideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {

  final RecordDetailFragment fragment;

  VideoSizeListener(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onVideoSizeChanged(int handle, int width, int height) {
    if (fragment.videoView != null) {
      // Without a path there is no file to read, so the ratio stays as it is.
      if (TextUtils.isEmpty(fragment.media.path)) {
        return;
      }
      QhMediaInfo info = new QhMediaInfo(fragment.media.path);
      int rotate = info.getDirect();
      int videoWidth = info.getWidth();
      int videoHeight = info.getHeight();
      if (rotate == 90 || rotate == 270) {
        // Rotated files use height over width; 1920 by 1080 with rotation 90 gives 1080 / 1920 =
        // 0.5625.
        fragment.videoView.setVideoRatio((float) videoHeight / videoWidth);
      } else {
        fragment.videoView.setVideoRatio((float) videoWidth / videoHeight);
      }
    }
  }
}
