package com.media.editor.material.callback;

/**
 * A subtitle material has been downloaded (and unpacked) to the given path.
 */
public interface DownloadCallback {

    void onDownloadComplete(String path);
}
