/*
 * Shows the soft keyboard for the subtitle input when its delayed post runs. It reads
 * subtitleEditText at run time, so the fragment's view must already exist, and the context must
 * supply the input method service.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final SubtitleInputFragment fragment;
    final Context context;

    ShowKeyboardRunnable(SubtitleInputFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.subtitleEditText, 0);
    }
}
