/*
 * Given to hideThen by LayoutPop.hide once the stack is empty; removes that pop's view from the
 * container.
 */
package com.media.editor.pop;

class RemovePopViewRunnable implements Runnable {
    final LayoutPop pop;

    RemovePopViewRunnable(LayoutPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        PlayClickListener.getInstance().getPopContainer().removeView(pop.view);
    }
}
