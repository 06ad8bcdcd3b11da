package com.dratalia.videoplayer.videomanage.meta;

/**
 * The video a tracker plays (a feed item implements it): its id, reported when playback starts,
 * and its recommend id, reported after ten seconds of playback.
 */
public interface VideoMeta {

    String getVid();

    String getRid();
}
