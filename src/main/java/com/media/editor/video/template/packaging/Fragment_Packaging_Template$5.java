/*
 * Credit loss listener that holds the from string and commit flag of a back request. When
 * creditLoss fires, it hands both to the fragment's back method so the request continues.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.homepage.credit.CreditManager;

class Fragment_Packaging_Template$5 implements CreditManager.CreditLossListener {
    final Fragment_Packaging_Template this$0;
    final String val$from;
    final boolean val$commit;

    Fragment_Packaging_Template$5(final Fragment_Packaging_Template this$0, final String val$from, final boolean val$commit) {
        this.this$0 = this$0;
        this.val$from = val$from;
        this.val$commit = val$commit;
    }
    
    @Override
    public void creditLoss() {
        this.this$0.back(this.val$from, this.val$commit);
    }
}
