package com.qihoo.livecloud.play.callback;

import android.view.Surface;

/**
 * Events of a PlayerControl. onPlayerMsg carries the player messages (negative JPLAYER_MSG codes,
 * e.g. -992 audio ready with para1 = 1 when there is video, -999 video ready, -995 video size,
 * -996 status update, -974 play complete, -975 connect failed, -931 file not opened); the other
 * events are for live streams and have no work by default.
 */
public interface PlayerCallback {
    void onPlayerMsg(long playerId, int command, long para1, long para2, int user);

    default void onUpdateStatus(long alreadyDownBytes, int width, int height, int rotation, int aspectRatio,
                                int averageFps, int averageBitrate, int bufferCount, int videoBufferLength,
                                int audioBufferLength) {
    }

    default void onUpdateGPPlayState(long nt, long bvt, long bat, long vfc) {
    }

    default void onMessage(long loc, int what, int rotate, int codec, int speed, long d, long idx) {
    }

    default void onUserDefineData(long loc, byte[] data, int length) {
    }

    default long onPacketCallBack(long playerId, long count, long rotate) {
        return 0;
    }

    default void onSeiMeta(long playerId, long type, String data, int length) {
    }
}
