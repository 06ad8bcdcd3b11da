/*
 * Second step of the cancel chain: it asks the editor to cancel the running export, then resolves
 * the current promise on success or rejects it with a null cause on failure.
 */
package com.media.editor.publish;

import com.media.editor.video.EditorController;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class CancelComposeCallback extends Callback2 {
    final CancelClickListener owner;

    CancelComposeCallback(CancelClickListener owner) { this.owner = owner; }

    @Override
    public void run(Object result) {
        cancelCompose((Void) result);
    }

    public void cancelCompose(Void result) {
        //当前正在合成进度,取消成功
        if (EditorController.getInstance().cancelCompose2()) {
            Promise.current().resolve(null);
        } else {
            //取消失败
            Promise.current().reject((Throwable) null);
        }
    }
}
