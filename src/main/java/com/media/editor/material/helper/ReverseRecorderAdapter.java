/*
 * Forwards pipeline progress, finish and cancel events to the helper's callback. It reads that
 * field at each event, so a callback set after construction is used. onStart and the finish
 * duration and file size are ignored.
 */
package com.media.editor.material.helper;

import com.qihoo.recorder.session.ProgressListener;

class ReverseRecorderAdapter implements ProgressListener {
    final ReversePlayHelper owner;
    ReverseRecorderAdapter(ReversePlayHelper owner){
        this.owner=owner;
    }

    @Override
    public void onProgress(int progress) {
        if (owner.callback !=null){
            owner.callback.onProgress(progress);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(boolean success, int duration, int fileSize) {
        if (owner.callback !=null){
            owner.callback.onFinish(success);
        }
    }

    @Override
    public void onCancel() {
        if (owner.callback !=null){
            owner.callback.onCancel();
        }
    }
}
