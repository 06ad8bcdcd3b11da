/*
 * Empty click handler; attaching it makes the panel root clickable so taps are absorbed.
 */
package com.media.editor.material.audio;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final EditBottomMeihuaFragment owner;

    NoOpClickListener(EditBottomMeihuaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
