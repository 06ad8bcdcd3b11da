/*
 * Completion callback for the system scan started by StorageRescanListener; it only writes a debug
 * log line when a path finishes.
 */
package com.media.editor.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class StorageRescanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final StorageRescanListener listener;

    StorageRescanCompletedListener(StorageRescanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("Fragment_SelectItems", "扫描完成");
    }
}
