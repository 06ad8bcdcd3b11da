/*
 * Ad close callback for SelectResFragment; onClose has an empty body, so closing leaves the
 * fragment unchanged.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.homepage.BannerController;

class IgnoreDialogCallback implements BannerController.AdCloseListener {

    private final SelectResFragment fragment;

    IgnoreDialogCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
    }
}
