package com.media.editor.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * Handles message 0, which is sent after a loading delay. It fades the capture view in, shows the
 * subtitle overlay with a drag-to-move hint when a subtitle is selected, and hides the loading
 * image. Messages with any other code are ignored.
 */
class HintHandler extends Handler {

    final RecordFragment2 fragment;

    HintHandler(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what != 0) {
            return;
        }

        // The animation is stored on the fragment, where RecordPagerListener also replaces it with
        // its own hide animation.
        fragment.fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
        fragment.fadeAnimation.setDuration(500L);
        // Clearing first detaches any animation still on the capture view, so only this 500 ms
        // fade-in runs.
        fragment.captureView.clearAnimation();
        fragment.captureView.startAnimation(fragment.fadeAnimation);
        fragment.captureView.setVisibility(View.VISIBLE);
        if (fragment.subtitleBean != null) {
            fragment.subtitleView.setHintText(ResourceUtil.getString(R.string.talk_to_subtitle_drag_change_pos));
            fragment.subtitleView.setVisibility(View.VISIBLE);
        }
        fragment.captureLoadingImg.setVisibility(View.GONE);
    }
}
