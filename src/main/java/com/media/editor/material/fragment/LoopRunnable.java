package com.media.editor.material.fragment;

import com.media.editor.material.lut.LutListener;
import com.media.editor.video.PlayerLayoutControler;

/**
 * 美颜页滤镜面板的回调：选中滤镜时在预览上显示滤镜名，开始调整时去掉，面板结束时预览回到开头循环播放
 */
class LoopRunnable implements LutListener {
    final BeautifyTabFragment fragment;

    LoopRunnable(BeautifyTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String name, String desc) {
        if (fragment.previewView != null) {
            fragment.previewView.addLutName(name, desc);
        }
    }

    @Override
    public void onFailure() {
        PlayerLayoutControler.getInstance().seekTo(0);
    }

    @Override
    public void onStart() {
        if (fragment.previewView != null) {
            fragment.previewView.removeLutName();
        }
    }
}
