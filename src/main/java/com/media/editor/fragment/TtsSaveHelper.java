package com.media.editor.fragment;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.media.editor.Course.CourseLogger;
import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * Text-to-speech of a subtitle: the text is synthesised into a wav file under the "tts"
 * folder as utterance "save"; TtsProgressListener reports the outcome on handler2 (SaveDoneRunnable
 * then puts the file on the audio track at the sticker's start).
 */
class TtsSaveHelper {
    static final String UTTERANCE_SAVE = "save";

    final EditFragment editFragment;

    TtsSaveHelper(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    /** Starts the synthesis; false when the engine is not there or refused the request. */
    boolean save(String text) {
        TextToSpeech tts = editFragment.textToSpeech;
        if (tts == null) {
            CourseLogger.log("wjw02", "Fragment_Edit--tts--save-no engine");
            return false;
        }
        File file = new File(FileUtil.getDirPath("tts") + File.separator + "tts_" + System.currentTimeMillis() + ".wav");
        editFragment.ttsSavePath = file.getAbsolutePath();
        tts.setOnUtteranceProgressListener(new TtsProgressListener(this));
        int result = tts.synthesizeToFile(text, new Bundle(), file, UTTERANCE_SAVE);
        CourseLogger.log("wjw02", "Fragment_Edit--tts--save-result->" + result + "-file->" + file);
        return result == TextToSpeech.SUCCESS;
    }
}
