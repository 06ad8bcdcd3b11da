/*
 * Runnable posted to the UI handler after the VIP list parsed to a non-null bean; it stops the
 * loading animation, hides both the loading and error layouts, then calls initVipList on the
 * activity.
 */
package com.media.editor.vip;

import android.util.Log;
import android.view.View;

 class LoadSuccessTask implements Runnable {
    final VipListResponseHandler handler;

    LoadSuccessTask(VipListResponseHandler vipListResponseHandler) {
        this.handler = vipListResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.loadingAnim.stop();
        this.handler.vipActivity.loadLayout.setVisibility(View.INVISIBLE);
        this.handler.vipActivity.errorLayout.setVisibility(View.INVISIBLE);
        Log.d("ssssss", "run: ");
        this.handler.vipActivity.initVipList();
    }
}
