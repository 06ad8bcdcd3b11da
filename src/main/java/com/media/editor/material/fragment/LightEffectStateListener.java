/*
 * Handles clicks on the page-state screens: the network-error and server-error screens both retry
 * through initHelper, which rebuilds the helper and reloads the list, while login and empty clicks
 * do nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class LightEffectStateListener implements PageStateLayout.StateClickListener {
    final LightEffectFragment owner;

    LightEffectStateListener(LightEffectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onErrorNetStateClick() {
        this.owner.initHelper();
    }

    @Override
    public void onLoginStateClick() {
    }

    @Override
    public void onErrorServerStateClick() {
        this.owner.initHelper();
    }


    @Override
    public void onEmptyStateClick() {
    }
}
