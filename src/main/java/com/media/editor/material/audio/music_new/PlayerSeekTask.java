/*
 * Runnable that moves the shared PlayerLayoutControler player to the seek position captured in its
 * constructor. run only passes that stored value to seekTo.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.video.PlayerLayoutControler;

/**
 * 播放器seekTo任务
 */
class PlayerSeekTask implements Runnable {
    
    final MusicSelectFragment musicPanel;
    /**
     * Final and fixed at construction, so the position cannot change between posting the task and
     * running it.
     */
    final long seekPosition;
    
    PlayerSeekTask(MusicSelectFragment musicPanel, long seekPosition) {
        this.musicPanel = musicPanel;
        this.seekPosition = seekPosition;
    }
    
    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(seekPosition);
    }
}
