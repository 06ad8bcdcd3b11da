/*
 * Runs on the fragment's handler when the URL request fails. It dismisses loading, stops playback
 * and deletes the saved record for the requested bean's id.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class UrlFailureTask implements Runnable {
    final UrlRequestCallback parent;
    final int code;

    UrlFailureTask(UrlRequestCallback parent, int code) {
        this.parent = parent;
        this.code = code;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
        parent.handler.fragment.stopPlaying();
        parent.handler.fragment.deleteRecord(parent.bean.getId());
        // Only code 103, and only when MediaApplication.isOverSea() is false, logs the statistics
        // event, with the song id as its one parameter.
        if (code == 103 && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", parent.bean.getId());
            StatisticsHelper.onEvent(parent.handler.fragment.getContext(), "qhme_video_local_music_sold_out", map);
        }
    }
}
