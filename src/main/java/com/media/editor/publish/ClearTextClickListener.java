/*
 * On click, hides the soft keyboard through KeyboardUtils, using the fragment's title edit text as
 * the anchor view.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.util.KeyboardUtils;

class ClearTextClickListener implements View.OnClickListener {
    final ComposeFragment fragment;

    ClearTextClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardFromView(fragment.titleEditText);
    }
}
