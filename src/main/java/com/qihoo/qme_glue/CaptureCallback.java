/*
 * Receives a result code and file name after an image capture.
 */
package com.qihoo.qme_glue;

public interface CaptureCallback {
    void onCaptureImage(int code, String filename);
}
