package com.media.editor.material.callback;

import android.graphics.Bitmap;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.view.BaseSubtitleRelativeView;

/**
 * A subtitle style has been turned into a view (its config and background files, its bitmap,
 * scale, the view and the bean), or could not be.
 */
public interface SubtitleListener {

    void subtitleTVSuccess(String configPath, String backgroundPath, Bitmap bitmap, float scale,
                           BaseSubtitleRelativeView view, SubtitleBean bean);

    void subtitleTVFail(String message);
}
