/*
 * Click handler that delegates each click to the fragment's replayTotal and keeps no state of its
 * own.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class HandleClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    HandleClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.replayTotal();
    }
}
