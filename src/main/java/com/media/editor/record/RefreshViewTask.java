/*
 * Runnable that calls refresh() on the held RecordSelFilesView whenever it runs.
 */
package com.media.editor.record;

class RefreshViewTask implements Runnable {

    final RecordSelFilesView view;
    RefreshViewTask(RecordSelFilesView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refresh();
    }
}
