/*
 * One-shot layout listener: on the next layout of the tabs it unregisters itself and selects the
 * first tab, if there is one.
 */
package com.media.editor.material.fragment;

import com.google.android.material.tabs.TabLayout;

import android.view.ViewTreeObserver;

import com.media.editor.material.color.TabHelper;

class TabLayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StickerClassifyUpdater updater;

    TabLayoutMeasureListener(StickerClassifyUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layouts do not keep reselecting tab 0.
        updater.fragment.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TabLayout.Tab first = updater.fragment.tabLayout.getTabAt(0);
        if (first != null) {
            first.select();
        }
    }
}
