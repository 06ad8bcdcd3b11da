/*
 * Audio clip that reuses the clip base for file, range, volume and pitch. The copy constructor
 * rebuilds from the path and range, then copies id, volume, pitch shift and playback bounds before
 * calling StageMarkers.markFirst().
 */
package com.qihoo.vue.configs;

import com.qihoo.vue.StageMarkers;

public class QhAudio extends QhClip {
    public QhAudio() {
        super();
    }

    public QhAudio(String path) {
        setFilePath(path);
    }

    public QhAudio(String path, long start, long end) {
        setFilePath(path);
        setRange(start, end);
    }

    public QhAudio(QhAudio qhAudio) {
        this(qhAudio.getFilePath(), qhAudio.getStartTime(), qhAudio.getEndTime());
        this.setId(qhAudio.getId());
        this.setVolume(qhAudio.getVolume());
        this.setPitchshift(qhAudio.getPitchshift());

        this.setPlayback(qhAudio.getBeginPlayback(), qhAudio.getEndPlayback());

        StageMarkers.markFirst();
    }
}
