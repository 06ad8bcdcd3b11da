/*
 * Caps an EditText at maxBytes bytes in GBK encoding, where ASCII characters take one byte and
 * Chinese characters two, so the default 20 allows 20 letters or 10 Chinese characters.
 * beforeTextChanged keeps the prior text and onTextChanged puts it back when an insertion goes
 * over the limit.
 */
package com.media.editor.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.media.editor.R;

/********************************************************
 *
 * 输入字节限制TextWatcher
 *
 *******************************************************/
public class ByteLimitTextWatcher implements TextWatcher
{

    private EditText editText=null;
    private String textBefore;
    private int maxBytes = 20;
    public ByteLimitTextWatcher(int maxB, EditText e) {
        maxBytes = maxB;
        editText = e;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textBefore = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deletions report count 0 and cannot push the length over the limit.
        if ( count <=0 ) return;
        int byteLength = 0;
        try {
            byteLength = s.toString().getBytes("gbk").length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If encoding failed, byteLength is still 0 and the edit is kept.
        if (byteLength > maxBytes) {
            // Detaching first stops setText from re-entering this watcher and overwriting
            // textBefore.
            editText.removeTextChangedListener(this);

            editText.setText(textBefore);
            editText.setSelection(textBefore.length());
            editText.addTextChangedListener(this);
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.reach_max_text_num));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
