/*
 * Ends the outline-tab switch: re-adds the fragment's layoutListener to the root view's tree
 * observer and sets currentPage to 3.
 */
package com.media.editor.material.fragment;

/**
 * 显示面板步骤3之后重新附加布局监听器
 */
class ReattachAfterStep3 implements Runnable {
    final ShowPanelStep3 owner;

    ReattachAfterStep3(ShowPanelStep3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.fragment.layoutListener);
        owner.owner.fragment.currentPage = 3;
    }
}
