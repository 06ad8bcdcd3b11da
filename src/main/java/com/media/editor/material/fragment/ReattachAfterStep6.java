/*
 * Ends the bubble-tab switch: re-adds the fragment's layoutListener to the root view and sets
 * currentPage to 3, the same as outline.
 */
package com.media.editor.material.fragment;

/**
 * 显示面板步骤6之后重新附加布局监听器
 */
class ReattachAfterStep6 implements Runnable {
    final ShowPanelStep6 owner;

    ReattachAfterStep6(ShowPanelStep6 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.fragment.layoutListener);
        owner.owner.fragment.currentPage = 3;
    }
}
