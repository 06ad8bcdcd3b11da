/*
 * Fail handler of the cancel chain, run on the UI schedule; it does the same recorder stop and
 * resource release as the success handler, so cleanup happens either way.
 */
package com.media.editor.publish;

import com.qihoo.qmev3.deferred.Callback2;

class CancelErrorCallback extends Callback2 {
    final CancelClickListener owner;

    CancelErrorCallback(CancelClickListener owner) { this.owner = owner; }

    @Override
    public void run(Object result) {
        handleError((Throwable) result);
    }

    public void handleError(Throwable throwable) {
        owner.owner.releaseRecorderStop();
        owner.owner.releaseResources();
    }
}
