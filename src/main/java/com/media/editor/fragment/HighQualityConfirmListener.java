/*
 * Positive button of the 720p preview prompt. It closes the dialog, applies the preview setting,
 * updates the 720p icon to match, and records that the prompt has been answered.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.PreferenceUtil;

class HighQualityConfirmListener implements View.OnClickListener {
    final HighQualityToggleListener toggle;
    /**
     * This value is always true, because the toggle builds this dialog only in its turn-on branch.
     */
    final boolean enable;

    HighQualityConfirmListener(HighQualityToggleListener toggle, boolean enable) {
        this.toggle = toggle;
        this.enable = enable;
    }

    @Override
    public void onClick(View v) {
        toggle.owner.highQualityDialog.dismiss();
        editor_context.getInstance().setPreview720p(enable);
        toggle.owner.preview720Icon.setImageResource(enable ? R.drawable.videoedit_select_720_on : R.drawable.videoedit_select_720_off);
        // Storing 1 makes later turn-on clicks skip the dialog and switch directly.
        PreferenceUtil.put(toggle.owner.getContext(), "KEY_SUPPORT720P_DIALOG_SHOW", 1);
    }
}
