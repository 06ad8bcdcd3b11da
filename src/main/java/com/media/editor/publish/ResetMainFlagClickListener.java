/*
 * Click handler that clears the static MainActivity.skipEditFlag and changes nothing on the
 * fragment it holds.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MainActivity;

/**
 * 目的：重置主界面标志点击监听
 */
class ResetMainFlagClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    ResetMainFlagClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity.skipEditFlag = false;
    }
}
