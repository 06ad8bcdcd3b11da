package com.media.editor.scan;

import java.util.List;

/**
 * Progress of a media scan: started, folders counted and found, the media found so far, finished.
 */
public interface ScanCallback {
    void onScanStarted();

    void onProgress(int folderCount);

    void onFolderFound(int folderIndex, int totalFolders, String folderPath);

    void onScanResult(int scanned, int total, String currentFolder, List<MediaBean> videos, List<MediaBean> images);

    void onScanFinished(int totalCount);
}
