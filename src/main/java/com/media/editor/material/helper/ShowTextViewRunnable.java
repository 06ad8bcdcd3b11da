/*
 * Makes the given text view visible when run; the TypefaceHelper it holds is not read by run.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

class ShowTextViewRunnable implements Runnable {
    final TextView view;
    final TypefaceHelper helper;

    ShowTextViewRunnable(TypefaceHelper typefaceHelper, TextView textView) {
        helper = typefaceHelper;
        view = textView;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
