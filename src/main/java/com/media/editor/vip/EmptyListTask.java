/*
 * Runnable posted to the UI handler when the VIP list parses to null; it stops the loading
 * animation, hides the loading layout and shows the error layout.
 */
package com.media.editor.vip;

import android.view.View;

 class EmptyListTask implements Runnable {
    final VipListResponseHandler handler;

    EmptyListTask(VipListResponseHandler vipListResponseHandler) {
        this.handler = vipListResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.loadingAnim.stop();
        this.handler.vipActivity.loadLayout.setVisibility(View.INVISIBLE);
        this.handler.vipActivity.errorLayout.setVisibility(View.VISIBLE);
    }
}
