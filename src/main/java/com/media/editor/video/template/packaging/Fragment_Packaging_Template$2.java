/*
 * Click handler that calls clickRemoveWatermark directly, without setting isClickWatermark as the
 * credit callback's waterMarkClick path does.
 */
package com.media.editor.video.template.packaging;

import android.view.View;

class Fragment_Packaging_Template$2 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$2(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        this.this$0.clickRemoveWatermark();
    }
}
