/*
 * Only shows the separation-failed toast. splitVideoAudio posts it when mediaData is missing and
 * cancels the helper itself right after.
 */
package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class SplitFailToastTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;

    SplitFailToastTask(RecordSpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_separate_fail));
    }
}
