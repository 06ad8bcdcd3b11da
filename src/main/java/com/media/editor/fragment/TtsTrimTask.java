package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * Posted 1 s after a text-to-speech track was added whose speech ran past the end of the video:
 * its end was cut to the project length, and the user is told so.
 */
class TtsTrimTask implements Runnable {
    final EditFragment fragment;

    TtsTrimTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getContext() == null) {
            return;
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.tts_audio_trimmed));
    }
}
