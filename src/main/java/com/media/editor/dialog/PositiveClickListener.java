package com.media.editor.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CreditLossTipDialog dialog;

    PositiveClickListener(CreditLossTipDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Calls listener.onLeftClick only when a listener is set; otherwise the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onLeftClick(v);
        }
    }
}
