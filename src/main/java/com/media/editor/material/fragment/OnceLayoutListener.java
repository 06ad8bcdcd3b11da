/*
 * Resets the classify fragment's tab padding to 0 once, on the first global layout after
 * UpdateDecorateListRunnable has set up the tabs.
 */
package com.media.editor.material.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.material.color.TabHelper;

class OnceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UpdateDecorateListRunnable parent;

    OnceLayoutListener(UpdateDecorateListRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes, which fire repeatedly, from resetting
        // the padding again; each UpdateDecorateListRunnable run registers a fresh listener.
        parent.owner.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TabHelper.resetTabPadding(parent.owner.tabLayout, 0);
    }
}
