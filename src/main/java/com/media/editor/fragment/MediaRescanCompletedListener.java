/*
 * Completion callback for the system scan started by MediaRescanListener; it only writes a debug
 * log line when a path finishes.
 */
package com.media.editor.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaRescanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final MediaRescanListener listener;

    MediaRescanCompletedListener(MediaRescanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("Fragment_SelectItems", "扫描完成");
    }
}
