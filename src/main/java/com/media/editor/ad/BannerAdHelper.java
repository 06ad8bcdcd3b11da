package com.media.editor.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import a_com.ak.torch.core.view.TorchNativeMediaView;
import a_com.ak.torch.core.view.TorchNativeRootView;

import com.bumptech.glide.Glide;

import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.logger.Logger2;

/**
 * Native banner ads in a page's ad container (photo picker, draft list). VIP users get none; the
 * container stays hidden until an ad has loaded.
 */
public class BannerAdHelper {
    private static final String TAG = "BannerAdHelper";
    static final String BANNER_SLOT_ID = "YOUR_TORCH_BANNER_SLOT_ID";

    private static volatile BannerAdHelper instance;

    public static BannerAdHelper getInstance() {
        if (instance == null) {
            synchronized (BannerAdHelper.class) {
                if (instance == null) {
                    instance = new BannerAdHelper();
                }
            }
        }
        return instance;
    }

    public void showAd(Activity activity, IncentiveVideoChannelTypeEnum channel, ViewGroup container) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        if (activity == null || VipManager.getInstance().isVip()) {
            return;
        }
        a_com.ak.torch.c.a.a request = new a_com.ak.torch.c.a.a(BANNER_SLOT_ID + "_" + channel);
        request.a(1);
        a_com.ak.torch.c.a_2.a(activity, new BannerLoadCallback(container), request).a();
    }

    static class BannerLoadCallback implements a_com.ak.torch.a.b.b {
        final ViewGroup container;

        BannerLoadCallback(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void a(Object adList) {
            List list = adList instanceof List ? (List) adList : null;
            a_com.ak.torch.core.a.d ad = list == null || list.isEmpty() ? null : a_com.ak.torch.core.a.d.a(list.get(0));
            if (ad != null) {
                // the ad is drawn in a native root (as BannerController binds one): its video in the
                // SDK's media view (show mode 13), else its picture
                TorchNativeRootView rootView = new TorchNativeRootView(container.getContext());
                container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ad.a(rootView, new ArrayList<View>(Collections.singletonList(rootView)));
                if (ad.b() == 13) {
                    TorchNativeMediaView mediaView = new TorchNativeMediaView(container.getContext());
                    rootView.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ad.a(mediaView);
                } else {
                    ImageView picView = new ImageView(container.getContext());
                    picView.setAdjustViewBounds(true);
                    rootView.addView(picView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    Glide.with(picView).load(ad.d()).into(picView);
                }
                container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void a(int code, String msg) {
            Logger2.info(TAG, "banner: " + code + " " + msg);
        }
    }
}
