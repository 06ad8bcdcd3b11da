/*
 * Given to hideThen by LayoutPop.hide when other pops remain; removes that pop's view from the
 * container.
 */
package com.media.editor.pop;

class RemovePopViewOnEndRunnable implements Runnable {
    final LayoutPop pop;

    RemovePopViewOnEndRunnable(LayoutPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        PlayClickListener.getInstance().getPopContainer().removeView(pop.view);
    }
}
