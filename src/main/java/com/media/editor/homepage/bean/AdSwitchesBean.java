/*
 * Groups the ad switch settings for each placement, each in its own bean type under a kjj_ads_
 * field name. Most are public fields read directly, while kjj_ads is private behind a getter and
 * setter.
 */
package com.media.editor.homepage.bean;

public class AdSwitchesBean {
    public AdCompletepageFlowBean kjj_ads_completepage_flow;
    public AdTemplatelistFlowBean kjj_ads_templatelist_flow;

    public AdSplashBean kjj_ads_splash;
    public AdClipdraftboxBannerBean kjj_ads_clipdraftbox_banner;
    public AdShootdraftboxBannerBean kjj_ads_shootdraftbox_banner;
    public AdPhotochoicepageBannerBean kjj_ads_photochoicepage_banner;
    public AdSnapshotBannerBean kjj_ads_snapshot_banner;

    public AdTemplatedownloadRewardBean kjj_ads_templatedownload_reward;
    /**
     * Only this field goes through accessors, and it holds the AdSwitchListBean wrapper rather
     * than one placement's setting.
     */
    private AdSwitchListBean kjj_ads;


    public AdFilterVigourRewardBean kjj_ads_feature_a_reward;

    public AdFilterCinemaRewardBean kjj_ads_feature_b_reward;

    public AdFilterLandscapeRewardBean kjj_ads_filter_landscape_reward;

    public AdFilterPortraitRewardBean kjj_ads_filter_portrait_reward;

    public AdFilterFlimRewardBean kjj_ads_filter_film_reward;

    public AdWatermarkRewardBean kjj_ads_watermark_reward;

    /**
     * Unlike the other placements this is a plain boolean, so it reads false when never set.
     */
    public boolean kjj_ads_subtitle_reward;

    public AdSwitchListBean getKjj_ads() {
        return kjj_ads;
    }

    public void setKjj_ads(AdSwitchListBean kjj_ads) {
        this.kjj_ads = kjj_ads;
    }
}
