/*
 * Makes the tip text view visible on the UI thread before a zip is unpacked; it is posted only
 * when the view is non-null.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

class ShowViewRunnable implements Runnable {
    final SubtitleHelper owner;
    final TextView mTxtTip;

    ShowViewRunnable(SubtitleHelper owner, TextView mTxtTip) {
        this.owner = owner;
        this.mTxtTip = mTxtTip;
    }

    @Override
    public void run() {
        mTxtTip.setVisibility(View.VISIBLE);
    }
}
