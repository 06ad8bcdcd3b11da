/*
 * Ends the art-style tab switch: re-adds the fragment's layoutListener to the root view and sets
 * currentPage to 3, the same as outline.
 */
package com.media.editor.material.fragment;

/**
 * 显示面板步骤5之后重新附加布局监听器
 */
class ReattachAfterStep5 implements Runnable {
    final ShowPanelStep5 owner;

    ReattachAfterStep5(ShowPanelStep5 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.fragment.layoutListener);
        owner.owner.fragment.currentPage = 3;
    }
}
