/*
 * Second stage of the art-style tab switch: shows the bottom container and art-style panel, then
 * lets ReattachAfterStep5 restore the listener after 300 ms.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.ThreadUtils2;

/**
 * 显示面板步骤5
 */
class ShowPanelStep5 implements Runnable {
    final KeyboardStateListener owner;

    ShowPanelStep5(KeyboardStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.bottomContainer.setVisibility(View.VISIBLE);
        owner.fragment.showArtStyleFragment();

        ThreadUtils2.postDelayed(new ReattachAfterStep5(this), 300L);
    }
}
