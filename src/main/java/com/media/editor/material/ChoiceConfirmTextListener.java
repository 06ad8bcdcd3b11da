package com.media.editor.material;

import android.view.View;

/**
 * Passes the confirm text click to the bar listener.
 */
class ChoiceConfirmTextListener implements View.OnClickListener {
    final ChoiceBarView.ChoiceBarListener listener;
    final ChoiceBarView owner;

    ChoiceConfirmTextListener(ChoiceBarView owner, ChoiceBarView.ChoiceBarListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onConfirm();
    }
}
