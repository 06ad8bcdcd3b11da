package com.qihoo.qmev3.deferred;

/**
 * 任务执行线程安排
 */
public enum Schedule {
    /**
     * Names the thread that deferred callbacks run on.
     */
    CURRENT,
    UI,
    BACKGROUND,
    NEW_THREAD,
    COMPUTE,
    IO,
    NETWORK,
    QME_TASK,
    SYNC_TASK,
}
