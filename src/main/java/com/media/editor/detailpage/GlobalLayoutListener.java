/*
 * Runs the resizer's content height adjustment after every global layout pass of the view tree it
 * is registered on.
 */
package com.media.editor.detailpage;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final KeyboardResizer adjuster;

        GlobalLayoutListener(KeyboardResizer adjuster) {
            this.adjuster = adjuster;
        }

        @Override
        public void onGlobalLayout() {
            adjuster.adjustContentHeight();
        }

}
