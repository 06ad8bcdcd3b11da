/*
 * Cancel tap on the independent slider page: it passes the progress the page opened with, not the
 * current one, plus the slider max and select-all state, to the callback.
 */
package com.media.editor.material.newlut;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final IndependentSeekFragment fragment;

    CancelClickListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, the tap does nothing.
        if (fragment.callback != null) {
            fragment.callback.onCancel(
                    fragment.itemIndex,
                    fragment.initialProcess,
                    fragment.seekBar.getMax(),
                    fragment.selectAll,
                    false);
        }
    }
}
