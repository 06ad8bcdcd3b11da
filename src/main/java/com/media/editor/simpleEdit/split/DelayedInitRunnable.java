/*
 * Posted by SplitFrameFragment 500 ms after its view is created; its only action is to dismiss the
 * shared loading indicator.
 */
package com.media.editor.simpleEdit.split;

import com.media.editor.helper.LoadingHelper;

class DelayedInitRunnable implements Runnable {
    final SplitFrameFragment owner;

    DelayedInitRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
    }
}
