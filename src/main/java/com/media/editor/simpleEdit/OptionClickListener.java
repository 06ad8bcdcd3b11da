/*
 * Forwards every click on the view it is attached to to the split-screen fragment's
 * handleOptionClick.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final Fragment_SplitScreen fragment;

    OptionClickListener(Fragment_SplitScreen fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleOptionClick();
    }
}
