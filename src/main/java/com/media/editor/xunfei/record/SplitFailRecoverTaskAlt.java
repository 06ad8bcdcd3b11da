/*
 * UI-thread recovery that SplitListenerAlt.onFailure posts after a recorded audio split fails. It
 * shows the separation-failed toast, then cancels the helper, which notifies its listener.
 */
package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class SplitFailRecoverTaskAlt implements Runnable {
    final SplitListenerAlt splitListener;

    SplitFailRecoverTaskAlt(SplitListenerAlt splitListener) {
        this.splitListener = splitListener;
    }

    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_separate_fail));
        splitListener.helper.cancel();
    }
}
