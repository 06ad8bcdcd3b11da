/*
 * Handler that runs the view's edge auto-scroll and clears its touch state. Each scroll message
 * shifts the scroll view by 10 pixels and moves the recorded touch x by the same amount, so an
 * active drag keeps following the content. If dragSelected rejects the new offset, auto-scroll is
 * stopped. Message 1007 resets the long-press, selection and drag flags.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the auto-scroll (1000 right, 1001 left) and drag reset (1007) messages of NewStickerSlideView.
 */
class ScrollHandler extends Handler{
    ScrollHandler(NewStickerSlideView view){
        slideView = view;
    }
    final NewStickerSlideView slideView;
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                slideView.scrollView.smoothScrollTo(slideView.scrollX + 10, 0);
                slideView.lastTouchX = slideView.lastTouchX +10;
                slideView.handleLocked = true;
                if(slideView.touchActive){
                    // The offset is measured from the touch-down point: a down x of 50 and a last
                    // x of 120 give a drag of 70.
                    if(!slideView.dragSelected((int)(slideView.lastTouchX-slideView.downX),(int)(slideView.lastTouchY-slideView.downY))){
                        slideView.stopAutoScroll();
                    }
                }
                slideView.invalidate();
                break;
            case 1001:
                // This mirrors 1000: both the scroll position and the touch x move 10 pixels to
                // the left.
                slideView.scrollView.smoothScrollTo(slideView.scrollX - 10, 0);
                slideView.lastTouchX = slideView.lastTouchX -10;
                slideView.handleLocked = true;
                if(slideView.touchActive){
                    if(!slideView.dragSelected((int)(slideView.lastTouchX-slideView.downX),(int)(slideView.lastTouchY-slideView.downY))){
                        slideView.stopAutoScroll();
                    }
                }
                slideView.invalidate();
                break;
            case 1007:
                slideView.longPressed = false;
                slideView.selectionTouched = false;
                slideView.dragEnd = false;
                slideView.dragEnd = false;
                slideView.longPressed = false;
                slideView.touchActive = false;
                break;
        }
    }
}
