package com.media.editor.xunfei;

import java.util.List;

/**
 * Receives the live subtitles of a camera take from {@link VoiceTransfer}, on the UI thread. Times
 * are milliseconds from the start of the take.
 */
public interface SeekBarListener {

    /** One recognised sentence; end is true once its text is final. */
    void onVoiceResult(String text, boolean end, long lStartTime, long lEndTime);

    /** The end times of the sentences just delivered, and the span they cover in the take. */
    void onSentenceTimes(List<Long> lTimes, long lStartTimeInClip, long lEndTimeInClip);

    /** show: the failure is about the allowance (exceedOneHour: used up) rather than the network. */
    void onTransferFailed(boolean show, boolean exceedOneHour);
}
