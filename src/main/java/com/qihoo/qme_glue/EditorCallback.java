/*
 * Callback for engine preparation and preview lifecycle events, including progress reports
 * carrying an int and a long.
 */
package com.qihoo.qme_glue;

public interface EditorCallback {
    void onMltPrepared();

    void onPreviewPrepared();

    void onPreviewStarted();

    void onPreviewStoped();

    void onPreviewCompleted();

    void onPreviewPaused();

    void onPreviewProgress(int i, long l);

}
