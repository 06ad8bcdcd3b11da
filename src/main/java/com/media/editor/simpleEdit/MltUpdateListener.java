/*
 * Starts playback of the joined clip when the engine reports an update; other callback types are
 * ignored.
 */
package com.media.editor.simpleEdit;

import android.os.Handler;
import android.os.Looper;

import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

class MltUpdateListener implements UIUpdateCallback {
    final Fragment_MultiJoint fragment;

    MltUpdateListener(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = fragment_MultiJoint;
    }

    @Override
    public void onMltUpdateCallBack(int type, int arg1, int arg2) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnMainRunnerUpdate) {
            // The first update after autoPlay is set starts playback 500 ms later on the main
            // looper and clears the flag. Later updates rewind to 0 and start at once.
            if (this.fragment.autoPlay) {
                this.fragment.autoPlay = false;
                new Handler(Looper.getMainLooper()).postDelayed(this.fragment.startRunnable, 500);
                return;
            }
            PlayerLayoutControler.getInstance().seekTo(0L);
            this.fragment.startRunnable.run();
        }
    }
}
