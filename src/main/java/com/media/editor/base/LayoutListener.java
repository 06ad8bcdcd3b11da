/*
 * Global-layout callback that BaseDialogFragment.attachToContainer registers on the container's
 * tree observer and that onDestroy removes; it reads the owner's contentView on each layout pass.
 */
package com.media.editor.base;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseDialogFragment owner;

    LayoutListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.contentView == null) {
        }
    }
}
