/*
 * Click handler that only shows the fragment's exit dialog, without the dealBack call the reset
 * variant makes first.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    ApplyClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.exitDialog.show();
    }
}
