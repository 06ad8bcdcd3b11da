/*
 * Keeps the ordered list of closed segments plus at most one open current segment, and derives
 * timing from them. beginSegment opens current, and endSegment or finishSegment closes it into the
 * list. endTime values are cumulative, so each segment's end is the sum of the durations up to it.
 * currentStart is an offset: getElapsedTime adds it and endSegment subtracts it. getSegments and
 * getAllSegments hand out the live list, not a copy.
 */
package com.qihoo.recorder.business;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SegmentManager {
    public Segment current;

    private long currentStart = 0;
    private List<Segment> segments = new ArrayList<>();


    public void setStartTime(long duration) {
        this.currentStart = duration;
    }
    public long getStartTime() {
        return this.currentStart;
    }

    /**
     * Refuses to open a second segment while one is open. The thumbnail path is the clip path with
     * .jpg appended.
     */
    public boolean beginSegment(String clippedFile) {
        if (this.current == null) {
            this.current = new Segment();
            current.path = clippedFile;
            current.imagePath = clippedFile + ".jpg";
            return true;
        }
        return false;
    }

    /**
     * Example: currentStart 1000, last endTime 4000, elapsedTime 7000 gives duration 7000 - 5000 =
     * 2000 and endTime 6000. The duration is returned even when no segment is open.
     */
    public long endSegment(long elapsedTime) {
        long duration = elapsedTime - getElapsedTime();

        if (this.current != null) {
            this.current.endTime = elapsedTime - currentStart;
            this.current.duration = duration;
            segments.add(this.current);
        }

        this.current = null;
        return duration;
    }

    /**
     * Uses a known duration instead of a clock. Example: with a last end of 6000 and a duration of
     * 1500, endTime becomes 7500.
     */
    public void finishSegment(long duration) {
        if (this.current != null) {
            this.current.duration = duration;
            this.current.endTime = getLastEndTime() + duration;
            segments.add(this.current);
        }

        this.current = null;
    }

    /**
     * Prefers the open segment, then the newest closed one, and returns null when there are none.
     */
    public String getImagePath() {
        if (this.current != null) {
            return current.imagePath;
        } else if (!segments.isEmpty()) {
            return segments.get(segments.size() - 1).imagePath;
        } else {
            return null;
        }
    }

    public boolean isEmpty() {
        return this.segments.isEmpty();
    }

    public ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Segment s : this.segments) {
            paths.add(s.path);
        }
        return paths;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * The cast to int wraps any value past Integer.MAX_VALUE.
     */
    public ArrayList<Integer> getEndTimes() {
        ArrayList<Integer> times = new ArrayList<>();
        for (Segment s : this.segments) {
            times.add((int) s.endTime);
        }
        return times;
    }

    public ArrayList<Integer> getDurations() {
        ArrayList<Integer> durations = new ArrayList<>();
        for (Segment s : this.segments) {
            durations.add((int) s.duration);
        }
        return durations;
    }

    public void clearSegments() {
        this.segments.clear();
    }

    public boolean isCurrent(String clippedFile) {
        // Throws if the open segment was begun with a null path.
        return this.current != null && this.current.path.equals(clippedFile);
    }

    /**
     * Deletes the open clip file but not its .jpg, then forgets the segment.
     */
    public void discardCurrent() {
        if (this.current != null) {
            deleteFile(current.path);
            this.current = null;
        }

    }

    public long getLastEndTime() {
        long endTime = 0;
        if (this.segments.size() > 0) {
            endTime = this.segments.get(this.segments.size() - 1).endTime;
        }
        return endTime;
    }

    public long getElapsedTime() {
        return getLastEndTime() + currentStart;
    }

    /**
     * With delete true, both the clip and its thumbnail are removed from disk; with false, only
     * the list entry goes.
     */
    public void removeLastSegment(boolean delete) {
        if (this.segments.size() > 0) {
            Segment segment = this.segments.remove(this.segments.size() - 1);
            if (delete) {
                deleteFile(segment.path);
                deleteFile(segment.imagePath);
            }
        }
    }

    /**
     * Copies the fields into a new Segment and recomputes endTime from the current last end,
     * ignoring the incoming endTime.
     */
    public void addSegment(Segment segment) {
        Segment n = new Segment();
        n.path = segment.path;
        n.imagePath = segment.imagePath;
        n.duration = segment.duration;
        n.endTime = getLastEndTime() + segment.duration;
        this.segments.add(n);
    }


    /**
     * Rebuilds the list from two parallel lists, deriving each duration from the previous end.
     * Example: endTimes [3000, 5000] give durations 3000 and 2000. endTimes must have at least as
     * many items as paths.
     */
    public void setSegments(List<Integer> endTimes, List<String> paths) {
        this.segments.clear();
        int i = 0;
        for (String path : paths) {
            Segment segment = new Segment();
            segment.path = path;
            segment.endTime = endTimes.get(i++);
            segment.duration = segment.endTime - getLastEndTime();
            segment.imagePath = segment.path + ".jpg";
            this.segments.add(segment);
        }
    }

    public List<Segment> getAllSegments() {
        return this.segments;
    }

    /**
     * Returns false for a null or missing path; otherwise it returns the result of File.delete.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        if (f.exists()) {
            Log.d("FileUtils", "path: " + path);
            return f.delete();
        }
        return false;
    }

}
