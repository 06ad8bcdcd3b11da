package com.media.editor.uiInterface;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.qme_glue.UpdateCallback;

/**
 * The engine finished clearing its timeline data later than the cleanMltData call (resetEngine):
 * the project data is rebuilt then, on the main thread.
 */
class CleanMltDataCallback implements UpdateCallback {
    final editor_context owner;
    final boolean save;
    final boolean fillMltData;

    CleanMltDataCallback(editor_context owner, boolean save, boolean fillMltData) {
        this.owner = owner;
        this.save = save;
        this.fillMltData = fillMltData;
    }

    @Override
    public void onUpdateCallBack_Q(int msg, int arg1, int arg2) {
        new Handler(Looper.getMainLooper()).post(() -> owner.resetMltData(save, fillMltData));
    }
}
