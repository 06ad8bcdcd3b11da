/*
 * Title bar whose back button dismisses the dialog reached through the owner passed in; its next
 * button does nothing.
 */
package com.media.editor.Course;

import android.view.View;

import com.media.editor.view.NavTitleBar;

class HintTitleBar extends NavTitleBar {
    final HintFLBg bg;

    HintTitleBar(HintFLBg bg, View root) {
        super(root);
        this.bg = bg;

    }

    @Override
    public void onBackClick() {
        bg.dialog.dismiss();
    }

    @Override
    public void onNextClick() {

    }
}
