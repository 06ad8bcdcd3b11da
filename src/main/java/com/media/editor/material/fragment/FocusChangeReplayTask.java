package com.media.editor.material.fragment;

/**
 * 片段循环播放：跳回起点后重新开始播放该片段
 */
class FocusChangeReplayTask implements Runnable {
    final FragmentFocusChange fragment;

    FocusChangeReplayTask(FragmentFocusChange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.startPlayback();
        }
    }
}
