/*
 * Runnable posted on the failure path that hides the callback's page loading view, if one was
 * given.
 */
package com.media.editor.material.helper;

/**
 * 失败：隐藏 加载中
 */
class HideLoadingOnFailTask implements Runnable {
    final EffectListCallback owner;

    HideLoadingOnFailTask(EffectListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pageState != null) {
            owner.pageState.hide();
        }
    }
}
