package com.media.editor.helper;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves the tip bubble back and forth by the pulse value, towards the anchor its pointer aims at:
 * up/down for bubbles with the pointer below or above, sideways for the left/right ones.
 */
class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageTipHelper tipHelper;

    PulseUpdateListener(ImageTipHelper tipHelper) {
        this.tipHelper = tipHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        View bubble = tipHelper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT
                ? tipHelper.picTxtLayout : tipHelper.tipTextView;
        if (bubble == null) {
            return;
        }
        ImageTipHelper.TipShapeEnum shape = tipHelper.tipShape;
        if (shape == null) {
            return;
        }
        switch (shape) {
            case RIGHT_CENTER:
                bubble.setTranslationX(offset);
                break;
            case LEFT_CENTER:
                bubble.setTranslationX(-offset);
                break;
            case TOP_LEFT:
            case TOP_RIGHT:
            case TOP_CENTER:
                bubble.setTranslationY(-offset);
                break;
            default:
                bubble.setTranslationY(offset);
                break;
        }
    }
}
