/*
 * Gives the classify page's error states a retry: a tap on the network-error or server-error view
 * calls loadClassifies again, while taps on the login and empty states do nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class ClassifyStateListener implements PageStateLayout.StateClickListener {
    final FragmentSubtitleClassify classify;

    ClassifyStateListener(FragmentSubtitleClassify classify) {
        this.classify = classify;
    }

    @Override
    public void onErrorNetStateClick() {
        classify.loadClassifies();
    }

    @Override
    public void onErrorServerStateClick() {
        classify.loadClassifies();
    }

    @Override
    public void onLoginStateClick() {

    }

    @Override
    public void onEmptyStateClick() {

    }
}
