/*
 * Fetches art text subtitle templates by reusing SubtitleHelper's loading flow, with its own
 * storage directory and request type.
 */
package com.media.editor.material.helper;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.util.NetworkUtil;

/**
 * 艺术字字幕模板拉取
 */
public class WordartSubtitleHelper extends SubtitleHelper {
    protected static String TAG = "WordartSubtitleHelper";

    public WordartSubtitleHelper(Fragment fragment) {
        super(fragment);
        // dir is replaced only after the parent constructor has returned, so the parent
        // constructor still sees its own value.
        dir = MaterialConfig.wordartSubtitleDir;
    }

    /**
     * 拉取字幕模板
     */
    @Override
    public void loadSubtitles(PageStateLayout pageStateLayout) {
        if (pageStateLayout != null) {
            pageStateLayout.showLoading();
        }
        // Without a network the page shows its no-network state, and local templates are used
        // through fallbackToLocal with code -1. No request is sent.
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            if (pageStateLayout != null) {
                pageStateLayout.showNoNetwork();
            }
            fallbackToLocal(-1, "network not connected");
            return;
        }
        Log.d("mtest", "obtainSubtitles request type: " + "18");
        // The same type string goes into both the request and the callback's identity, and the
        // callback also receives the page layout so it can update it.
        BaseHttp.getTypeRecord(context, "18", new SubtitleResponseCallback(this, pageStateLayout).setIdentity("18"));

    }

}
