package com.qihoo.qme_glue;

/** Progress of a glue task: done of total steps, and the percentage. */
public class QmeProgressInfo {
    private final long done;
    private final long total;

    public QmeProgressInfo(long done, long total) {
        this.done = done;
        this.total = total;
    }

    public long getDone() {
        return done;
    }

    public long getTotal() {
        return total;
    }

    /** 0..100 (0 when the total is unknown). */
    public int getPercent() {
        return total <= 0 ? 0 : (int) Math.max(0, Math.min(100, done * 100 / total));
    }
}
