/*
 * Runnable that starts the shared player through PlayerLayoutControler.getInstance() whenever it
 * runs.
 */
package com.media.editor.material.fragment;

import com.media.editor.video.PlayerLayoutControler;

/**
 * 播放器启动任务
 */
class PlayerStartTask implements Runnable {

    final FragmentDialogFocusChange dialog;

    PlayerStartTask(FragmentDialogFocusChange dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().start();
    }
}
