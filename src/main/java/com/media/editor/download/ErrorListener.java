/*
 * Player error listener that takes no action and returns false for every error code.
 */
package com.media.editor.download;

import com.qihoo.videocloud.IQHVCPlayer;

class ErrorListener implements IQHVCPlayer.OnErrorListener {
    final DownloadDisplayFragment fragment;

    ErrorListener(DownloadDisplayFragment f) {
        fragment = f;
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        return false;
    }
}
