package com.media.editor.vip;

 /**
  * Parse failure: stop loading and show the error layout.
  */
 class LoadFailedTask implements Runnable {
    final VipListResponseHandler handler;

    LoadFailedTask(VipListResponseHandler vipListResponseHandler) {
        this.handler = vipListResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.loadingAnim.stop();
        this.handler.vipActivity.loadLayout.setVisibility(4);
        this.handler.vipActivity.errorLayout.setVisibility(0);
    }
}
