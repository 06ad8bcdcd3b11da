package com.media.editor.material.audio.record;

import java.util.ArrayList;
import java.util.List;

/**
 * One take of a voice-over: its file and length (ms), where its levels lie in the level list,
 * where it lies on the wave (px), and its own levels (kept for redo).
 */
class RecordSegment {
    String path;
    long duration;
    int dbStart;
    int dbEnd;
    int pxStart;
    int pxEnd;
    List<Float> dbValues = new ArrayList<>();
}
