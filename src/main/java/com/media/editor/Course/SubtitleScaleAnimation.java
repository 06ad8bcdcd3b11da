/*
 * Scales a subtitle child view uniformly on both axes between a start factor and an end factor,
 * interpolated by progress. Equal factors make applyAnimation derive them from the view's scale
 * factor through changeAnimaProperty. The initial 0 and 0 are such a case.
 */
package com.media.editor.Course;

import com.media.editor.view.SubtitleView;

public class SubtitleScaleAnimation extends SubtitleAnimation{

    private float startScale;
    private float endScale;

    public SubtitleScaleAnimation(boolean reversed) {
        this.reversed = reversed;
    }

    public void setScales(float startScale, float endScale) {
        this.startScale = startScale;
        this.endScale = endScale;
    }

    /* setScales 的另一个名字 */
    public void setRange(float startScale, float endScale) {
        setScales(startScale, endScale);
    }

    @Override
    public void changeAnimaProperty(SubtitleView.BaseChildView childView) {
        float curScale = 1.0f;
        // The base is the view's scale factor only when that factor is below 1, otherwise 1. For
        // example, 0.8 gives 0.8 to 1.2 forward and 0.4 to 0.8 reversed, while 2.0 gives 1.0 to
        // 1.5.
        if (childView.getScaleFactor() < 1) {
            curScale = childView.getScaleFactor();
        }
        if (reversed) {
            this.startScale = curScale * 0.5f;
            this.endScale =curScale * 1.0f;
        }else {
            this.startScale = curScale * 1.0f;
            this.endScale = curScale * 1.5f;
        }
    }

    @Override
    public void applyAnimation(SubtitleView.BaseChildView childView, float progress) {
        if (startScale == endScale) {
            changeAnimaProperty(childView);
        }
        float scale = startScale + (endScale - startScale) * progress;
        childView.setScaleX(scale);
        childView.setScaleY(scale);
    }

}
