package com.media.editor.Course;

import com.media.editor.view.SubtitleView;

/**
 * Fades a subtitle child between two alpha values (setRange). Without a range the entry fades in
 * from 0 to 1 and the exit fades out from 1 to 0.
 */
public class AlphaAnima extends SubtitleAnimation {

    private float startAlpha;
    private float endAlpha;
    private boolean rangeSet;

    public AlphaAnima(boolean reversed) {
        this.reversed = reversed;
    }

    public void setRange(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        rangeSet = true;
    }

    @Override
    public void changeAnimaProperty(SubtitleView.BaseChildView childView) {
        if (rangeSet) {
            return;
        }
        if (reversed) {
            startAlpha = 0f;
            endAlpha = 1f;
        } else {
            startAlpha = 1f;
            endAlpha = 0f;
        }
        rangeSet = true;
    }

    @Override
    public void applyAnimation(SubtitleView.BaseChildView childView, float progress) {
        changeAnimaProperty(childView);
        childView.setAlpha(startAlpha + (endAlpha - startAlpha) * progress);
    }
}
