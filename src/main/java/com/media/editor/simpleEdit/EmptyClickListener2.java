/*
 * Click listener for the split-screen page whose onClick does nothing, so clicks are consumed
 * without any action.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
    final Fragment_SplitScreen fragment;

    EmptyClickListener2(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //ignore
    }
}
