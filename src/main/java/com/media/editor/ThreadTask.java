package com.media.editor;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.MaterialConfig;

import java.io.File;

/**
 * Background work once storage may be written: makes the draft folder, so that drafts can be
 * saved and listed.
 */
class ThreadTask implements Runnable {
    final MainActivity activity;

    ThreadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File drafts = new File(MaterialConfig.draftDir);
        if (!drafts.exists() && !drafts.mkdirs()) {
            CourseLogger.log("MainActivity", "cannot make " + drafts);
        }
    }
}
