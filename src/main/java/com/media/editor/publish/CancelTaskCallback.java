/*
 * First step of the cancel chain; it does no work of its own and only calls proceed on the current
 * promise so the compose-cancel step runs next.
 */
package com.media.editor.publish;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class CancelTaskCallback extends Callback2 {
    final CancelClickListener owner;

    CancelTaskCallback(CancelClickListener owner) { this.owner = owner; }

    @Override
    public void run(Object result) {
        cancelTask((Void) result);
    }

    public void cancelTask(Void result) {
        Promise.current().proceed(null);
    }
}
