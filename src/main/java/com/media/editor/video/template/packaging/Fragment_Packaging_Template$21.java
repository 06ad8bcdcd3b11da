/*
 * One-shot global layout listener on templateRV that waits for a layout pass before scrolling. On
 * its first call it clears the fragment's curOnGlobalLayoutListener and unregisters itself. It
 * then calls moveToPositionNext with the captured position and recover flag.
 */
package com.media.editor.video.template.packaging;

import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

class Fragment_Packaging_Template$21 implements ViewTreeObserver.OnGlobalLayoutListener {
    final Fragment_Packaging_Template this$0;
    final int val$n;
    final boolean val$recover;
    boolean hasMeasured;
    
    Fragment_Packaging_Template$21(final Fragment_Packaging_Template this$0, final int val$n, final boolean val$recover) {
        this.this$0 = this$0;
        this.val$n = val$n;
        this.val$recover = val$recover;
        this.hasMeasured = false;
    }
    
    @Override
    public void onGlobalLayout() {
        // hasMeasured keeps any later layout callback from repeating the move.
        if (!this.hasMeasured) {
            this.hasMeasured = true;
            this.this$0.curOnGlobalLayoutListener = null;
            Tools.removeOnGlobalLayoutListener(this.this$0.templateRV.getViewTreeObserver(), this);
            this.this$0.moveToPositionNext(this.val$n, this.val$recover);
        }
    }
}
