/*
 * Re-adds the fragment's layoutListener to the root view after the keyboard-tab switch;
 * currentPage was already set to 0.
 */
package com.media.editor.material.fragment;

/**
 * 重新附加布局监听器
 */
class ReattachLayoutListener implements Runnable {
    final KeyboardStateListener owner;

    ReattachLayoutListener(KeyboardStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.fragment.layoutListener);
    }
}
