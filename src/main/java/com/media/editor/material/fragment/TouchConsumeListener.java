/*
 * Touch listener that returns true from onTouch, so every touch is marked handled at the view it
 * is attached to and goes no further.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 不让页面外部的控件接受触摸事件
 */
class TouchConsumeListener implements View.OnTouchListener {
    final BaseSubtitleDialogFragment dialogBgMusic;

    TouchConsumeListener(BaseSubtitleDialogFragment dialogBgMusic) {
        this.dialogBgMusic = dialogBgMusic;

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        /** Consume the event. */
        return true;
    }
}
