/*
 * Hides the credit tip's container when its close view is clicked, then passes the clicked view to
 * the optional close listener. A null listener only skips that call.
 */
package com.media.editor.material.helper;

import android.view.View;

/**
 * Close button click listener for credit tip
 */
class CreditTipClickListener implements View.OnClickListener {

    final CreditTaskTipHelper helper;
    final CreditTaskTipHelper.OnCloseListener listener;

    CreditTipClickListener(CreditTaskTipHelper helper, CreditTaskTipHelper.OnCloseListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        helper.container.setVisibility(View.GONE);
        if (listener != null) {
            listener.onClose(v);
        }
    }
}
