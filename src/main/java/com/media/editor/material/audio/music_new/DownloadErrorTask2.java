/*
 * Runnable posted after a failed song download: it dismisses the loading indicator, then stops
 * playback through the listener's fragment.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.LoadingHelper;

class DownloadErrorTask2 implements Runnable {
    final DownloadProgressListener parent;

    DownloadErrorTask2(DownloadProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
        parent.fragment.stopPlaying();
    }
}
