package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

/**
 * Retry buttons on the sticker page's error states ask for the classifies again; the login and
 * empty states do nothing.
 */
class PageStateClickListener implements PageStateLayout.StateClickListener {
    final StickerClassifyFragment fragment;

    PageStateClickListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorNetStateClick() {
        fragment.showEmptyStateIfNeeded();
    }

    @Override
    public void onErrorServerStateClick() {
        fragment.showEmptyStateIfNeeded();
    }

    @Override
    public void onLoginStateClick() {
    }

    @Override
    public void onEmptyStateClick() {
    }
}
