/*
 * Listens to text-to-speech progress while a subtitle is being saved as audio. Every event is
 * logged. Only the utterance id "save" triggers work, and that work is posted to the edit
 * fragment's handler2, so the dialog and timeline updates run on that handler's thread. On
 * finishing, the save done runnable is posted; on failing, the save error runnable is posted.
 */
package com.media.editor.fragment;

import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;

class TtsProgressListener extends UtteranceProgressListener {
    final TtsSaveHelper outer;

    TtsProgressListener(TtsSaveHelper helper) {
        this.outer = helper;
    }

    public void onStart(String utteranceId) {
        CourseLogger.log("wjw02", "Fragment_Edit--UtteranceProgressListener--onStart->" + utteranceId);
    }

    public void onDone(String utteranceId) {
        CourseLogger.log("wjw02", "Fragment_Edit--UtteranceProgressListener--onDone->" + utteranceId);
        // isEmpty also guards against a null id. Ids other than "save" are only logged.
        if(!TextUtils.isEmpty(utteranceId)) {
            if(utteranceId.equals("save")) {
                this.outer.editFragment.handler2.post(new SaveDoneRunnable(this));
            }
        }

    }

    public void onError(String utteranceId) {
        CourseLogger.log("wjw02", "Fragment_Edit--UtteranceProgressListener--onError->" + utteranceId);
        if(!TextUtils.isEmpty(utteranceId)) {
            if(utteranceId.equals("save")) {
                this.outer.editFragment.handler2.post(new SaveErrorRunnable(this));
            }
        }

    }
}
