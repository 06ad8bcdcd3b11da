package com.media.editor.pc;

import android.view.View;

import com.media.editor.base.BaseFragment;
import com.media.editor.http.BaseHttp;

import java.util.TimerTask;

/**
 * One poll per timer tick; the response comes back through MsgCountResponseHandler.
 */
class MsgCountTimerTask extends TimerTask {
    final PCMsgManager manager;
    final BaseFragment fragment;
    final View view;
    final PCMsgManager.CountCallback callback;

    MsgCountTimerTask(PCMsgManager pCMsgManager, BaseFragment baseFragment, View view2, PCMsgManager.CountCallback countCallback) {
        this.manager = pCMsgManager;
        this.fragment = baseFragment;
        this.view = view2;
        this.callback = countCallback;
    }

    @Override
    public void run() {
        // The context can be null if the fragment is detached by the time a tick runs.
        BaseHttp.getPcMsgCount(this.fragment.getContext(), new MsgCountResponseHandler(this));
    }
}
