/*
 * Touch listener that returns true for every event, so touches stop at the view it is set on.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class StickerTouchBlocker implements View.OnTouchListener {
    final StickerClassifyFragment fragment;

    StickerTouchBlocker(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; // 消费触摸事件，防止穿透
    }
}
