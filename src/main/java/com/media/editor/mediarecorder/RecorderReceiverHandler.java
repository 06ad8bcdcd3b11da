/*
 * Message handler that re-enables RecorderReceiver's static guards: what 1 sets
 * canStartRecorderService, what 0 sets canStartStopRecord, and other codes are ignored.
 */
package com.media.editor.mediarecorder;

import android.os.Handler;
import android.os.Message;

class RecorderReceiverHandler extends Handler {
  final RecorderReceiver receiver;

  RecorderReceiverHandler(RecorderReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      RecorderReceiver.canStartRecorderService = true;
    } else if (msg.what == 0) {
      RecorderReceiver.canStartStopRecord = true;
    }
  }
}
