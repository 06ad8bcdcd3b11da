/*
 * Shows a short toast with the consumed-credit message, a space and the score; for example, a
 * score of 30 appends " 30". CreditIncreaseCallback posts it to the UI thread.
 */
package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ResourceUtil;

class ConsumedToastTask implements Runnable {
    final CreditIncreaseCallback callback;
    final int score;

    ConsumedToastTask(CreditIncreaseCallback callback, int score) {
        this.callback = callback;
        this.score = score;
    }

    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_suc_consumed) + " " + score);
    }
}
