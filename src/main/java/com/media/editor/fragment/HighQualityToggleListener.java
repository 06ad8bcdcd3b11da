/*
 * Flips the 720p preview setting when its icon is tapped. Turning it off applies at once. Turning
 * it on first checks the preference KEY_SUPPORT720P_DIALOG_SHOW: if the prompt has not been
 * answered, a confirmation dialog decides; once answered, the setting applies directly. The dialog
 * is built once and kept on the owner for reuse.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;

class HighQualityToggleListener implements View.OnClickListener {
    final Fragment_SelectItems owner;

    HighQualityToggleListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Returns early when the fragment has no context, since the dialog and the preferences
        // both need one.
        if (owner.getContext() == null) {
            return;
        }
        // useHighQuality is the opposite of the current setting: true means the tap is turning
        // 720p on.
        boolean useHighQuality = !editor_context.getInstance().readPreview720p();
        if (useHighQuality) {
            // The preference defaults to 0 and is set to 1 by the confirm button. Any other stored
            // value leaves the setting unchanged.
            int shown = (int) PreferenceUtil.get(owner.getContext(), "KEY_SUPPORT720P_DIALOG_SHOW", 0);
            if (shown == 0) {
                // Built only once, so its confirm listener keeps the useHighQuality value from the
                // first build, which is true in this branch.
                if (owner.highQualityDialog == null) {
                    owner.highQualityDialog = new ConfirmDialog2(owner.getContext())
                            .setMessage(ResourceUtil.getString(R.string.high_quality_preview_hint_content))
                            .setPositiveButton(new HighQualityConfirmListener(this, useHighQuality), ResourceUtil.getString(R.string.continue_btn), "#0079FF")
                            .setNegativeButton(new HighQualityCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
                }
                owner.highQualityDialog.show();
            } else if (shown == 1) {
                editor_context.getInstance().setPreview720p(useHighQuality);
                owner.preview720Icon.setImageResource(useHighQuality ? R.drawable.videoedit_select_720_on : R.drawable.videoedit_select_720_off);
            }
        } else {
            editor_context.getInstance().setPreview720p(useHighQuality);
            owner.preview720Icon.setImageResource(useHighQuality ? R.drawable.videoedit_select_720_on : R.drawable.videoedit_select_720_off);
        }
    }
}
