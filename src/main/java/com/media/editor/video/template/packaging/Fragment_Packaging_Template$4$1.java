/*
 * Runnable that exchangeSuc posts with a 200 delay after clearing the watermark; it seeks the
 * shared player back to zero.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.video.PlayerLayoutControler;

class Fragment_Packaging_Template$4$1 implements Runnable {
    final Fragment_Packaging_Template$4 this$1;

    Fragment_Packaging_Template$4$1(final Fragment_Packaging_Template$4 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(0L);
    }
}
