/*
 * Deletes the files in one directory on a background thread and ignores any error thrown. Call
 * setFile before start, or clearDirectory receives null and returns.
 */
package com.media.editor.fragment;

import java.io.File;

class FrameCleanupThread extends Thread {
    final SlideFragment fragment;
    File file;

    FrameCleanupThread(SlideFragment fragment) {
        this.fragment = fragment;
    }

    Thread setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public void run() {
        try {
            SlideFragment.clearDirectory(file);
        } catch (Throwable ignored) {
        }
    }
}
