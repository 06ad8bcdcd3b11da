/*
 * Main-thread task from the completion callback that dismisses the loading indicator on whatever
 * activity getActivity returns when it runs.
 */
package com.media.editor.publish;

import com.media.editor.util.ScreenUtil;

/**
 * 目的：合成完成，隐藏loading
 */
class DismissLoadingOnCompleteRunnable implements Runnable {
    private final ComposeCallback owner;

    DismissLoadingOnCompleteRunnable(ComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ScreenUtil.dismissLoading(owner.fragment.getActivity());
    }
}
