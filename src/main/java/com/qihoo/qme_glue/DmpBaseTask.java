package com.qihoo.qme_glue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One task of the glue (frame extraction, …): its id, kind, and whether it was cancelled.
 * A cancelled task stops at its next step and reports no more frames.
 */
public class DmpBaseTask {

    public static final int TYPE_EXTRACT_FRAMES = 1;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int taskId;
    private final int taskType;
    private volatile boolean cancelled;

    public DmpBaseTask(int taskType) {
        this.taskId = NEXT_ID.getAndIncrement();
        this.taskType = taskType;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
