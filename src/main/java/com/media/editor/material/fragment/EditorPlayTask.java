/*
 * Runnable that records a play checkpoint on editor_context and then asks the owning
 * FragmentDialogFocusChange to restart playback.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;

/**
 * 编辑器开始播放任务
 */
class EditorPlayTask implements Runnable {

    final FragmentDialogFocusChange dialog;

    EditorPlayTask(FragmentDialogFocusChange dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so it never escapes run.
        try {
            editor_context.getInstance().checkPoint("FragmentDialogFocusChange", "play");
            dialog.restartPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
