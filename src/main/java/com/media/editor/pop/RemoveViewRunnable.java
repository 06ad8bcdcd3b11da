/*
 * Handed by LayoutPop.show to the lower pop's showThen when a second pop opens. It removes the
 * given view, which is the lower pop's view, not the held pop's.
 */
package com.media.editor.pop;

import android.view.View;

class RemoveViewRunnable implements Runnable {
    final LayoutPop pop;
    final View view;

    RemoveViewRunnable(LayoutPop pop, View view) {
        this.pop = pop;
        this.view = view;
    }

    @Override
    public void run() {
        PlayClickListener.getInstance().getPopContainer().removeView(view);
    }
}
