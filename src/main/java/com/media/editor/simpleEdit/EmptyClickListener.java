package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Consumes clicks so they do not reach the views below (split-screen and merge pages).
 */
class EmptyClickListener implements View.OnClickListener {
    final Fragment_SplitScreen fragment;
    final Fragment_MultiJoint multiJoint;

    EmptyClickListener(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
        this.multiJoint = null;
    }

    EmptyClickListener(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = null;
        this.multiJoint = fragment_MultiJoint;
    }

    @Override
    public void onClick(View v) {
        //ignore
    }
}
