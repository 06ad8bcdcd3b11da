/*
 * Supplies a ViewPager with one page per banner: each page is inflated from a layout, gets the
 * banner's image loaded with rounded corners, and is added to the pager container. The inflated
 * view itself is the page key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.media.editor.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ImageUtils;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    private ArrayList<BannerResInfo> banners;

    public void setBanners(ArrayList<BannerResInfo> banners) {
        this.banners = banners;
    }

    public ArrayList<BannerResInfo> getBanners() {
        return banners;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager stays empty until setBanners is called.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View bannerView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.entertainment_banner_item_fresco, null);
        ImageView bannerImage = bannerView.findViewById(R.id.img);
        // A null entry still yields a page, but its image stays as inflated.
        BannerResInfo banner = banners.get(position);
        if (null != banner) {
            ImageUtils.loadRoundedImage(MediaApplication.getAppContext(), banner.imageUrl, bannerImage, R.drawable.common_default_icon_big, 5);
        }
        container.addView(bannerView);
        return bannerView;
    }
}
