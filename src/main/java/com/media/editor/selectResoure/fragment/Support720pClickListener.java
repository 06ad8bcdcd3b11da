/*
 * Click handler for the fragment's 720p dialog that stores 1 under KEY_SUPPORT720P_DIALOG_SHOW in
 * preferences, then dismisses hd720Dialog.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.util.PreferenceUtil;

class Support720pClickListener implements View.OnClickListener {

    private final SelectResFragment fragment;

    Support720pClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The value is written before the dismiss, so it is stored even if the dialog is already
        // gone.
        PreferenceUtil.putValue(fragment.getContext(), "KEY_SUPPORT720P_DIALOG_SHOW", 1);
        fragment.hd720Dialog.dismiss();
    }
}
