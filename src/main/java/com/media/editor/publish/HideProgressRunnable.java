/*
 * Hides the toast layout when it exists; any exception thrown while doing so is printed rather
 * than propagated.
 */
package com.media.editor.publish;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final ComposeFragment owner;

    HideProgressRunnable(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        try {
            if (owner.toastLayout != null) {
                owner.toastLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
