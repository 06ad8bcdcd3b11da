/*
 * Caps the reply input at CommentReplyDialog.MAX_LENGTH characters as the user types, and warns
 * with a toast.
 */
package com.media.editor.detailpage;

import android.text.Editable;
import android.text.TextWatcher;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class ReplyTextWatcher implements TextWatcher {

    final CommentReplyDialog dialog;

    ReplyTextWatcher(CommentReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > CommentReplyDialog.MAX_LENGTH) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.commen_wont_over_500));
            // Example: pasting up to 520 characters keeps the first 500. setText fires
            // onTextChanged again, but at 500 the check fails, so it does not loop. The caret is
            // then put back at the end.
            dialog.commentInput.setText(s.subSequence(0, CommentReplyDialog.MAX_LENGTH));
            dialog.commentInput.setSelection(dialog.commentInput.getText().length());
        }
    }

}
