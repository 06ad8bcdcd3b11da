/*
 * Runs 300 ms after KeyboardLayoutListener first measures the keyboard outside text mode, showing
 * the font typeface panel and the bottom container.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 布局完成后显示面板
 */
class ShowPanelAfterLayout implements Runnable {
    final KeyboardLayoutListener owner;

    ShowPanelAfterLayout(KeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.showFontTypefaceFragment();
        owner.fragment.bottomContainer.setVisibility(View.VISIBLE);
    }
}
