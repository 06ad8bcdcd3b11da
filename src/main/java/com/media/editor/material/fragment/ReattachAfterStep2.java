/*
 * Ends the shadow-tab switch: re-adds the fragment's layoutListener to the root view's tree
 * observer and sets currentPage to 2.
 */
package com.media.editor.material.fragment;

/**
 * 显示面板步骤2之后重新附加布局监听器
 */
class ReattachAfterStep2 implements Runnable {
    final ShowPanelStep2 owner;

    ReattachAfterStep2(ShowPanelStep2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.fragment.layoutListener);
        owner.owner.fragment.currentPage = 2;
    }
}
