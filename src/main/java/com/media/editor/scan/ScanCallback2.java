/*
 * Callback with three notifications: a found MediaBean, a ScanResult updated with a MediaBean, and
 * completion.
 */
package com.media.editor.scan;

public interface ScanCallback2 {
    void onMediaFound(MediaBean bean);
    void onFolderUpdated(ScanResult result,MediaBean bean);
    void onComplete();
}
