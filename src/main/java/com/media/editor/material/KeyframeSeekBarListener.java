/*
 * Connects the keyframe seek bar to the fragment. Each change updates the stored progress and
 * forwards changes made by the user to lutCallback. Releasing the bar either adds a keyframe at
 * the current time or re-selects the chosen one.
 */
package com.media.editor.material;

import android.widget.SeekBar;

class KeyframeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KeyframeFragment owner;

    KeyframeSeekBarListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without lutCallback the change is not stored either, so progress keeps its earlier
        // value.
        if (owner.lutCallback == null) {
            return;
        }
        owner.progress = progress;
        // Changes made from code, such as setProgress during repositioning, update progress but
        // are not reported.
        if (fromUser) {
            owner.lutCallback.onSeekChanged(owner.itemIndex, progress, seekBar.getMax(), false);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Empty
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 为空则添加新的关键帧
        if (owner.selectedKeyframe == -1) {
            // This add shows a hint, unlike the add button. keyframeCallback is used without a
            // null check.
            owner.keyframeCallback.addKeyframe(owner.timelineFragment.getCurrentTime(), false, true);
            owner.timelineFragment.invalidateSlide();
        } else {
            owner.keyframeCallback.selectKeyframe(owner.selectedKeyframe);
        }
    }
}
