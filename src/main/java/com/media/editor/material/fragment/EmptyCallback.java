/*
 * Gives FragmentSwitchHelper a SwitchListener whose onShow and onHide both do nothing, so showing
 * or hiding through it triggers no extra work.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.helper.FragmentSwitchHelper;

/**
 * 空回调
 */
class EmptyCallback implements FragmentSwitchHelper.SwitchListener {
    final SubtitleViewEditFragment fragment;

    EmptyCallback(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        // Empty callback
    }

    @Override
    public void onHide() {
        // Empty callback
    }
}
