/*
 * Resets the multi-joint fragment's engine when its deferred step completes.
 */
package com.media.editor.simpleEdit;

import com.qihoo.qmev3.deferred.Callback2;

class ResetEngineCallback extends Callback2 {
    final Fragment_MultiJoint fragment;

    ResetEngineCallback(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = fragment_MultiJoint;
    }

    @Override
    public void run(Object o) {
        // The result is cast to Void and ignored; only the completion matters.
        handleResult((Void) o);
    }

    public void handleResult(Void result) {
        this.fragment.resetEngine();
    }
}
