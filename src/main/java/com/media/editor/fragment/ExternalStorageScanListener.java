/*
 * Pull-to-refresh handler. It asks the system media scanner to scan the external storage root,
 * then starts the app's own scan through the owner's folder source, and loading more does nothing.
 */
package com.media.editor.fragment;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.media.editor.helper.RefreshHelper;

class ExternalStorageScanListener implements RefreshHelper.ActionSheetListener {
    final Fragment_SelectItems owner;

    ExternalStorageScanListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        // scanFile runs asynchronously, so startScan below does not wait for it. A null MIME type
        // array lets the scanner infer types from file extensions.
        MediaScannerConnection.scanFile(
                owner.getContext(),
                new String[] {Environment.getExternalStorageDirectory().getAbsolutePath()},
                null,
                new ExternalStorageScanCompletedListener(this));
        owner.folderInfo.source.startScan();
    }

    @Override
    public void onLoadMore() {
    }
}
