/*
 * Runnable that modifySubtitles posts through ThreadUtils2; when it runs, it logs the size of the
 * bean list it was given at construction.
 */
package com.media.editor.material.helper;

import common.logger.Logger2;

import java.util.ArrayList;

class BatchCreateLogTask implements Runnable {

    final BatchSubtitleHelper helper;
    final ArrayList beans;

    BatchCreateLogTask(BatchSubtitleHelper batchSubtitleHelper, ArrayList beans) {
        this.helper = batchSubtitleHelper;
        this.beans = beans;
    }

    @Override
    public void run() {
        Logger2.log("mtest", "====batchCreateSubtitle==== size: " + this.beans.size());
    }
}
