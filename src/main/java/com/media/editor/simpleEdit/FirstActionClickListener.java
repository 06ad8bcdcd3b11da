/*
 * Click handler that forwards every click to the fragment's handleBack and keeps no state of its
 * own.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    FirstActionClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.handleBack();
    }
}
