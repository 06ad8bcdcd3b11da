/*
 * Second stage of the projection-tab switch: shows the bottom container and projection panel, then
 * lets ReattachAfterStep4 restore the listener after 300 ms.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.ThreadUtils2;

/**
 * 显示面板步骤4
 */
class ShowPanelStep4 implements Runnable {
    final KeyboardStateListener owner;

    ShowPanelStep4(KeyboardStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.bottomContainer.setVisibility(View.VISIBLE);
        owner.fragment.showProjectionFragment();

        ThreadUtils2.postDelayed(new ReattachAfterStep4(this), 300L);
    }
}
