/*
 * Credit callback that links the remove-watermark button to the credit profile result. A click
 * sets the outer fragment's isClickWatermark flag and then calls clickRemoveWatermark. A later
 * creditProfileSuc call with a positive first argument shows creditWaterMarkHelper with creditInfo
 * and clears the flag. The helper therefore opens only for a profile result that follows a click.
 */
package com.media.editor.video.template.packaging;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;

import java.util.HashMap;

class Fragment_Packaging_Template$1 implements CreditManager.CreditProfileCallback {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$1(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void creditProfileSuc(final int h, final int n) {
        if (h > 0 && this.this$0.isClickWatermark) {
            this.this$0.creditWaterMarkHelper.show(this.this$0.creditInfo);
            this.this$0.isClickWatermark = false;
        }
    }
    
    @Override
    public void waterMarkClick(final View view) {
        this.this$0.isClickWatermark = true;
        this.this$0.clickRemoveWatermark();
        // The statistics call sits in a try/catch, so an exception there is printed and cannot
        // undo the click handling above it.
        try {
            if (!MediaApplication.isOverSea()) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "template");
                StatisticsHelper.trackEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_click", hashMap);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
