package com.media.editor.material.fragment;

import com.media.editor.material.lut.LutListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;

/**
 * 美颜页画质面板的回调：在给定的预览上显示 / 去掉预设名，面板结束时预览回到开头
 */
class FrameSlideSeekCallback implements LutListener {
    final BeautifyTabFragment fragment;
    final PlayerFilterPreviewView previewView;

    FrameSlideSeekCallback(BeautifyTabFragment fragment, PlayerFilterPreviewView previewView) {
        this.fragment = fragment;
        this.previewView = previewView;
    }

    @Override
    public void onComplete(String name, String desc) {
        if (previewView != null) {
            previewView.addLutName(name, desc);
        }
    }

    @Override
    public void onFailure() {
        PlayerLayoutControler.getInstance().seekTo(0);
    }

    @Override
    public void onStart() {
        if (previewView != null) {
            previewView.removeLutName();
        }
    }
}
