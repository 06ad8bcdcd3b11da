/*
 * Loops a playlist between two entry bounds through a Player registered as auto_play_looper. init
 * clamps and orders the bounds and attaches a SeekCallback to the Player's position events, which
 * seeks to the start and resumes once a reported position equals the end bound. play and pause
 * forward to the Player with log-only callbacks.
 */
package com.qihoo.qmev3.biz;

import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmev3.deferred.DeferredTask;

/**
 * 使用封装playlist的Player，在startIndex与endIndex之间循环播放
 */
public class AutoPlayLooper {
    static final String LOG_TAG = "b";

    Player player;
    int startIndex;
    int endIndex;

    public AutoPlayLooper(playlist pp) {
        init(pp, 0, -1);
    }

    public AutoPlayLooper(playlist pp, int startIndex) {
        init(pp, startIndex, -1);
    }

    public AutoPlayLooper(playlist pp, int startIndex, int endIndex) {
        init(pp, startIndex, endIndex);
    }

    public void play() {
        player.play().done(new PlayCallback(this));
    }

    public void pause() {
        player.pause().done(new PauseCallback(this));
    }

    public DeferredTask<Integer> stop() {
        return player.stop();
    }

    private void init(playlist pp, int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // -1 means through the last entry: a length of 5 gives an end of 4.
        if (endIndex == -1) {
            this.endIndex = pp.length() - 1;
        }
        // Both bounds are clamped into 0..length-1; for an empty playlist both become 0, since
        // max(0, -1) is 0.
        this.startIndex = Math.max(0, Math.min(this.startIndex, pp.length() - 1));
        this.endIndex = Math.max(0, Math.min(this.endIndex, pp.length() - 1));
        if (this.startIndex > this.endIndex) {
            int temp = this.startIndex;
            this.startIndex = this.endIndex;
            this.endIndex = temp;
        }
        player = Player.create(pp, "auto_play_looper");
        player.getPositionEvents().then(new SeekCallback(this));
    }

}
