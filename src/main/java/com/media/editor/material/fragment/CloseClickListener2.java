/*
 * Handles a close-button click by calling onClose on the fragment's listener, if one is set at
 * click time.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 关闭按钮点击监听器
 */
class CloseClickListener2 implements View.OnClickListener {
    
    private final SubtitleStickerContainerFragment2 fragment;
    
    CloseClickListener2(SubtitleStickerContainerFragment2 fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // The field is read on every click, so a listener set after construction still takes
        // effect.
        if (fragment.listener != null) {
            fragment.listener.onClose();
        }
    }
}
