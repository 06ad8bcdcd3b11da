/*
 * One-shot global-layout listener that, after the next layout pass, removes itself, clears the
 * fragment's layoutListener reference and centers the RecyclerView on the stored item.
 */
package com.media.editor.simpleEdit;

import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Fragment_MultiJoint fragment;
    final int position;
    final boolean animate;
    boolean done;

    LayoutOnceListener(Fragment_MultiJoint fragment, int position, boolean animate) {
        this.fragment = fragment;
        this.position = position;
        this.animate = animate;
        this.done = false;
    }

    @Override
    public void onGlobalLayout() {
        // The done flag makes the body run once even if another layout callback arrives before the
        // removal takes effect.
        if (!done) {
            done = true;
            fragment.layoutListener = null;
            Tools.removeLayoutListener(fragment.recyclerView.getViewTreeObserver(), this);
            fragment.centerOnItem(position, animate);
        }
    }
}
