/*
 * Posted through ThreadUtils2 when a scan starts. If the owner still has both a scanner and a
 * handler, it posts a ScanUpdateRunnable to that handler.
 */
package com.media.editor.fragment;

class ScanPostRunnable implements Runnable {
    final SelectItemsScanListener listener;

    ScanPostRunnable(SelectItemsScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.owner.scanner == null || listener.owner.handler == null) {
            return;
        }
        listener.owner.handler.post(new ScanUpdateRunnable(this));
    }
}
