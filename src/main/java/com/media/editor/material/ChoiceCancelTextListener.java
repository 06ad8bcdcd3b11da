package com.media.editor.material;

import android.view.View;

/**
 * Passes the cancel text click to the bar listener.
 */
class ChoiceCancelTextListener implements View.OnClickListener {
    final ChoiceBarView.ChoiceBarListener listener;
    final ChoiceBarView owner;

    ChoiceCancelTextListener(ChoiceBarView owner, ChoiceBarView.ChoiceBarListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onCancel();
    }
}
