package com.media.editor.homepage;

import java.io.Serializable;

/**
 * A banner on the discover page: picture and what a click opens
 */
public class BannerResInfo implements Serializable, Cloneable {
    public String imageUrl;
    /**
     * What a click opens (a link for web banners).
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
