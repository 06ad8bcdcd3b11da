/*
 * Second stage of the outline-tab switch: shows the bottom container and outline panel, then lets
 * ReattachAfterStep3 restore the listener after 300 ms.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.ThreadUtils2;

/**
 * 显示面板步骤3
 */
class ShowPanelStep3 implements Runnable {
    final KeyboardStateListener owner;

    ShowPanelStep3(KeyboardStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.bottomContainer.setVisibility(View.VISIBLE);
        owner.fragment.showOutlineFragment();

        ThreadUtils2.postDelayed(new ReattachAfterStep3(this), 300L);
    }
}
