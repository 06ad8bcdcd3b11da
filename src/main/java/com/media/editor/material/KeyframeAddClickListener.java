/*
 * Handles the add button: asks KeyframeCallback for a keyframe at the timeline's current time,
 * with no seek and no hint, then redraws the timeline slide even when no callback is set.
 */
package com.media.editor.material;

import android.view.View;

class KeyframeAddClickListener implements View.OnClickListener {
    final KeyframeFragment owner;

    KeyframeAddClickListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.keyframeCallback != null) {
            owner.keyframeCallback.addKeyframe(owner.timelineFragment.getCurrentTime(), false, false);
        }
        owner.timelineFragment.invalidateSlide();
    }
}
