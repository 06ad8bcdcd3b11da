package com.media.editor.simpleEdit;

import com.media.editor.helper.LoadingHelper;

/**
 * Three seconds after the page opened: a loading indicator still up from the engine set-up is
 * taken down.
 */
class DelayedInitRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    DelayedInitRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.cancelLoading();
        LoadingHelper.getInstance().hideMask();
    }
}
