/*
 * Runnable passed to the resource editor by the edit-center click; it calls the fragment's
 * dealBack with an empty string and true.
 */
package com.media.editor.video.template.packaging;

class Fragment_Packaging_Template$13$1 implements Runnable {
    final Fragment_Packaging_Template$13 this$1;

    Fragment_Packaging_Template$13$1(final Fragment_Packaging_Template$13 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        this.this$1.this$0.dealBack("", true);
    }
}
