/*
 * Runs once after the classify tab strip's next layout pass: it resets the tab padding to zero,
 * then posts a ShowEditViewTask built from this listener through ThreadUtils2.runOnMainThread.
 */
package com.media.editor.material.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.material.color.TabHelper;

import common.ThreadUtils2;

class ClassifyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClassifyTabsUpdateTask owner;

    ClassifyLayoutListener(ClassifyTabsUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps the padding reset from repeating on every later layout pass.
        owner.classify.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TabHelper.resetTabPadding(owner.classify.tabLayout, 0);
        ThreadUtils2.runOnMainThread(new ShowEditViewTask(this));
    }
}
