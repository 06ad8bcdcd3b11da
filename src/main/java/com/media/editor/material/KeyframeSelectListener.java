/*
 * Receives timeline selections. It records the selected keyframe time (-1 for a blank spot), tells
 * KeyframeCallback to update the value shown, and shows either the add button or the delete
 * button, never both.
 */
package com.media.editor.material;

import android.view.View;

class KeyframeSelectListener implements KeyFramesFragment.TimeListener {
    final KeyframeFragment owner;

    KeyframeSelectListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTime(long time) {
        owner.selectedKeyframe = time;
        owner.keyframeCallback.updateKeyframe(time);
        if (time == -1) {
            // 选中的是空白处
            owner.addButton.setVisibility(View.VISIBLE);
            owner.deleteButton.setVisibility(View.GONE);
        } else {
            // 选中的是关键帧
            owner.addButton.setVisibility(View.GONE);
            owner.deleteButton.setVisibility(View.VISIBLE);
        }
    }
}
