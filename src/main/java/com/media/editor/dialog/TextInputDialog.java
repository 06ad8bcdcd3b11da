/*
 * Edit dialog for watermark text, built on BaseEditDialog. initViews prefills the field with the
 * text given through setText, or with the app name when none was given, and wires up the Done,
 * back-key and byte-limit handlers. confirmInput passes non-empty text to
 * WatermarkFragment.setPendingWatermark and closes the dialog.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.util.ByteLimitTextWatcher;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.ActionEditText;

public class TextInputDialog extends BaseEditDialog {

    Dialog dialog;
    private ActionEditText editText;
    private String text;

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onConfirm() {
        confirmInput();
    }

    @Override
    public void initViews() {
        editText = getEditText();
        dialog = getDialog();
        // The back-key handler is attached only when the base class returns a dialog.
        if (dialog != null) {
            dialog.setOnKeyListener(new TextInputKeyListener(this));
        }
        editText.setOnEditorActionListener(new TextInputActionListener(this));

        if (TextUtils.isEmpty(text)) {
            editText.setText(ResourceUtil.getString(R.string.app_name));
        } else {
            editText.setText(text);
        }
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        editText.addTextChangedListener(new ByteLimitTextWatcher(20, editText));
    }

    final void confirmInput() {
        if (isBusy()) {
            return;
        }
        text = editText.getText().toString();
        // Empty input closes the dialog without changing the pending watermark.
        if (!TextUtils.isEmpty(text)) {
            submitText(text);
        }
        hideKeyboard();
        dismiss();
    }

    public void setText(String text) {
        this.text = text;
    }

    private void submitText(String text) {
        WatermarkFragment.setPendingWatermark(text);
    }

}
