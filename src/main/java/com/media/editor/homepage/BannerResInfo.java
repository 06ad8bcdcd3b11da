package com.media.editor.homepage;

import java.io.Serializable;

/**
 * A banner on the discover page: picture and what a click opens
 */
public class BannerResInfo implements Serializable, Cloneable {
    public String imageUrl;
    /**
     * What a click opens: "1".."15", as MainEditFragment.dispatchBannerAction reads it (11 a web page, 14 the link
     * download page).
     */
    public String openType;
    /**
     * The id that the open type takes (a template, a template category, a course, a route).
     */
    public String type;
    /**
     * The link of a web banner.
     */
    public String clickparam;
    /**
     * Ad banners are dropped by removeAdBanners when ads are off.
     */
    public boolean isAd;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
