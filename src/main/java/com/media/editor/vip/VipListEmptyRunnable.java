/*
 * Shown when the plan list parses to null: stops the loading animation, hides the loading layout
 * and shows the error layout.
 */
package com.media.editor.vip;

import android.view.View;

class VipListEmptyRunnable implements Runnable {
    final VipListCallback owner;

    VipListEmptyRunnable(VipListCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.loadingAnim.stop();
        owner.vipFragment.loadLayout.setVisibility(View.INVISIBLE);
        owner.vipFragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
