/*
 * Runs a search when the keyboard's search action is pressed. It stops playback, hides the
 * keyboard, stores the query, resets the adapter, and then searches online or locally depending on
 * isLocal.
 */
package com.media.editor.material.audio.music_new;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.media.editor.Course.Tools;

/**
 * 搜索框点击软键盘搜索监听
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final MusicListFragment fragment;

    SearchEditorActionListener(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action, while any other action returns false and gets
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.stopPlay();
            Tools.hideSoftInput(fragment.searchEdit);
            fragment.searchText = fragment.searchEdit.getText().toString();
            if (fragment.adapter != null) {
                fragment.adapter.reset();
            }
            if (!fragment.isLocal) {
                fragment.searchOnline(fragment.searchText, fragment.searchCategory);
            } else {
                fragment.searchLocal(fragment.searchText);
            }
            return true;
        }
        return false;
    }
}
