/*
 * Receives reverse export events and reposts each one onto the UI thread as a small runnable that
 * reads this object's fields. Success applies the reversed copy to the clip at index whether or
 * not a listener exists. Failure and cancel reach the listener as onFinish(false), and progress is
 * posted only when a listener is set.
 */
package com.media.editor.material.helper;

import common.ThreadUtils2;
import common.logger.Logger2;

class ReverseCallbackImpl implements ReversePlayHelper.ReverseCallback {
    final ReversePlayHelper owner;
    final ReversePlayHelper.ReverseTaskListener taskListener;
    final int index;
    ReverseCallbackImpl(ReversePlayHelper owner, ReversePlayHelper.ReverseTaskListener taskListener, int index){
        this.owner=owner;
        this.taskListener=taskListener;
        this.index=index;
    }

    @Override
    public void onProgress(int progress) {
        if(taskListener!=null) {
            ThreadUtils2.runOnUiThread(new ProgressRunnable(this,progress));
        }
    }

    @Override
    public void onFinish(boolean success) {
        Logger2.debug("ReversePlayHelper", "onfinish "+success);
            if(success){
                ThreadUtils2.runOnUiThread(new ApplyReverseRunnable(this));
            }else {
                if(taskListener!=null){
                    ThreadUtils2.runOnUiThread(new ReverseFailRunnable(this));
                }
            }
    }

    @Override
    public void onCancel() {
        Logger2.debug("ReversePlayHelper", "onCancel");
            if(taskListener!=null){
                ThreadUtils2.runOnUiThread(new ReverseCancelRunnable(this));
            }
    }
}
