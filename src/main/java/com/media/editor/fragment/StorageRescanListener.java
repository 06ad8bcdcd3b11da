/*
 * Refresh handler that requests a system media scan of the external storage root and starts the
 * owner's folder source scan right away, without waiting. Loading more does nothing.
 */
package com.media.editor.fragment;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.media.editor.helper.RefreshHelper;

class StorageRescanListener implements RefreshHelper.ActionSheetListener {
    final Fragment_SelectItems owner;

    StorageRescanListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        MediaScannerConnection.scanFile(
                owner.getContext(),
                new String[] {Environment.getExternalStorageDirectory().getAbsolutePath()},
                null,
                new StorageRescanCompletedListener(this));
        // The system scan above is asynchronous, so this scan does not wait for it to finish.
        owner.folderInfo.source.startScan();
    }

    @Override
    public void onLoadMore() {
    }
}
