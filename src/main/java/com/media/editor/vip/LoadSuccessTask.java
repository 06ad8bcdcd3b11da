package com.media.editor.vip;

import android.util.Log;

 /**
  * Hides both overlays, then builds the plan list from the freshly assigned vipListBean.
  */
 class LoadSuccessTask implements Runnable {
    final VipListResponseHandler handler;

    LoadSuccessTask(VipListResponseHandler vipListResponseHandler) {
        this.handler = vipListResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.loadingAnim.stop();
        this.handler.vipActivity.loadLayout.setVisibility(4);
        this.handler.vipActivity.errorLayout.setVisibility(4);
        Log.d("ssssss", "run: ");
        this.handler.vipActivity.initVipList();
    }
}
