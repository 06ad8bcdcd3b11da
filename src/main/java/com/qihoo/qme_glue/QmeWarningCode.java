package com.qihoo.qme_glue;

/** A non-fatal problem of a glue task (the task goes on). */
public enum QmeWarningCode {
    /** A requested frame could not be decoded and was skipped. */
    FRAME_SKIPPED,
    /** The source has no video track. */
    NO_VIDEO,
    UNKNOWN
}
