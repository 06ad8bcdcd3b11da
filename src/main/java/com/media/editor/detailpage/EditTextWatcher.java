/*
 * Switches the comment input between its empty and typed looks after every edit. With no text, the
 * edit field and bottom send text use the wider paddingH on the left, the hint and write icon
 * show, and the send action is dimmed to 0.3 alpha and disabled. With any text, every side uses
 * paddingV, the hint and icon hide, and the action is enabled at 0.8 alpha. The right, top and
 * bottom padding are paddingV in both states.
 */
package com.media.editor.detailpage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class EditTextWatcher implements TextWatcher {
    final CommentListFragment fragment;
    final int paddingH;
    final int paddingV;

    EditTextWatcher(CommentListFragment fragment, int paddingH, int paddingV) {
        this.fragment = fragment;
        this.paddingH = paddingH;
        this.paddingV = paddingV;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
            fragment.editText.setPadding(paddingH, paddingV, paddingV, paddingV);
            fragment.bottomSendTextView.setPadding(paddingH, paddingV, paddingV, paddingV);
            fragment.flowSendHint.setVisibility(View.VISIBLE);
            fragment.flowSendWriteIcon.setVisibility(View.VISIBLE);
            fragment.flowSendActionView.setAlpha(0.3F);
            fragment.flowSendActionView.setEnabled(false);
        } else {
            fragment.bottomSendTextView.setPadding(paddingV, paddingV, paddingV, paddingV);
            fragment.editText.setPadding(paddingV, paddingV, paddingV, paddingV);
            fragment.flowSendHint.setVisibility(View.GONE);
            fragment.flowSendWriteIcon.setVisibility(View.GONE);
            fragment.flowSendActionView.setAlpha(0.8F);
            fragment.flowSendActionView.setEnabled(true);
        }
    }
}
