/*
 * A one-shot global layout callback that centres an outline item once the RecyclerView has laid
 * out. It clears OutlineSelectionCallback.scrollListener, so a later scrollToPosition does not try
 * to remove it again.
 */
package com.media.editor.simpleEdit.split;

import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

class PendingScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OutlineSelectionCallback owner;
    final int position;
    final boolean smooth;
    boolean done;
    PendingScrollListener(OutlineSelectionCallback owner, int position, boolean smooth) {
        this.owner = owner;
        this.position = position;
        this.smooth = smooth;
        this.done = false;
    }
    @Override
    public void onGlobalLayout() {
        // done makes the centring happen at most once even if the observer calls again. The
        // listener is detached before centerItem runs.
        if (!done) {
            done = true;
            owner.scrollListener = null;
            Tools.removeGlobalLayoutListener(owner.outlineRecycler.getViewTreeObserver(), this);
            owner.centerItem(position, smooth);
        }
    }
}
