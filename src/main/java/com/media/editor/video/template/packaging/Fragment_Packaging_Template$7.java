/*
 * Runnable that calls the fragment's updateWater and then hides the shared loading indicator, so
 * the indicator stays up until that call returns.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.helper.LoadingHelper;

class Fragment_Packaging_Template$7 implements Runnable {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$7(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.updateWater();
        LoadingHelper.getInstance().hideLoading();
    }
}
