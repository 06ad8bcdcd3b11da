package com.media.editor.material.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The subtitle input box. It carries one text watcher at a time: setting a new one removes the
 * old, so the subtitle is not updated twice.
 */
public class ClearableEditText extends AppCompatEditText {

    private TextWatcher textWatcher;

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWatcher(TextWatcher watcher) {
        removeTextWatcher();
        textWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }

    public void removeTextWatcher() {
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
    }
}
