/*
 * Runs a deferred ripple selection: on the first global layout it unregisters itself and re-runs
 * the owner's selection without animation, now that the view has a size.
 */
package com.media.editor.widget;

import android.view.ViewTreeObserver;

import com.media.editor.util.ViewUtils;

class BookTabItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BookTabItem owner;

    BookTabItemLayoutListener(BookTabItem owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        ViewUtils.removeGlobalLayoutListener(this.owner.itemView.getViewTreeObserver(), this);
        this.owner.updateSelection(true, false);
        // Cleared only after the re-run, so that call still sees a pending listener at its change
        // check.
        this.owner.layoutListener = null;
    }
}
