/*
 * Runs the guide view's two-step dismissal. Message 0 stops the guide animator and queues message
 * 1 on the view's handler 500 ms later. Message 1 clears any pending 0 or 1 and hides the guide.
 */
package com.media.editor.view;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {
    final GuideView guideView;

    GuideHandler(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                guideView.animator.stop();
                guideView.handler.sendEmptyMessageDelayed(1, 500);
                break;
            case 1:
                // Both codes are removed before hiding so that a stray queued 0 or 1 cannot stop
                // the animator again or hide the guide a second time.
                guideView.handler.removeMessages(0);
                guideView.handler.removeMessages(1);
                guideView.hideGuide();
                break;
        }
    }
}
