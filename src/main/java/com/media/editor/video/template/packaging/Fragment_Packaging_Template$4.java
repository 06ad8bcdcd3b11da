/*
 * Credit exchange callback for removing the template watermark. On success it hides
 * login_dis_water, clears the watermark in the editor context, posts a rewind to zero through
 * mHandler after 200, sets isRemoveWaterMarkSuc and records statistics. The failure and
 * insufficient-credit paths only record statistics. Every event is sent only when
 * MediaApplication.isOverSea is false, and each carries type template.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class Fragment_Packaging_Template$4 implements CreditManager.CreditCallback {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$4(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void exchangeFail(final String s, final boolean b, final boolean b2) {
        // The no-notify event fires only when the first flag is true and the second false;
        // exchangeSuc repeats the same test after its success event.
        if (b && !b2 && !MediaApplication.isOverSea()) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", "template");
            StatisticsHelper.trackEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_no_notify", hashMap);
        }
    }
    
    @Override
    public void exchangeSuc(final boolean b, final boolean b2) {
        this.this$0.login_dis_water.setVisibility(8);
        editor_context.getInstance().clearWatermark();
        // The rewind is posted only after clearWatermark has been issued, so the player restarts
        // from zero after the watermark change.
        this.this$0.mHandler.postDelayed(new Fragment_Packaging_Template$4$1(this), 200L);
        // The flag is set before any statistics call, so a failure there cannot leave it unset.
        this.this$0.isRemoveWaterMarkSuc = true;
        try {
            if (!MediaApplication.isOverSea()) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "template");
                StatisticsHelper.trackEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_suc", hashMap);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (b && !b2 && !MediaApplication.isOverSea()) {
            final HashMap<String, String> hashMap2 = new HashMap<String, String>();
            hashMap2.put("type", "template");
            StatisticsHelper.trackEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_no_notify", hashMap2);
        }
    }
    
    @Override
    public void insufficient() {
        try {
            if (!MediaApplication.isOverSea()) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "template");
                StatisticsHelper.trackEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_insufficient", hashMap);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
