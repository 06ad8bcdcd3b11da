package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Consumes clicks without doing anything, so taps do not reach the views behind.
 */
class EmptyClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    EmptyClickListener(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = fragment_MultiJoint;
    }

    @Override
    public void onClick(View view) {
    }
}
