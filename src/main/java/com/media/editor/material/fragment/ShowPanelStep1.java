/*
 * Second stage of the font-tab switch, run 50 ms after the keyboard is hidden: restores the full
 * edit area, shows the font panel, then schedules ReattachAfterStep1.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.ThreadUtils2;

/**
 * 显示面板步骤1
 */
class ShowPanelStep1 implements Runnable {
    final KeyboardStateListener owner;

    ShowPanelStep1(KeyboardStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.setEditAreaHeight(owner.fragment.editAreaHeight);
        owner.fragment.bottomContainer.setVisibility(View.VISIBLE);
        owner.fragment.showFontTypefaceFragment();

        ThreadUtils2.postDelayed(new ReattachAfterStep1(this), 300L);
    }
}
