/*
 * Runnable posted when the HTTP request for the VIP list fails; it toasts a
 * check-network-and-retry message, stops the loading animation, hides the loading layout and shows
 * the error layout, differing from the other failure tasks only by the toast.
 */
package com.media.editor.vip;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

 class NetErrorTask implements Runnable {
    final VipListResponseHandler handler;

    NetErrorTask(VipListResponseHandler vipListResponseHandler) {
        this.handler = vipListResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.check_net_and_retry));
        this.handler.loadingAnim.stop();
        this.handler.vipActivity.loadLayout.setVisibility(View.INVISIBLE);
        this.handler.vipActivity.errorLayout.setVisibility(View.VISIBLE);
    }
}
