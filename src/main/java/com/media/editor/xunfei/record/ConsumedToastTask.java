package com.media.editor.xunfei.record;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.HomepageConfig;
import com.media.editor.util.ResourceUtil;

class ConsumedToastTask implements Runnable {
    final CreditIncreaseCallback callback;
    final int score;

    ConsumedToastTask(CreditIncreaseCallback callback, int score) {
        this.callback = callback;
        this.score = score;
    }

    /**
     * Shows the consumed-score notice, with the score passed as text.
     */
    public void run() {
        HomepageConfig.ScoreNotifier.show(
                MediaApplication.getAppContext(),
                ResourceUtil.getString(R.string.voice_transfer_suc_consumed),
                score + "", 0);
    }
}
