package com.media.editor.pc;

import android.view.View;

import com.media.editor.base.BaseFragment;
import com.media.editor.http.BaseHttp;

import java.util.TimerTask;

/**
 * Runs on the Timer thread that PCMsgManager.startPolling creates, every 30 seconds, and sends one
 * message-count request per run. The fields carry the manager, fragment, banner view and callback
 * to MsgCountResponseHandler, which reads them when the response arrives.
 */
class MsgCountTimerTask extends TimerTask {
    final PCMsgManager manager;
    final BaseFragment fragment;
    final View view;
    final PCMsgManager.CountCallback callback;

    MsgCountTimerTask(PCMsgManager manager, BaseFragment fragment, View view, PCMsgManager.CountCallback callback) {
        this.manager = manager;
        this.fragment = fragment;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The fragment's context is read on each run, so requests keep using the same fragment
        // that started polling.
        BaseHttp.getPcMsgCount(this.fragment.getContext(), new MsgCountResponseHandler(this));
    }
}
