/*
 * Completion callback for the system media scan that ExternalStorageScanListener starts. When a
 * path finishes, it only writes a debug log line tagged Fragment_SelectItems.
 */
package com.media.editor.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class ExternalStorageScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final ExternalStorageScanListener listener;

    ExternalStorageScanCompletedListener(ExternalStorageScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("Fragment_SelectItems", "扫描完成");
    }
}
