package com.dratalia.videoplayer.videomanage.controller;

/**
 * Told when the controller switches its status layout; the argument is the video size in bytes
 * shown to the user (0 when the mobile-data hint comes up).
 */
public interface VideoProcessListener {
    void onProcessChange(long fileSizeBytes);
}
