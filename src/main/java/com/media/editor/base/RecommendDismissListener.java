/*
 * Dismiss callback registered by RecommendDetailDialog.onViewCreated; it routes each dismiss it
 * receives to the owner's onDetailClosed, which calls dismiss on the fragment.
 */
package com.media.editor.base;

import android.content.DialogInterface;

class RecommendDismissListener implements DialogInterface.OnDismissListener {

    final RecommendDetailDialog owner;

    RecommendDismissListener(RecommendDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onDetailClosed();
    }
}
