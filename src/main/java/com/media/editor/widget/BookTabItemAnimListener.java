/*
 * Forwards each value of BookTabItem's selection animator to the owner's selected background as
 * its scale, so the highlight grows frame by frame.
 */
package com.media.editor.widget;

import com.nineoldandroids.animation.ValueAnimator;

class BookTabItemAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final BookTabItem owner;

    BookTabItemAnimListener(BookTabItem owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        ((AnimatedDrawable) this.owner.selectedBackground).setScale(value);
    }
}
