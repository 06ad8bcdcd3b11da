/*
 * Runnable posted after any response that hides the callback's page loading view, if one was
 * given.
 */
package com.media.editor.material.helper;

/**
 * 隐藏 加载中
 */
class HideLoadingTask implements Runnable {
    final EffectListCallback owner;

    HideLoadingTask(EffectListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pageState != null) {
            owner.pageState.hide();
        }
    }
}
