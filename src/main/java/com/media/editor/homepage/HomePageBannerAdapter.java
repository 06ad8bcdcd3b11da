package com.media.editor.homepage;

import android.content.Context;

import com.media.editor.mainedit.MainEditFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages of the creation page (MainEditFragment): the BannerPagerAdapter pages for a list of
 * BannerResInfo. bannerAdShown / adLoaded tell the tabs whether an ad banner was shown and
 * whether its ad must be loaded again when the page is entered.
 */
public class HomePageBannerAdapter extends BannerPagerAdapter {
    public static boolean bannerAdShown = false;
    public static boolean adLoaded = false;

    /**
     * Clicks and page changes are handled by the pager's listeners, which the fragment sets.
     */
    public HomePageBannerAdapter(Context context, BannerViewPager pager, MainEditFragment fragment) {
        super();
    }

    public void setData(List<BannerResInfo> banners) {
        setBanners(banners == null ? new ArrayList<BannerResInfo>() : new ArrayList<>(banners));
        for (BannerResInfo banner : getBanners()) {
            if (banner != null && banner.isAd) {
                bannerAdShown = true;
            }
        }
    }
}
