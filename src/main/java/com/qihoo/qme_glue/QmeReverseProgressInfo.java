package com.qihoo.qme_glue;

/** Progress of a reverse render: the time rendered of the clip's duration (ms). */
public class QmeReverseProgressInfo extends QmeProgressInfo {
    public QmeReverseProgressInfo(long renderedMs, long durationMs) {
        super(renderedMs, durationMs);
    }
}
