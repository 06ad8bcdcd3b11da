/*
 * Runnable that seeks the shared PlayerLayoutControler to zero each time it runs.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.video.PlayerLayoutControler;

class Fragment_Packaging_Template$3 implements Runnable {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$3(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(0L);
    }
}
