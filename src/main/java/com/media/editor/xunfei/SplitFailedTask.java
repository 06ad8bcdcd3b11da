package com.media.editor.xunfei;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * Shows the split-failure toast on the UI thread. The helper itself cancels the run.
 */
class SplitFailedTask implements Runnable {
    final SpeechRecognitionHelper helper;

    SplitFailedTask(SpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_separate_fail));
    }
}
