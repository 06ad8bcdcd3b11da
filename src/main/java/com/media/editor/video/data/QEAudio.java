/*
 * Media data entry that also carries a playback window, with begin and end in milliseconds.
 * setPlayback sets both together, and each is read back separately.
 */
package com.media.editor.video.data;

import com.media.editor.uiInterface.MediaData;

public class QEAudio extends MediaData {
    private long mBeginPlaybackInMs;
    private long mEndPlaybackInMs;

    public void setPlayback(long beginPlayback, long endPlayback) {
        mBeginPlaybackInMs = beginPlayback;
        mEndPlaybackInMs = endPlayback;

    }

    public long getBeginPlayback() {
        return mBeginPlaybackInMs;
    }

    public long getEndPlayback() {
        return mEndPlaybackInMs;
    }
}
