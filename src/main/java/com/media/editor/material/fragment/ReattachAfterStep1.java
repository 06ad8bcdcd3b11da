/*
 * Ends the font-tab switch: re-adds the fragment's layoutListener to the root view and sets
 * currentPage to 1, the page KeyboardLayoutListener checks.
 */
package com.media.editor.material.fragment;

/**
 * 显示面板步骤1之后重新附加布局监听器
 */
class ReattachAfterStep1 implements Runnable {
    final ShowPanelStep1 owner;

    ReattachAfterStep1(ShowPanelStep1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.fragment.layoutListener);
        owner.owner.fragment.currentPage = 1;
    }
}
