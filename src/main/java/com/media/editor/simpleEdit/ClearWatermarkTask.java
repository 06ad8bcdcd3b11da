package com.media.editor.simpleEdit;

import com.media.editor.video.PlayerLayoutControler;

/**
 * 去掉水印 200ms 后刷新预览，让播放画面里的水印也消失。
 */
class ClearWatermarkTask implements Runnable {
    final Fragment_MultiJoint fragment;

    ClearWatermarkTask(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        PlayerLayoutControler.getInstanceSimple().refresh();
    }
}
