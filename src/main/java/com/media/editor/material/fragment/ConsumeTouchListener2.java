/*
 * Touch listener that returns true for every event, so the container's root view consumes each
 * touch instead of passing it on.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {
    final SubtitleStickerContainerFragment owner;

    ConsumeTouchListener2(SubtitleStickerContainerFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        return true;
    }
}
