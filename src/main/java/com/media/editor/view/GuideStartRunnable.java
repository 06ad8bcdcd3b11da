/*
 * Runnable that starts the guide view's animator when run; GuideHandler's message 0 is what stops
 * it.
 */
package com.media.editor.view;

class GuideStartRunnable implements Runnable {
    final GuideView guideView;

    GuideStartRunnable(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void run() {
        guideView.animator.start();
    }
}
