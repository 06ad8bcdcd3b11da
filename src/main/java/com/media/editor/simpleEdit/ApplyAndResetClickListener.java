/*
 * Click handler that runs the fragment's dealBack first and only then shows its exit dialog.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class ApplyAndResetClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    ApplyAndResetClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dealBack();
        fragment.exitDialog.show();
    }
}
