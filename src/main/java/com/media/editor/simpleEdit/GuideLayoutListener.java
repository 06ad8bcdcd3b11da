package com.media.editor.simpleEdit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Places the split guide once the bottom menu is laid out: the tapping hand goes over the
 * menu's top edge, then the listener removes itself.
 */
class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Fragment_SplitScreen screen;
    final ViewTreeObserver observer;

    GuideLayoutListener(Fragment_SplitScreen screen, ViewTreeObserver observer) {
        this.screen = screen;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        View anchor = screen.bottomMenu.getGuideAnchor();
        if (anchor == null || anchor.getHeight() == 0) {
            return;
        }
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        Rect anchorRect = new Rect();
        Rect guideRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        screen.guideView.getGlobalVisibleRect(guideRect);
        screen.guideView.setTopPositon(anchorRect.top - guideRect.top);
    }
}
