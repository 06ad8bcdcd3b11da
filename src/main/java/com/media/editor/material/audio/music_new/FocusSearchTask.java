/*
 * Gives the fragment's search field input focus and then opens the soft keyboard for it, so the
 * keyboard types into that field.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.Course.Tools;

/**
 * 搜索框获取焦点任务
 */
class FocusSearchTask implements Runnable {

    final MusicListFragment fragment;

    FocusSearchTask(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchEdit.requestFocus();
        Tools.showSoftInput(fragment.searchEdit);
    }
}
