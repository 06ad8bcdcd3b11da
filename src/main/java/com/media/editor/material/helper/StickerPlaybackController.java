package com.media.editor.material.helper;

import com.media.editor.helper.ClickThrottle;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;

import common.ThreadUtils2;

public class StickerPlaybackController {

    /**
     * Callback for playback events
     */
    public interface PlaybackCallback {

        /**
         * Called when the remaining loops are used up
         *
         * @param position Seek point
         */
        void onStarted(long position);

        /**
         * Called after stopping has seeked back to the sticker start
         *
         * @param position Sticker start time
         */
        void onStopped(long position);

    }

    /**
     * Player control
     */
    PlayerLayoutControler player;

    /**
     * Callback
     */
    PlaybackCallback callback;

    /**
     * Sticker data
     */
    public BaseSticker sticker;

    /**
     * Whether playing
     */
    private boolean playing = false;

    /**
     * Sticker start time
     */
    long startTime;

    /**
     * Sticker end time
     */
    private long endTime;

    /**
     * Seek point
     */
    long seekTarget = -1;

    /**
     * Total player duration
     */
    private long playerDuration;

    /**
     * Whether sticker is active
     */
    public boolean active = false;

    /**
     * Whether release seeks back to the seek point
     */
    public boolean restorePlayback = false;

    /**
     * Whether seek is allowed
     */
    public boolean seekEnabled = true;

    /**
     * Number of loops, -1 loops without end
     */
    public int loopCount = -1;

    /**
     * Remaining loops
     */
    private int remainingLoops = loopCount;

    public void setPlayer(PlayerLayoutControler player) {
        this.player = player;
    }

    public void setSticker(BaseSticker sticker) {
        this.sticker = sticker;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Check if playback is possible
     *
     * @return Whether playback can start
     */
    private boolean canPlay() {
        return player != null && sticker != null && active;
    }

    /**
     * Activate sticker playback controller
     */
    public void activate() {
        active = true;
        remainingLoops = loopCount;
    }

    /**
     * Start playback
     *
     * @param target   Seek position, 0 or negative keeps the current seek point
     * @param callback Playback callback
     */
    public void start(long target, PlaybackCallback callback) {
        // Zero or negative targets keep the previous seek point, which startPlayback defaults to
        // the sticker start.
        if (target > 0) {
            this.seekTarget = target;
        }
        this.callback = callback;
        startPlayback();
    }

    /**
     * Start playback
     */
    private void startPlayback() {
        if (!active) {
            return;
        }
        // playing is set before canPlay, so it reads true even when a missing player or sticker
        // stops playback.
        playing = true;
        if (!canPlay()) {
            return;
        }
        this.startTime = sticker.getStartTime();
        this.endTime = startTime + sticker.getDuration();
        playerDuration = player.getDuration();
        if (seekTarget < 0) {
            //Seek to start position if no seek point specified
            seekTarget = startTime;
        }
        player.dealStartPause();
        // Playback always begins from the sticker start; seekTarget is used only when looping ends
        // or on release.
        player.seekTo(startTime);
        // The 200 ms delay gives the seek time to land before play resumes.
        ThreadUtils2.postDelayed(new DelayedPlayTask(this), 200);
    }

    /**
     * Pause playback
     */
    public void pause() {
        active = false;
        playing = false;
        if (player == null) {
            return;
        }
        player.dealStartPause();
    }

    /**
     * Stop playback
     */
    public void stop(boolean seek, PlaybackCallback callback) {
        active = false;
        playing = false;
        if (player == null) {
            return;
        }
        player.dealStartPause();
        // The seek back is delayed 60 ms so the pause takes effect first.
        ThreadUtils2.postDelayed(new StopTask(this, seek, callback), 60L);
    }

    /**
     * Stop playback
     */
    public void stop(PlaybackCallback callback) {
        stop(true, callback);
    }

    /**
     * Reset state and pause
     */
    public void release() {
        active = false;
        playing = false;
        // Clears restorePlayback before SeekResetTask runs, so that task only resets seekTarget.
        clearState();
        if (player == null) {
            return;
        }
        player.dealStartPause();
        ThreadUtils2.postDelayed(new SeekResetTask(this), 10L);
    }

    /**
     * Restart playback
     */
    public void restart() {
        if (!canPlay()) {
            return;
        }
        // Restarts more than once within 1000 ms are ignored.
        if (!ClickThrottle.getInstance().isClickAllowed(1000)) {
            return;
        }
        if (!playing) {
            startPlayback();
        } else {
            release();
            startPlayback();
        }
    }

    /**
     * Correct player position
     */
    public void correctPosition() {
        if (!canPlay()) {
            return;
        }
        if (player.isClickPlay) {
            return;
        }
        long position = player.getCurrentTime();
        // Allows 50 ms drift from the sticker start before seeking back.
        if (Math.abs(position - startTime) > 50) {
            player.seekTo(startTime);
        }
    }

    /**
     * Delayed playback
     */
    public void playDelayed() {
        if (!canPlay()) {
            return;
        }
        ThreadUtils2.postDelayed(new PlayTask(this), 100L);
    }

    /**
     * Check playback readiness
     */
    public void checkReady() {
        if (!canPlay()) {
            return;
        }
    }

    /**
     * Delay play
     */
    public void playLater(int delay) {
        if (!canPlay()) {
            return;
        }
        // The delay argument is ignored; the fixed delay is always 100 ms.
        ThreadUtils2.postDelayed(new ReplayTask(this), 100L);
    }

    /**
     * Progress update handler
     *
     * @param progress Progress
     */
    public void onProgress(int what, long progress) {
        if (!canPlay()) {
            return;
        }
        // endTime stays 0 until startPlayback runs, so progress before that is ignored.
        if (endTime <= 0) {
            return;
        }
        // Looks 40 ms ahead so the loop triggers just before the end. Example: end 3000 loops at
        // progress 2960.
        progress += 40 ;
        if (progress >= endTime || progress >= playerDuration || progress < startTime) {
            // With loopCount 2 the second pass that reaches the end stops playback.
            if (loopCount != -1 && --remainingLoops <= 0) {
                pause();
                ThreadUtils2.postDelayed(new LoopEndTask(this), 100L);
            } else {
                // Otherwise, and always with endless looping, it seeks to the start, pauses and
                // plays again to restart the pass.
                playing = false;
                player.seekTo(startTime);
                player.dealStartPause();
                playing = true;
                player.dealStartPlay();
            }
        }
    }

    /**
     * Clear state
     */
    private void clearState() {
        playing = false;
        startTime = 0;
        endTime = 0;
        seekTarget = -1;
        playerDuration = 0;
        active = false;
        restorePlayback = false;
        seekEnabled = true;
        loopCount = -1;
        remainingLoops = loopCount;
    }

}
