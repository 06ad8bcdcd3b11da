package com.dratalia.videoplayer.utils;

/**
 * Called once a video has played for more than ten seconds, with the video's rid.
 */
public interface TenSecondCallback {
    void onPlayedMoreThanTenSeconds(String rid);
}
