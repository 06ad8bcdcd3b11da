/*
 * Confirm tap on the independent slider page: it passes the current progress, the slider max and
 * the select-all state to the callback, and does nothing when no callback is set.
 */
package com.media.editor.material.newlut;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final IndependentSeekFragment fragment;

    ConfirmClickListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onConfirm(
                    fragment.itemIndex,
                    fragment.currentProgress,
                    fragment.seekBar.getMax(),
                    fragment.selectAll,
                    false);
        }
    }
}
