/*
 * Receives a result code and file name for a filtered frame.
 */
package com.qihoo.qme_glue;

public interface FrameFilterCallback {
    void onFilterFrame(int code, String filename);
}
