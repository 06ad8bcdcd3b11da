/*
 * Loads the Xunfei subtitle list. Its cache directory points at the Xunfei subtitle folder, and it
 * falls back to local data when offline. Otherwise it shows the page-state layout and requests the
 * list, and the response goes back through XunfeiSubtitleHttpCallback to the inherited handlers.
 */
package com.media.editor.material.helper;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.util.NetworkUtil;

public class XunfeiSubtitleHelper extends SubtitleHelper {

    protected static String logTag = "XunfeiSubtitleHelper";

    public XunfeiSubtitleHelper(Fragment fragment) {
        super(fragment);
        // Set after super so the inherited load and fallback code reads the Xunfei directory
        // rather than any default.
        dir = MaterialConfig.xunfeiSubtitleDir;
    }

    @Override
    public void loadSubtitles(PageStateLayout pageStateLayout) {
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            // Offline, the page-state layout is never made visible.
            fallbackToLocal(-1, "network not connected");
            return;
        }
        if (pageStateLayout != null) {
            pageStateLayout.setVisibility(View.VISIBLE);
        }
        // The layout is passed along so the inherited response and failure handlers can update it.
        BaseHttp.getType15(context, new XunfeiSubtitleHttpCallback(this, pageStateLayout));
    }

}
