/*
 * Sets the texture view's aspect ratio when the player reports a size change, using the selected
 * clip's file metadata rather than the player's width and height.
 */
package com.media.editor.intercept;

import android.text.TextUtils;

import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.vue.QhMediaInfo;

class VideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {
    final InterceptFragment fragment;

    VideoSizeListener(InterceptFragment interceptFragment) {
        this.fragment = interceptFragment;
    }

    @Override
    public void onVideoSizeChanged(int handle, int playerWidth, int playerHeight) {
        // Nothing is done without a texture view, a selected clip or a non-empty path.
        if (this.fragment.playTextureView != null) {
            if (this.fragment.selectedData == null) {
                return;
            }
            if (!TextUtils.isEmpty(this.fragment.selectedData.path)) {
                // The file is probed again on every size change; getDirect gives the rotation,
                // which the branch below compares with 90 and 270.
                QhMediaInfo qhMediaInfo = new QhMediaInfo(this.fragment.selectedData.path);
                int direct = qhMediaInfo.getDirect();
                int width = qhMediaInfo.getWidth();
                int height = qhMediaInfo.getHeight();
                // A rotated video swaps the ratio: 1920 by 1080 at 90 or 270 gives 1080/1920 =
                // 0.5625, and at any other rotation gives 1920/1080 ≈ 1.78.
                if (direct == 90 || direct == 270) {
                    this.fragment.playTextureView.setVideoRatio(((float) height) / ((float) width));
                } else {
                    this.fragment.playTextureView.setVideoRatio(((float) width) / ((float) height));
                }
            }
        }
    }
}
