package com.media.editor.material.fragment;

import com.media.editor.material.lut.LutListener;
import com.media.editor.video.PlayerLayoutControler;

/**
 * 美颜页画质面板的回调：在预览上显示 / 去掉名称，面板结束时预览回到开头
 */
class FilterPanelCallback implements LutListener {
    final FragmentVideoBeautify fragment;

    FilterPanelCallback(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String name, String desc) {
        if (fragment.filterPreviewView != null) {
            fragment.filterPreviewView.addLutName(name, desc);
        }
    }

    @Override
    public void onFailure() {
        PlayerLayoutControler.getInstance().seekTo(0);
    }

    @Override
    public void onStart() {
        if (fragment.filterPreviewView != null) {
            fragment.filterPreviewView.removeLutName();
        }
    }
}
