/*
 * Implements every ScanCallback notification with an empty body, so scan start, progress, found
 * folders, per-folder results and completion cause no action here. MediaFolderFragment registers
 * one instance with MediaListHelper in onViewCreated and unregisters it in onDestroy.
 */
package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;
import com.media.editor.scan.ScanCallback;

import java.util.List;

class EmptyMediaListener implements ScanCallback {
    final MediaFolderFragment fragment;

    EmptyMediaListener(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onProgress(int folderCount) {
    }

    @Override
    public void onFolderFound(int folderIndex, int totalFolders, String folderPath) {
    }

    @Override
    public void onScanResult(int scanned, int total, String currentFolder, List<MediaBean> videos, List<MediaBean> images) {
    }

    @Override
    public void onScanFinished(int totalCount) {
    }
}
