package com.media.editor.material.callback;

import com.media.editor.helper.FileDownloader;

/**
 * Progress of a picture-in-picture material download: the file is ready, or the downloader has
 * moved on to item cur of total.
 */
public interface PipProgressCallback {

    void onFileReady(String path);

    void onPlayerReady(FileDownloader fileDownloader, int cur, int total);
}
