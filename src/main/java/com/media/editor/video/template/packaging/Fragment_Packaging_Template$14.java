/*
 * Runnable that clears the watermark from the shared editor context each time it runs.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.uiInterface.editor_context;

class Fragment_Packaging_Template$14 implements Runnable {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$14(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        editor_context.getInstance().clearWatermark();
    }
}
