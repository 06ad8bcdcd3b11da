/*
 * Click handler that shows the fragment's share dialog, reading the shareDialog field at each
 * click rather than at construction.
 */
package com.media.editor.publish;

import android.view.View;

/**
 * 目的：操作按钮点击监听器
 */
class ActionClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    ActionClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareDialog.show();
    }
}
