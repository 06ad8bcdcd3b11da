/*
 * Touch listener that returns false for every event, so it consumes nothing and the view's own
 * touch handling still runs.
 */
package com.media.editor.video.template.packaging;

import android.view.MotionEvent;
import android.view.View;

class Fragment_Packaging_Template$23 implements View.OnTouchListener {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$23(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return false;
    }
}
