package com.media.editor.overseashare;

import android.app.Activity;

import common.logger.Logger2;

/**
 * Entry of the overseas share: the exported video goes to an app the user picks in the system
 * chooser (OverSeaShareUtil.shareToOther); the per-app methods stay in OverSeaShareUtil.
 */
public class OverSeaShareManager {
    private static final String TAG = "OverSeaShareManager";
    private static volatile OverSeaShareManager instance;

    public static OverSeaShareManager getInstance() {
        if (instance == null) {
            synchronized (OverSeaShareManager.class) {
                if (instance == null) {
                    instance = new OverSeaShareManager();
                }
            }
        }
        return instance;
    }

    public boolean isAppInstalled(String packageName) {
        return OverSeaShareUtil.getInstance().isPackageInstalled(packageName);
    }

    public void shareByBean(Activity activity, OverSeaShareBean shareBean, ShareCallback callback) {
        Logger2.info(TAG, "shareByBean " + (shareBean == null ? null : shareBean.shareEnum));
        OverSeaShareUtil.getInstance().shareToOther(activity, shareBean, callback);
    }

    /**
     * Shares the video at path, e.g. the file the export screen just wrote.
     */
    public void shareByPath(Activity activity, String path, ShareCallback callback) {
        OverSeaShareBean bean = new OverSeaShareBean();
        bean.shareEnum = OverSeaShareEnum.OVERSEA_SHARE_VIDEO;
        bean.videoPath = path;
        shareByBean(activity, bean, callback);
    }
}
