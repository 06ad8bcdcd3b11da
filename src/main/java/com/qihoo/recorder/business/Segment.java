/*
 * Plain record of one recorded clip: its file, its cumulative end time, its own duration and its
 * thumbnail path. The copy constructor and copyFrom both copy all four fields.
 */
package com.qihoo.recorder.business;

public class Segment {
    public String path;
    public long endTime;
    public long duration;
    public String imagePath;

    public Segment() {

    }

    public Segment(Segment s) {
        this.path = s.path;
        this.endTime = s.endTime;
        this.duration = s.duration;
        this.imagePath = s.imagePath;
    }

    public void copyFrom(Segment segment) {
        this.path = segment.path;
        this.endTime = segment.endTime;
        this.duration = segment.duration;
        this.imagePath = segment.imagePath;
    }
}
