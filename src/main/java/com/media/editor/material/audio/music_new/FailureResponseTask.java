/*
 * Handles a failed music-URL request on the fragment's handler. It closes the loading indicator,
 * stops playback and reports the failure to the fragment.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class FailureResponseTask implements Runnable {

    final MusicUrlCallback callback;
    final int code;

    FailureResponseTask(MusicUrlCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
        callback.listener.fragment.stopPlay();
        callback.listener.fragment.onLoadFailed();
        // Only error code 103, and only when isOverSea() is false, logs a statistics event
        // carrying the music id.
        if (code == 103 && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", callback.bean.getId());
            StatisticsHelper.onEvent(callback.listener.fragment.getContext(), "qhme_video_local_music_sold_out", map);
        }
    }
}
