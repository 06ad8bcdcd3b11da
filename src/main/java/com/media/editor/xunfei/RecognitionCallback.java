/*
 * Callback contract for recognition: timed text pieces, running and complete state changes, and
 * segment lists.
 */
package com.media.editor.xunfei;

import java.util.List;

public interface RecognitionCallback {
    void onTextResult(String text, boolean isMore, long beginTime, long endTime);

    void onStateChange(boolean isRunning, boolean isComplete);

    void onSegments(List<Long> segmentList, long audioStartTime, long audioEndTime);
}
