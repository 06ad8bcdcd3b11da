/*
 * Runnable that dismisses the loading indicator and stops the fragment's playback; unlike
 * DownloadErrorTask2, it holds the fragment directly.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.LoadingHelper;

class HideLoadingTask2 implements Runnable {
    final MusicTypeFragment fragment;

    HideLoadingTask2(MusicTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
        fragment.stopPlaying();
    }
}
