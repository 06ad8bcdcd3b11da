/*
 * Main-thread task from the error callback that dismisses the loading indicator on whatever
 * activity getActivity returns when it runs.
 */
package com.media.editor.publish;

import com.media.editor.util.ScreenUtil;

/**
 * 目的：合成失败，隐藏loading
 */
class DismissLoadingOnErrorRunnable implements Runnable {
    private final ComposeCallback owner;

    DismissLoadingOnErrorRunnable(ComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ScreenUtil.dismissLoading(owner.fragment.getActivity());
    }
}
