package com.media.editor.pc;

/**
 * Carries a fresh count to the UI thread: MsgCountResponseHandler passes it to runOnUiThread, and
 * it calls PCMsgManager.showBanner with the polling fragment, the banner view and the new count.
 */
class UpdateCountRunnable implements Runnable {
    final MsgCountResponseHandler handler;
    final PCMsgCountData data;

    UpdateCountRunnable(MsgCountResponseHandler msgCountResponseHandler, PCMsgCountData data) {
        this.handler = msgCountResponseHandler;
        this.data = data;
    }

    @Override
    public void run() {
        this.handler.timerTask.manager.showBanner(this.handler.timerTask.fragment, this.handler.timerTask.view, this.data.num);
    }
}
