package com.media.editor.material.audio.record;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.xunfei.record.SubtitleClipParams;

/**
 * A voice-over recording on the audio track (type 2). isLoading is set while speech recognition
 * runs on it.
 */
public class RecordBean extends BaseAudioBean {

    public RecordBean() {
        setType(TYPE_RECORD);
        setXfSubtitleVoiceTransfer(new SubtitleClipParams());
    }
}
