/*
 * Runnable that seeks plController to the saved mlCurTime and then resets it to -1, so each saved
 * time is applied once.
 */
package com.media.editor.video.template.packaging;

class Fragment_Packaging_Template$8 implements Runnable {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$8(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.plController.seekTo(this.this$0.mlCurTime);
        this.this$0.mlCurTime = -1L;
    }
}
