/*
 * Final step of scroll settling, which tells the scroll view's owner to scroll to the scroll
 * view's stored target.
 */
package com.media.editor.simpleEdit.split;

class ScrollFinishRunnable implements Runnable {
    final ScrollSettleRunnable parent;

    ScrollFinishRunnable(ScrollSettleRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.scrollView.owner.scrollToX(parent.scrollView.scrollTarget);
    }
}
