/*
 * Enforces SubtitleEditDialog.maxLength by saving the text before each edit and restoring it when
 * an edit makes the text too long.
 */
package com.media.editor.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class SubtitleLengthWatcher implements TextWatcher {

    final SubtitleEditDialog dialog;

    SubtitleLengthWatcher(SubtitleEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        dialog.lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > dialog.maxLength) {
            // The watcher detaches itself first so the setText below does not re-enter it. With
            // maxLength 17, pasting into 15 characters to reach 20 restores the 15, moves the
            // cursor to the end and shows a toast.
            dialog.editText.removeTextChangedListener(this);
            dialog.editText.setText(dialog.lastText);
            dialog.editText.setSelection(dialog.lastText.length());
            dialog.editText.addTextChangedListener(this);
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.reach_max_text_num));
        }
    }
}
