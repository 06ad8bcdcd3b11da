/*
 * Sends a play-count stat for a qid and a video id after checking connectivity. An offline device
 * gets code -1 and a failed request gets its own code, and both go to onRecordFailed, whose body
 * is empty.
 */
package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.NetworkUtil;

public class PlayCountRecorder {
    private static final String TAG = "PlayCountRecordHelper";

    public void recordPlayCount(String qid, String videoId, String extra) {
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            onRecordFailed(-1, "network not connected");
            return;
        }
        BaseHttp.sendQidStat(qid, videoId, extra, new PlayCountCallback(this));
    }

    final void onRecordFailed(int code, String message) {
    }
}
