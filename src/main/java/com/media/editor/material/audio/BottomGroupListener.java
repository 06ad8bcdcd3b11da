package com.media.editor.material.audio;

import android.widget.RadioGroup;

import com.media.editor.R;

/**
 * 底部“在线 / 本地”切换：在线显示分类页，本地显示本地音频列表
 */
class BottomGroupListener implements RadioGroup.OnCheckedChangeListener {
    final AudioSelectFragment fragment;

    BottomGroupListener(AudioSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_audio_btn_online) {
            fragment.showViewPagerTabs();
        } else if (checkedId == R.id.rb_audio_btn_local) {
            fragment.showAudioList();
        }
    }
}
