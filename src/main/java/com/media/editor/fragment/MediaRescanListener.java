/*
 * Refresh handler that asks the system media scanner to scan the external storage root and at once
 * starts the owner's folder source scan. Loading more does nothing.
 */
package com.media.editor.fragment;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.media.editor.helper.RefreshHelper;

class MediaRescanListener implements RefreshHelper.ActionSheetListener {
    final Fragment_SelectItems owner;

    MediaRescanListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        MediaScannerConnection.scanFile(
                owner.getContext(),
                new String[] {Environment.getExternalStorageDirectory().getAbsolutePath()},
                null,
                new MediaRescanCompletedListener(this));
        // The owner's scan starts without waiting, because the system scan above is asynchronous.
        owner.folderInfo.source.startScan();
    }

    @Override
    public void onLoadMore() {
    }
}
