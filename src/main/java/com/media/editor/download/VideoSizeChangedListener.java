/*
 * On a size change, reads width, height and rotation from the file's own metadata, ignoring the
 * sizes passed in. It then gives the texture view that aspect ratio.
 */
package com.media.editor.download;

import android.text.TextUtils;

import com.media.editor.scan.MediaBean;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.vue.QhMediaInfo;

class VideoSizeChangedListener implements IQHVCPlayer.OnVideoSizeChangedListener {
    final DownloadDisplayFragment fragment;
    final MediaBean bean;

    VideoSizeChangedListener(DownloadDisplayFragment f, MediaBean m) {
        fragment = f;
        bean = m;
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height) {
        if (fragment.textureView != null) {
            // With no path there is nothing to read, so the ratio is left as it was.
            if (TextUtils.isEmpty(bean.path)) {
                return;
            }
            QhMediaInfo mediaInfo = new QhMediaInfo(bean.path);
            int mDirect = mediaInfo.getDirect();
            int mWidth = mediaInfo.getWidth();
            int mHeight = mediaInfo.getHeight();
            // Rotated files invert the ratio: 1920x1080 at 90 gives 1080/1920 = 0.5625.
            if (mDirect == 90 || mDirect == 270) {
                fragment.textureView.setVideoRatio(mHeight / (float) mWidth);
            } else {
                fragment.textureView.setVideoRatio(mWidth / (float) mHeight);
            }

        }
    }
}
