/*
 * Runnable that seeks the shared PlayerLayoutControler back to position zero each time it runs, so
 * the rewind can be scheduled rather than called inline.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.video.PlayerLayoutControler;

class Fragment_Packaging_Template$15 implements Runnable {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$15(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(0L);
    }
}
