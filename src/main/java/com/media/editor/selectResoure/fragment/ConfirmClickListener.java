package com.media.editor.selectResoure.fragment;

import android.util.Log;
import android.view.View;

/**
 * Confirms the current selection.
 */
class ConfirmClickListener implements View.OnClickListener {
    final SelectResFragment fragment;

    ConfirmClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // The button is disabled before confirming so repeated taps do not confirm twice.
        fragment.confirmButton.setEnable(false);
        Log.d("xxxxxx", "onClick: sss");
        fragment.confirmSelection();
    }
}
