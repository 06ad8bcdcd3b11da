package com.media.editor.overseashare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import common.logger.Logger2;

/**
 * Shares an exported video to the Facebook app with ACTION_SEND pinned to its package.
 */
public class FacebookShareManager {
    private static final String TAG = "FacebookShareManager";
    private static volatile FacebookShareManager instance;

    public static FacebookShareManager getInstance() {
        if (instance == null) {
            synchronized (FacebookShareManager.class) {
                if (instance == null) {
                    instance = new FacebookShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the file is missing or the Facebook app can't take the intent.
     */
    public boolean share(Activity activity, String videoPath) {
        if (activity == null || videoPath == null || !new File(videoPath).exists()) {
            return false;
        }
        OverSeaShareUtil util = OverSeaShareUtil.getInstance();
        Uri uri = util.getVideoUri(activity, new File(videoPath));
        if (uri == null) {
            uri = util.insertVideoIntoMediaStore(videoPath);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage(OverSeaShareUtil.FACEBOOK_PACKAGE);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "share " + e);
            return false;
        }
    }
}
