/*
 * Rebuilds the subtitle dialog's adapter each time this runnable runs.
 */
package com.media.editor.record;

class RecordDelayedRefresh implements Runnable {
    final RecordSubtitleDialog owner;

    RecordDelayedRefresh(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void run() {
        owner.setupAdapter();
    }
}
