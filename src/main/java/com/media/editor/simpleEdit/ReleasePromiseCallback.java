package com.media.editor.simpleEdit;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

/**
 * Resolves its own step (Promise.getInstance() on its thread) once the release step completes, so
 * any step chained on it can go on.
 */
class ReleasePromiseCallback extends Callback2 {
    final Fragment_MultiJoint fragment;

    ReleasePromiseCallback(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = fragment_MultiJoint;
    }

    @Override
    public void run(Object o) {
        handleResult((Void) o);
    }

    public void handleResult(Void result) {
        Promise.getInstance().resolve(null);
    }
}
