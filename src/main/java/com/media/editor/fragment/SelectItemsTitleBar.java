package com.media.editor.fragment;

import android.view.View;

import com.media.editor.view.NavTitleBar;

/**
 * Title bar of the media picker: the text on the right confirms the selection, the text on the
 * left goes back.
 */
class SelectItemsTitleBar extends NavTitleBar {
    final Fragment_SelectItems owner;

    SelectItemsTitleBar(Fragment_SelectItems fragment, View rootView) {
        super(rootView);
        this.owner = fragment;
    }

    @Override
    public void onNextClick() {
        owner.onBottomClick();
    }

    @Override
    public void onBackClick() {
        owner.onBackAction();
    }
}
