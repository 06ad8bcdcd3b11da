/*
 * Subclass of TypefaceHelper that fetches the typeface list. It checks connectivity, shows an
 * optional progress bar, and passes the bar to a SubtitleFetchCallback that handles the reply.
 * When offline, notifyTypefaceError gets code -1 and the bar stays untouched.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.FontDownloadListener;
import com.media.editor.util.NetworkUtil;

import java.util.List;

public class TypefaceLoader extends TypefaceHelper {
    private static final String logTag = "TypefaceHelper";

    private static String cachePath;
    String typefaceUrl = MaterialConfig.TYPEFACE_DIR;
    List<TypefaceBean> typefaces = null;
    FontDownloadListener typefaceCallback;

    public TypefaceLoader(Fragment fragment) {
        super(fragment);
    }

    /**
     * Calls super first so that the parent also holds the listener. typefaceCallback then keeps
     * its own copy, which code in this package can read.
     */
    @Override
    public void setListener(FontDownloadListener listener) {
        super.setListener(listener);
        typefaceCallback = listener;
    }

    @Override
    public void downloadTypefaceList(ProgressBar bar) {
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            notifyTypefaceError(-1, "network not connected");
            return;
        }
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
        BaseHttp.getType9(MediaApplication.getAppContext(), new SubtitleFetchCallback(this, bar));
    }
}
