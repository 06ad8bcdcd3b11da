package com.media.editor.vip;

 /**
  * Empty result: the UI ends up the same as with LoadFailedTask.
  */
 class EmptyListTask implements Runnable {
    final VipListResponseHandler handler;

    EmptyListTask(VipListResponseHandler vipListResponseHandler) {
        this.handler = vipListResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.loadingAnim.stop();
        this.handler.vipActivity.loadLayout.setVisibility(4);
        this.handler.vipActivity.errorLayout.setVisibility(0);
    }
}
