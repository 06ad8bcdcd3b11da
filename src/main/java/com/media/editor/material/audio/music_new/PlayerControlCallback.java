/*
 * Play, pause and stop actions for the fragment's player. For an mtype 1 item, each action may
 * also call BaseHttp.enqueueMusicDownload with the seconds played and the seconds beyond the
 * item's start offset. Play reports the previous item when the selection has changed, while pause
 * and stop report the current one. Pause and stop also mark the current item as paused.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.BaseHttp;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.util.DensityUtil;

class PlayerControlCallback implements PlaybackController {

    final MusicListFragment fragment;

    PlayerControlCallback(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void play() {
        // The position is read before resumePlay is called, so it reflects playback up to this
        // call.
        int lastPosition = 0;
        if (fragment.mediaPlayer != null) {
            // getCurrentPosition returns milliseconds, and the integer division truncates before
            // Math.ceil, so 12900 ms becomes 12 seconds.
            lastPosition = (int) Math.ceil(fragment.mediaPlayer.getCurrentPosition() / 1000);
        }
        fragment.resumePlay();
        try {
            // The report is made only when a previous item exists, differs from the current one
            // and has mtype 1, and a player exists.
            if (fragment.previousMusic != null && !fragment.previousMusic.equals(fragment.currentMusic) && fragment.previousMusic.getMtype() == 1 && fragment.mediaPlayer != null) {
                if (null == fragment.getContext()) {
                    return;
                }
                // currentHaveTime is the start offset in seconds. For example, startTime 540 on a
                // 1080 px width with duration "60" gives ceil(0.5*60) = 30, so a position of 45
                // yields needTime 15.
                int currentHaveTime = (int) Math.ceil((double) fragment.previousMusic.startTime / DensityUtil.dpToPx(fragment.getContext(), 540.0f)
                        * Integer.parseInt(fragment.previousMusic.getDuration()));
                int needTime = lastPosition - currentHaveTime;
                BaseHttp.enqueueMusicDownload(fragment.previousMusic, lastPosition, needTime);
            }
        } catch (Exception e) {
            // Any failure here, such as a non-numeric duration, is printed, and playback has
            // already resumed.
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (fragment.currentMusic != null) {
            // The state flag is set before the report and before pausePlay runs.
            fragment.currentMusic.state = PlayState.pause;
        }
        try {
            if (fragment.currentMusic != null && fragment.currentMusic.getMtype() == 1 && fragment.mediaPlayer != null
                    && null != fragment.getContext()) {
                int lastPosition = (int) Math.ceil(fragment.mediaPlayer.getCurrentPosition() / 1000);
                int currentHaveTime = (int) Math.ceil((double) fragment.currentMusic.startTime / DensityUtil.dpToPx(fragment.getContext(), 540.0f)
                        * Integer.parseInt(fragment.currentMusic.getDuration()));
                int needTime = lastPosition - currentHaveTime;
                BaseHttp.enqueueMusicDownload(fragment.currentMusic, lastPosition, needTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pausePlay runs even if the report above throws.
        fragment.pausePlay();
    }

    @Override
    public void stop() {
        if (fragment.currentMusic != null) {
            // Unlike pause, stop also redraws the current row as paused.
            fragment.currentMusic.state = PlayState.pause;
            MusicHolderHelper.showPaused(fragment.currentMusic.mainViewHolder);
        }
        try {
            if (fragment.currentMusic != null && fragment.currentMusic.getMtype() == 1 && fragment.mediaPlayer != null
                    && null != fragment.getContext()) {
                int lastPosition = (int) Math.ceil(fragment.mediaPlayer.getCurrentPosition() / 1000);
                int currentHaveTime = (int) Math.ceil((double) fragment.currentMusic.startTime / DensityUtil.dpToPx(fragment.getContext(), 540.0f)
                        * Integer.parseInt(fragment.currentMusic.getDuration()));
                int needTime = lastPosition - currentHaveTime;
                BaseHttp.enqueueMusicDownload(fragment.currentMusic, lastPosition, needTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in pause, the player is paused after the report, whether or not the report succeeded.
        fragment.pausePlay();
    }
}
