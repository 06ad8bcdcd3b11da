/*
 * Handles a callback type code from MainRunner. For a transition callback it logs the fragment's
 * range and, if the fragment is active, asks the player to play from startMilTime to endMilTime.
 * Other types do nothing, and exceptions are printed rather than thrown.
 */
package com.media.editor.material;

import android.util.Log;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme_glue.MainRunner;

class PlayRangeRunnable implements Runnable {
    final CutToFragment fragment;
    final int callbackType;
    final int resId;

    PlayRangeRunnable(CutToFragment fragment, int callbackType, int resId) {
        this.fragment = fragment;
        this.callbackType = callbackType;
        this.resId = resId;
    }

    @Override
    public void run() {
        if(MainRunner.CallBackType.getByType(callbackType) == MainRunner.CallBackType.onTransition) {
            try {
                Log.d("debugtag999", "res id = " + resId);
                CourseLogger.log("trace02","200323c-CutToFragment-onMltUpdateCallBack-playHandlerAble->"+fragment.isActive+"-startMilTime->"+fragment.startMilTime+"-endMilTime->"+fragment.endMilTime);
                // isActive is read when this runs, so a fragment that became inactive after
                // posting no longer starts playback.
                if(fragment.isActive){
                    PlayerLayoutControler.getInstance().dealPlayFromTo(fragment.startMilTime,fragment.endMilTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
