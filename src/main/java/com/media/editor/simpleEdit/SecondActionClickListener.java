/*
 * Click handler that passes each click to the fragment's togglePlayPause and keeps no state of its
 * own.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    SecondActionClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePlayPause();
    }
}
