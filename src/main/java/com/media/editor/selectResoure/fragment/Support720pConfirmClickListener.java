/*
 * Handles confirming the 720p notice: it records the notice as seen, closes the dialog, turns 720p
 * preview on and updates the icon to match.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.PreferenceUtil;

class Support720pConfirmClickListener implements View.OnClickListener {
    private final SelectResFragment fragment;

    Support720pConfirmClickListener(SelectResFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        // Confirming both marks the notice as seen and turns 720p preview on.
        PreferenceUtil.putValue(fragment.getContext(), "KEY_SUPPORT720P_DIALOG_SHOW", 1);
        fragment.hd720Dialog.dismiss();
        editor_context.getInstance().setPreview720p(true);
        // Unlike AudioToggleClickListener, the value is forced to true rather than flipped, and
        // the icon follows the stored preference.
        fragment.updateHighQualityIcon(true);
    }
}
