/*
 * Handles the delete button: it removes the selected keyframe through KeyframeCallback, redraws
 * the timeline and, outside the overseas build, logs a statistics event. It then moves the seek
 * bar to the value at the current position and refreshes the navigation buttons.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class KeyframeDeleteClickListener implements View.OnClickListener {
    final KeyframeFragment owner;

    KeyframeDeleteClickListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.keyframeCallback != null) {
            owner.keyframeCallback.removeKeyframe();
        }
        owner.timelineFragment.invalidateSlide();
        if(owner.getContext()!=null && !MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(owner.getContext(),"qhme_video_edit_key_delete");
        }
        // 删除后，调整定位
        if (owner.seekBar != null) {
            // Uses currentTime from the last onPositionChanged, made relative to the item; for
            // example, 5000 minus a startTime of 2000 asks for 3000. Here keyframeCallback is used
            // without a null check. A result of -1 returns before updateButtons.
            int progress = owner.keyframeCallback.indexOfTime(owner.currentTime - owner.startTime);
            if (progress == -1) {
                return;
            }
            owner.seekBar.setProgress(progress);
        }

        owner.updateButtons();
    }
}
