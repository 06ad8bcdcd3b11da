package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;

import common.ThreadUtils2;

/**
 * Queued on the editor's task thread (TaskManager) behind the setup tasks submitted before it: once
 * it runs, the editor setup is done and the preview may take touches again (it is made untouchable
 * in onCreateView until the player is ready).
 */
class ReadyCallback implements Runnable {
    final EditFragment fragment;

    ReadyCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CourseLogger.log("EditFragment", "ready task reached on the task thread");
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page may have been closed while the task waited in the queue.
                if (fragment.getView() == null || fragment.getPreviewView() == null) {
                    return;
                }
                fragment.getPreviewView().setTouchAble(true);
            }
        });
    }
}
