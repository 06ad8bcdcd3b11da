package com.media.editor.fragment;

import android.text.TextUtils;

import com.media.editor.util.PreferenceUtil;

import java.io.File;

/**
 * Puts back the filter chosen in the last session (stored by applyLut), when its file is still
 * there.
 */
class DelayedInitTask implements Runnable {
    final RecordFragment2 fragment;

    DelayedInitTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getContext() == null || fragment.cameraView == null) {
            return;
        }
        String path = (String) PreferenceUtil.get(fragment.getContext(), "KEY_RECORD_FILTER_PATH", "");
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        fragment.lut.sLutPath = path;
        fragment.applyLut(fragment.lut);
        fragment.filterButton.setSelected(true);
    }
}
