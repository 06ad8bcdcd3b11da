/*
 * Posted to the UI thread when an export fails; it only puts the screen orientation back through
 * ScreenUtil.
 */
package com.media.editor.publish;

import com.media.editor.util.ScreenUtil;

class HideLoadingRunnable implements Runnable {
    final ComposeListener outer;

    HideLoadingRunnable(ComposeListener outer) { this.outer = outer; }

    @Override
    public void run() {
        //恢复横竖屏
        ScreenUtil.restoreOrientation(outer.owner.getActivity());
    }
}
