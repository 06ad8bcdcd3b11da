package com.dratalia.videoplayer.videomanage.meta;

/**
 * The video a tracker plays (a feed item implements it): its id, reported when playback starts,
 * its recommend id, reported after ten seconds of playback, and what the player needs to show it
 * (address, size, cover) and to resume it (last position and progress).
 */
public interface VideoMeta {

    String getVideoUrl();

    String getName();

    String getVid();

    int getIndex();

    String getThumb();

    int getVideoWidth();

    int getVideoHeight();

    String getDuration();

    long getFileSize();

    String getRid();

    String getTestJson();

    String getPlayResource();

    void setProcessPlayTime(int playTime);

    int getProcessPlayTime();

    void setProcess(float process);

    float getProcess();
}
