package com.dratalia.videoplayer.tracker;

import com.dratalia.videoplayer.videomanage.meta.VideoMeta;

/**
 * What a tracker plays: the video's URL and its ids.
 */
public class TrackerMeta {
    private final String videoUrl;
    private final VideoMeta videoMeta;

    public TrackerMeta(String videoUrl, VideoMeta videoMeta) {
        this.videoUrl = videoUrl;
        this.videoMeta = videoMeta;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public VideoMeta getVideoMeta() {
        return videoMeta;
    }
}
