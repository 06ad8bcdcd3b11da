/*
 * Callbacks for preview lifecycle events, progress per index in microseconds, and errors.
 */
package com.media.editor.video;

public interface OnPreviewListener {

    /**
     * Error codes are negative ints, delivered through onPreviewError.
     */
    int ERROR_PLAYER_INTERNAL_ERROR = -11;
    int ERROR_FORMAT_UNSUPPORTED = -7;
    int ERROR_PLAYER_INVOKE = -3;
    int ERROR_NO_SELECT_RESOURCE = -2;
    int ERROR_SOURCE_PARA = -20;


    void onMltPrepared();

    void onPreviewPrepared();

    void onPreviewUpdateProgress(int index, long currentTimeUs);

    void onPreviewStarted();

    void onPreviewStoped();

    void onPreviewPaused();

    void onPreviewError(int errorCode);
}
