/*
 * Second half of an animated removal: FragmentSwitchHelper.removeWithDelay hides the fragment with
 * an animation, then posts this 220 ms later to remove it from the host's child manager and call
 * onHide.
 */
package com.media.editor.material.helper;

import androidx.fragment.app.FragmentTransaction;

/**
 * 隐藏删除页面的延迟任务
 */
class DelayedShowTask implements Runnable {

    final FragmentSwitchHelper helper;

    DelayedShowTask(FragmentSwitchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        FragmentTransaction transaction = helper.host.getChildFragmentManager().beginTransaction();
        transaction.remove(helper.fragment);
        transaction.commit();
        if (helper.listener != null) {
            helper.listener.onHide();
        }
    }
}
