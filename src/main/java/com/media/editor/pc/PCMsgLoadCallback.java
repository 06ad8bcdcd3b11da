/*
 * Receives a loaded page from PCMsgManager and moves it onto the UI thread via
 * ShowContentRunnable; clearExisting tells that runnable whether to empty the list first. Failures
 * are only logged, which leaves the screen as it was.
 */
package com.media.editor.pc;

import java.util.List;

import android.app.Activity;

import common.logger.Logger2;

class PCMsgLoadCallback implements PCMsgManager.PCMsgListener {

    final PCMsgFragment fragment;
    final boolean clearExisting;

    PCMsgLoadCallback(PCMsgFragment fragment, boolean clearExisting) {
        this.fragment = fragment;
        this.clearExisting = clearExisting;
    }

    @Override public void onLoaded(final List<PCMsgData> list) {
        // getActivity() is null once the fragment has detached, so the result is dropped then.
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ShowContentRunnable(this, list));
    }

    @Override public void onFailure(int errorCode, String msg) {
        Logger2.info("Fragment_PCMsg", "code " + errorCode + " msg " + msg);
    }
}
