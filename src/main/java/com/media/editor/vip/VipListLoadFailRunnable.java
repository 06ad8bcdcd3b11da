/*
 * Shown when the plan-list response cannot be parsed: stops the loading animation, hides the
 * loading layout and shows the error layout.
 */
package com.media.editor.vip;

import android.view.View;

class VipListLoadFailRunnable implements Runnable {
    final VipListCallback owner;

    VipListLoadFailRunnable(VipListCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.loadingAnim.stop();
        owner.vipFragment.loadLayout.setVisibility(View.INVISIBLE);
        owner.vipFragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
