/*
 * Main-thread task that shows the title bar, hides the compose progress view and copies the output
 * path into videoPath, which PublishClickListener sends with its publish event.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.video.VideoSettingController;

/**
 * 目的：显示标题栏，隐藏合成进度，并记录输出路径
 */
class OutputPathUpdateRunnable implements Runnable {
    private final ComposeFragment fragment;

    OutputPathUpdateRunnable(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.titleView.setVisibility(View.VISIBLE);
        fragment.composeProgressView.setVisibility(View.GONE);
        fragment.videoPath = VideoSettingController.getInstance().getOutputFilePath();
    }
}
