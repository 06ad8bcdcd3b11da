/*
 * Runnable that seeks the shared editor player, reached through the PlayerLayoutControler
 * singleton, to the position captured when the task was built. Nothing happens until run is
 * called.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.video.PlayerLayoutControler;

/**
 * 执行播放器seekTo的任务类
 */

class PlayerSeekRunnable implements Runnable{
    final MusicSelectFragment musicPanel;
    /**
     * Fixed at construction, so a posted task seeks to the value it was created with.
     */
    final long seekPosition;
    PlayerSeekRunnable(MusicSelectFragment musicPanel,long seekPosition){
        this.musicPanel = musicPanel;
        this.seekPosition = seekPosition;
    }
    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(seekPosition);
    }
}
