/*
 * Done handler of the cancel chain, run on the UI schedule after a successful cancel; it stops the
 * recorder and frees the fragment's resources.
 */
package com.media.editor.publish;

import com.qihoo.qmev3.deferred.Callback2;

class CancelUiCallback extends Callback2 {
    final CancelClickListener owner;

    CancelUiCallback(CancelClickListener owner) { this.owner = owner; }

    @Override
    public void run(Object result) {
        onCancelDone((Void) result);
    }

    public void onCancelDone(Void value) {
        owner.owner.releaseRecorderStop();
        owner.owner.releaseResources();
    }
}
