package com.media.editor.uiInterface;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.qme_glue.UpdateCallback;

/**
 * The engine finished clearing its timeline data later than the cleanMltData call (resetEngine):
 * the project data is rebuilt then, on the main thread. When a second reset cleared the engine
 * before the first one's rebuild ran (a screen that prepares its preview twice), only the latest
 * reset rebuilds: two rebuilds would put each clip into the new main playlist twice.
 */
class CleanMltDataCallback implements UpdateCallback {
    private static CleanMltDataCallback latest;
    final editor_context owner;
    final boolean save;
    final boolean fillMltData;

    CleanMltDataCallback(editor_context owner, boolean save, boolean fillMltData) {
        this.owner = owner;
        this.save = save;
        this.fillMltData = fillMltData;
        latest = this;
    }

    @Override
    public void onUpdateCallBack_Q(int msg, int arg1, int arg2) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (latest == this) {
                owner.resetMltData(save, fillMltData);
            }
        });
    }
}
