/*
 * Handles the previous button: it asks KeyframeCallback for the keyframe before a reference time
 * and moves there. Picture-in-picture modes scroll the timeline, and the other modes seek. It then
 * refreshes the buttons and, outside the overseas build, logs a statistics event.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class KeyframePreviousClickListener implements View.OnClickListener {
    final KeyframeFragment owner;

    KeyframePreviousClickListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.keyframeCallback != null) {
            // Starts from the selected keyframe when one is set, so stepping back is measured from
            // that keyframe rather than from the playhead.
            long time = owner.keyframeCallback.previousKeyframe(owner.selectedKeyframe == -1 ? owner.timelineFragment.getCurrentTime() : owner.selectedKeyframe);
            // 画中画模式滚动时间轴，其余模式直接定位
            if (owner.mode == KeyframeFragment.MODE_PIP || owner.mode == KeyframeFragment.MODE_PIP_STICKER) {
                owner.timelineFragment.scrollToTime(time);
            } else {
                owner.timelineFragment.seekToTime(time);
            }
        }
        owner.updateButtons();
        if(owner.getContext()!=null && !MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(owner.getContext(),"qhme_video_edit_key_previous");
        }
    }
}
