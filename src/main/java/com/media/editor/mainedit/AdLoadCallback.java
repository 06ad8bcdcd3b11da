/*
 * Handles the two outcomes of a load request made for one template list entry. On success it takes
 * the response as a list and stores the value derived from its first entry on the TemplateData. It
 * then binds that value into the BannerController and marks the entry as loaded. On error it hides
 * the holder's label. Either way a statistic is recorded only when MediaApplication.isOverSea() is
 * false.
 */
package com.media.editor.mainedit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BannerController;
import com.media.editor.video.template.TemplateData;
import com.media.editor.vip.VipManager;

import java.util.HashMap;
import java.util.List;

class AdLoadCallback implements a_com.ak.torch.a.b.b {

    final MainTemplateRVFragment fragment;
    final TemplateData template;
    final BannerController adHolder;

    AdLoadCallback(MainTemplateRVFragment fragment, TemplateData template,
                   BannerController adHolder) {
        this.fragment = fragment;
        this.template = template;
        this.adHolder = adHolder;
    }

    @Override
    public void a(Object response) {
        CourseLogger.debug("dbg02", "MainTemplateRVFragment-onAdLoadSuccess");
        List adInfos = (List) response;
        // A null or empty list, or a VIP user, returns before anything is stored, so isAdLoaded
        // keeps its earlier value and nothing is bound to the holder.
        if (adInfos == null || adInfos.size() == 0 || VipManager.getInstance().isVip()) {
            return;
        }
        template.mSemiNativeAd = a_com.ak.torch.core.a.d.a(adInfos.get(0));
        adHolder.bindAd(template.mSemiNativeAd);
        template.isAdLoaded = true;
        if (!MediaApplication.isOverSea() && template != null && template.mSemiNativeAd != null) {
            HashMap<String, String> extraData = new HashMap<>();
            // The h() value of the stored object is sent as the "type" field of the success event.
            extraData.put("type", "" + template.mSemiNativeAd.h());
            StatisticsHelper.onEvent(fragment.activity,
                    "ad_templatelist_request_success", extraData);
        }
    }

    @Override
    public void a(int errorCode, String message) {
        CourseLogger.debug("dbg02", "MainTemplateRVFragment-onAdLoadSuccess");
        adHolder.hideLabel();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.activity,
                    "ad_templatelist_request_failure");
        }
    }
}
