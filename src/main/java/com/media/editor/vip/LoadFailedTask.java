/*
 * Runnable posted when parsing the VIP list response throws; it does the same UI steps as
 * EmptyListTask, stopping the animation and showing the error layout.
 */
package com.media.editor.vip;

import android.view.View;

 class LoadFailedTask implements Runnable {
    final VipListResponseHandler handler;

    LoadFailedTask(VipListResponseHandler vipListResponseHandler) {
        this.handler = vipListResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.loadingAnim.stop();
        this.handler.vipActivity.loadLayout.setVisibility(View.INVISIBLE);
        this.handler.vipActivity.errorLayout.setVisibility(View.VISIBLE);
    }
}
