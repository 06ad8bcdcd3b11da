/*
 * Sends ad statistics through StatisticsHelper, choosing the event name from the host's
 * bannerType. Callback a sends the placement's "_show" event, callback b sends its "_click" event,
 * and callback c does nothing. Both reporting callbacks skip the event when d.a returns null or
 * when MediaApplication.isOverSea() is true. Each event carries the ad's h() value under the key
 * "type".
 */
package com.media.editor.homepage;

import a_com.ak.torch.b.a.b;
import a_com.ak.torch.core.a.d;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class AdEventTrackingListener implements b {
    final BannerController host;

    AdEventTrackingListener(BannerController host) {
        this.host = host;
    }

    @Override
    public void a(Object adData) {
        d ad = d.a(adData);
        if (ad != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            // The "" + concatenation turns h() into a String whatever its type, so the map holds
            // only strings.
            map.put("type", "" + ad.h());
            // Types 1 to 8 each map to one event name, and any other bannerType sends nothing.
            // Example: bannerType 4 sends "ad_snapshotbanner_show".
            if (host.bannerType == 1) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_homebanner_show", map);
            } else if (host.bannerType == 2) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_templatelist_show", map);
            } else if (host.bannerType == 3) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_photobanner_show", map);
            } else if (host.bannerType == 4) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_snapshotbanner_show", map);
            } else if (host.bannerType == 5) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_shootbanner_show", map);
            } else if (host.bannerType == 6) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_clipbanner_show", map);
            } else if (host.bannerType == 7) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_findflow_show", map);
            } else if (host.bannerType == 8) {//成片页广告
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_completeflow_show", map);
            }
        }
    }

    @Override
    public void b(Object adData) {
        d ad = d.a(adData);
        if (ad != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "" + ad.h());
            // Uses the same placement table as the show callback, with a "_click" suffix. When a
            // new bannerType is added, both chains need the new branch, or only one of the two
            // events is reported.
            if (host.bannerType == 1) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_homebanner_click", map);
            } else if (host.bannerType == 2) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_templatelist_click", map);
            } else if (host.bannerType == 3) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_photobanner_click", map);
            } else if (host.bannerType == 4) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_snapshotbanner_click", map);
            } else if (host.bannerType == 5) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_shootbanner_click", map);
            } else if (host.bannerType == 6) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_clipbanner_click", map);
            } else if (host.bannerType == 7) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_findflow_click", map);
            } else if (host.bannerType == 8) {//成片页广告
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "ad_completeflow_click", map);
            }
        }
    }

    /**
     * Left empty, so this callback produces no statistics event.
     */
    @Override
    public void c(Object adData) {

    }
}
