package com.media.editor.material;

import android.view.View;

/**
 * Passes the confirm icon click to the bar listener.
 */
class ChoiceConfirmIconListener implements View.OnClickListener {
    final ChoiceBarView.ChoiceBarListener listener;
    final ChoiceBarView owner;

    ChoiceConfirmIconListener(ChoiceBarView owner, ChoiceBarView.ChoiceBarListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onConfirm();
    }
}
