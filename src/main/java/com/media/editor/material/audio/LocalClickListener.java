package com.media.editor.material.audio;

import android.view.View;

/**
 * “本地”按钮：显示扫描到的本地音频列表
 */
class LocalClickListener implements View.OnClickListener {
    final AudioSelectFragment fragment;

    LocalClickListener(AudioSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAudioList();
    }
}
