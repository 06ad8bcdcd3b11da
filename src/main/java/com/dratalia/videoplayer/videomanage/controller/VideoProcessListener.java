package com.dratalia.videoplayer.videomanage.controller;

/**
 * Follows the controller: playback progress, and its status layout switching (the argument is
 * the video size in bytes shown to the user, 0 when the mobile-data hint comes up).
 */
public interface VideoProcessListener {
    void onProgressChange(int total, int process);

    void onProcessChange(long fileSizeBytes);
}
