/*
 * Click handler that advances the fragment's current media index by one, wraps it back to 0 past
 * the end of the shared media list, and scrolls there with animation.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class CycleIndexClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    CycleIndexClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.curMediaIndex++;
        if (fragment.curMediaIndex < 0) {
            fragment.curMediaIndex = 0;
        }
        // Wrap-around example: with 3 items, index 2 becomes 3, which is not below size 3, so it
        // resets to 0; an empty list also lands on 0.
        if (fragment.curMediaIndex >= Fragment_MultiJoint.mediaList.size()) {
            fragment.curMediaIndex = 0;
        }
        fragment.scrollToItem(fragment.curMediaIndex, true);
    }
}
