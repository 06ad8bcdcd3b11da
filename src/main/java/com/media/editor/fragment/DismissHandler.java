/*
 * Handles the two messages that DismissTimerRunnable sends on its worker looper. A message with
 * what 1, when a progress dialog exists, dismisses that dialog and quits the looper, which ends
 * the worker thread's loop. Every other message creates the progress dialog from the owner's
 * context.
 */
package com.media.editor.fragment;

import android.os.Handler;
import android.os.Message;

import com.media.editor.helper.LoadingHelper;

/**
 * dialog关闭的handler
 */
class DismissHandler extends Handler {

    final DismissTimerRunnable owner;

    DismissHandler(DismissTimerRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && owner.fragment.progressDialog != null) {
            owner.fragment.progressDialog.dismiss();
            // Quitting the looper makes Looper.loop() in DismissTimerRunnable return, so the
            // thread can finish.
            owner.fragment.handler.getLooper().quit();
        } else {
            //创建progressdialog
            owner.fragment.progressDialog = LoadingHelper.createProgressDialog(owner.context);
        }
    }
}
