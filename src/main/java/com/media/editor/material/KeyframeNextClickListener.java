/*
 * Handles the next button: it asks KeyframeCallback for the keyframe after the timeline's current
 * time and moves there. Picture-in-picture modes scroll the timeline, and the other modes seek
 * directly. It then refreshes the buttons and, outside the overseas build, logs a statistics
 * event.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class KeyframeNextClickListener implements View.OnClickListener {
    final KeyframeFragment owner;

    KeyframeNextClickListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.keyframeCallback != null) {
            // Unlike the previous button, this always starts from the timeline time and ignores
            // selectedKeyframe.
            long time = owner.keyframeCallback.nextKeyframe(owner.timelineFragment.getCurrentTime());
            // 画中画模式滚动时间轴，其余模式直接定位
            if (owner.mode == KeyframeFragment.MODE_PIP || owner.mode == KeyframeFragment.MODE_PIP_STICKER) {
                owner.timelineFragment.scrollToTime(time);
            } else {
                owner.timelineFragment.seekToTime(time);
            }
        }
        owner.updateButtons();
        if(owner.getContext()!=null && !MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(owner.getContext(),"qhme_video_edit_key_next");
        }
    }
}
