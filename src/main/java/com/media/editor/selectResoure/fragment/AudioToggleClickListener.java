/*
 * Toggles the stored 720p preview setting and its icon together on click, unless the fragment's
 * 720p dialog is shown instead, in which case nothing is toggled.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;

class AudioToggleClickListener implements View.OnClickListener {
    private final SelectResFragment fragment;

    AudioToggleClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is read before the dialog check so the icon and the stored setting both receive
        // the same flipped value.
        boolean isChecked = editor_context.getInstance().readPreview720p();
        if (fragment.show720Dialog())
            return;//显示720p标清画质弹窗
        fragment.updateHighQualityIcon(!isChecked);
        editor_context.getInstance().setPreview720p(!isChecked);
    }
}
