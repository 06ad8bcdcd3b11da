package com.media.editor.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CreditLossTipDialog dialog;

    NegativeClickListener(CreditLossTipDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Calls listener.onRightClick only when a listener is set; otherwise the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onRightClick(v);
        }
    }
}
