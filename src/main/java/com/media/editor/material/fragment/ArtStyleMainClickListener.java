/*
 * Click listener for the main art style fragment whose onClick does nothing, so clicks are taken
 * and ignored.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ArtStyleMainClickListener implements View.OnClickListener {
    final FragmentFontArtStyleMain mainFragment;

    ArtStyleMainClickListener(FragmentFontArtStyleMain mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        // 仅拦截点击，不做处理
    }
}
