/*
 * Keeps the edit box in step with SubtitleTextHelper. Before each edit it saves the length and
 * cursor into the helper's shared fields; after the edit it runs the text through the helper's
 * filter and wrap pipeline and updates the counter. When that pipeline changed the text, it writes
 * the result back with itself detached.
 */
package com.media.editor.material.helper;

import android.text.Editable;

import android.text.TextWatcher;

class SubtitleTextWatcher implements TextWatcher {
    final SubtitleTextHelper owner;

    SubtitleTextWatcher(SubtitleTextHelper owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                             int after) {
        // editText must already be bound, because these fields feed cursor placement in
        // afterTextChanged.
        owner.beforeLength = s.length();
        owner.selectionStart = owner.editText.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String result = owner.toPlainText(s);
        owner.updateCountText(result);
        // 只能在内容和结果不相等时才替换
        if (!s.toString().equals(result)) {
            try {
                int selectionPosition = owner.selectionStart;
                // A cursor that was at the end moves to the end of the new, possibly wrapped,
                // text.
                if (owner.selectionStart == owner.beforeLength) {
                    selectionPosition = result.length();
                }
                // 去掉监听然后重设文字，再重新添加监听
                owner.editText.removeTextWatcher();
                owner.editText.setText(result);
                // 设置选中的位置
                if (result.length() >= owner.selectionStart)
                    owner.editText.setSelection(selectionPosition);
                owner.editText.setTextWatcher(owner.textWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
