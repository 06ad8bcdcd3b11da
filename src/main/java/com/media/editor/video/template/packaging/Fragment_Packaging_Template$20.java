/*
 * Runnable that opens the soft keyboard for the fragment's etSubtitle field through
 * Tools.showSoftInput when it runs.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.Course.Tools;

class Fragment_Packaging_Template$20 implements Runnable {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$20(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        Tools.showSoftInput(this.this$0.etSubtitle);
    }
}
