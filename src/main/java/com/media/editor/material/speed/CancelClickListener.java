package com.media.editor.material.speed;

import android.view.View;

/**
 * Closes the speed panel without applying the speed (it is applied only by SureClickListener).
 */
class CancelClickListener implements View.OnClickListener {
    final SpeedFragment fragment;

    CancelClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.fragmentHost != null) {
            this.fragment.fragmentHost.remove();
        }
    }
}
