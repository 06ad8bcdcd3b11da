/*
 * Polls a SplitHorizontalScrollView every 42 ms until its scroll position is unchanged between two
 * polls. If an owner is set, it then posts ScrollFinishRunnable 50 ms later to move to the stored
 * target.
 */
package com.media.editor.simpleEdit.split;

import com.media.editor.Course.CourseLogger;

 class ScrollSettleRunnable implements Runnable {

    final SplitHorizontalScrollView scrollView;

    ScrollSettleRunnable(SplitHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Equal positions 42 ms apart mean the scroll has stopped; until then the current position
        // is saved and the check is posted again.
        if (scrollView.getScrollX() == scrollView.lastScrollX) {
            CourseLogger.log("wjw02","Fragment_SplitFrame-test_b-scrollRunnable-final--getScrollX()->"+scrollView.getScrollX()+"-scrollX_last->"+scrollView.lastScrollX);
            //滑动到了最终未运动的位置才算是真正的状态
            if (scrollView.owner != null) {
                scrollView.hostView.postDelayed(new ScrollFinishRunnable(this), 50L);
            }
            scrollView.hostView.removeCallbacks(this);
        } else {
            scrollView.lastScrollX = scrollView.getScrollX();
            scrollView.hostView.postDelayed(this, 42L);
        }
    }
}
