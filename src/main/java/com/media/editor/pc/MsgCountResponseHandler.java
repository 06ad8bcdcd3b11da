/*
 * Handles the response to the periodic message-count request that MsgCountTimerTask sends. It
 * parses the JSON body into PCMsgCountData and compares its num with the manager's cachedCount.
 * When the count is nonzero and new, it schedules a banner on the fragment activity's UI thread
 * and stores the count. Every parsed count, zero included, is also passed to the timer task's
 * CountCallback if one was given.
 */
package com.media.editor.pc;

import android.app.Activity;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

import common.logger.Logger2;

class MsgCountResponseHandler extends HttpCallback {
    final MsgCountTimerTask timerTask;

    MsgCountResponseHandler(MsgCountTimerTask msgCountTimerTask) {
        this.timerTask = msgCountTimerTask;
    }

    @Override // com.media.editor.http.HttpCallback
    public void onResponse(String response) {
        Logger2.info("PCMsgManager", "getMsgCount response " + response);
        PCMsgCountData pCMsgCountData = null;
        try {
            // A malformed body is swallowed here and leaves the data null, so nothing below runs
            // for that poll.
            pCMsgCountData = JsonUtils2.fromJson(response, PCMsgCountData.class);
        } catch (Exception e) {
        }
        if (pCMsgCountData != null) {
            Logger2.info("PCMsgManager", "getMsgCount mCacheCount " + this.timerTask.manager.cachedCount);
            Logger2.info("PCMsgManager", "getMsgCount num " + pCMsgCountData.num);
            // A banner is shown only for a nonzero count that differs from the cache, e.g. cached
            // 3 and num 5 shows it and caches 5, and the next poll with 5 shows nothing; a 0
            // leaves the cache at its old value.
            if (!(pCMsgCountData.num == 0 || this.timerTask.manager.cachedCount == pCMsgCountData.num)) {
                Activity activity = this.timerTask.fragment.getActivity();
                if (activity != null) {
                    // showBanner touches views, so it is moved to the UI thread.
                    activity.runOnUiThread(new UpdateCountRunnable(this, pCMsgCountData));
                } else {
                    Logger2.info("PCMsgManager", "getMsgCount activity null");
                }
                // The cache is updated even when the activity is gone, so the same count will not
                // trigger a banner later.
                this.timerTask.manager.cachedCount = pCMsgCountData.num;
            }
            if (this.timerTask.callback != null) {
                this.timerTask.callback.onCount(pCMsgCountData.num);
            }
        }
    }

    @Override // com.media.editor.http.HttpCallback
    public void onFailure(int code, String message) {
        Logger2.info("PCMsgManager", "getMsgCount err msg " + message);
    }
}
