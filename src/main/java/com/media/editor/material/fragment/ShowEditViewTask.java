/*
 * Runnable that makes the classify fragment's tab layout visible, reached through the listener's
 * owner chain.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ShowEditViewTask implements Runnable {
    final ClassifyLayoutListener owner;

    ShowEditViewTask(ClassifyLayoutListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.classify.tabLayout.setVisibility(View.VISIBLE);
    }
}
