/*
 * Credit loss listener that holds a key code and its event. When creditLoss fires, it passes both
 * back to the fragment's keyUp so key handling continues from the credit flow.
 */
package com.media.editor.video.template.packaging;

import android.view.KeyEvent;

import com.media.editor.homepage.credit.CreditManager;

class Fragment_Packaging_Template$27 implements CreditManager.CreditLossListener {
    final Fragment_Packaging_Template this$0;
    final int val$keyCode;
    final KeyEvent val$event;

    Fragment_Packaging_Template$27(final Fragment_Packaging_Template this$0, final int val$keyCode, final KeyEvent val$event) {
        this.this$0 = this$0;
        this.val$keyCode = val$keyCode;
        this.val$event = val$event;
    }
    
    @Override
    public void creditLoss() {
        this.this$0.keyUp(this.val$keyCode, this.val$event);
    }
}
