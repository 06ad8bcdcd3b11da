/*
 * Shown once the plan list has parsed: stops the animation, hides both loading and error layouts,
 * then builds the list through setupVipList.
 */
package com.media.editor.vip;

import android.view.View;

class VipListLoadedRunnable implements Runnable {
    final VipListCallback owner;

    VipListLoadedRunnable(VipListCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.loadingAnim.stop();
        owner.vipFragment.loadLayout.setVisibility(View.INVISIBLE);
        owner.vipFragment.errorLayout.setVisibility(View.INVISIBLE);
        owner.vipFragment.setupVipList();
    }
}
