package com.media.editor.fragment;

import android.os.Handler;
import android.os.Looper;

/**
 * The timeline's main-thread handler: SlideController posts its delayed refreshes through it and
 * drops them all at once when the page goes away.
 */
class SlideHandler extends Handler {
    final SlideController controller;

    SlideHandler(SlideController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }
}
