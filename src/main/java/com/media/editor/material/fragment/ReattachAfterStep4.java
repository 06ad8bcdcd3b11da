/*
 * Ends the projection-tab switch: re-adds the fragment's layoutListener to the root view's tree
 * observer and sets currentPage to 4.
 */
package com.media.editor.material.fragment;

/**
 * 显示面板步骤4之后重新附加布局监听器
 */
class ReattachAfterStep4 implements Runnable {
    final ShowPanelStep4 owner;

    ReattachAfterStep4(ShowPanelStep4 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.fragment.layoutListener);
        owner.owner.fragment.currentPage = 4;
    }
}
