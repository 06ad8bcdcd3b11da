/*
 * Tracks one typeface item's download and mirrors it on that item's views, any of which may be
 * null. Each view change is posted to the host activity's UI thread as a small runnable that reads
 * this listener's fields. All callbacks are dropped with a log once the host activity is gone. A
 * non-positive total hides the wheel and icon and shows the layout. Completion marks the bean
 * LOADED and hands off to downloadFontFile, and any other progress updates the wheel and the VIP
 * icon.
 */
package com.media.editor.material.helper;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.util.FileUtil;
import com.media.editor.view.ProgressWheel;

class DownloadProgressListener4 implements MaterialBaseHelper.DownloadCallback {
    final TypefaceHelper helper;
    final TypefaceBean.ListBean bean;
    final ProgressWheel wheel;
    final RelativeLayout layout;
    final ImageView icon;
    final TextView label;
    final TypefaceDownloadListener callback;

    DownloadProgressListener4(TypefaceHelper helper, ProgressWheel wheel, RelativeLayout layout, ImageView icon, TypefaceBean.ListBean bean, TextView label, final TypefaceDownloadListener callback) {
        this.helper = helper;
        this.wheel = wheel;
        this.layout = layout;
        this.icon = icon;
        this.bean = bean;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public void onProgress(long current, long total, boolean isDone) {
        if (helper.getHostActivity() == null) {
            common.logger.Logger2.e(SubtitleHelper.class.getName(), " onProgress getActivity() is null");
            return;
        }
        // Handled before isDone is read, which also keeps a zero total away from the division in
        // UpdateProgressRunnable2.
        if (total <= 0) {
            if (wheel != null) {
                helper.getHostActivity().runOnUiThread(new HideWheelRunnable2(this));
            }
            if (layout != null) {
                helper.getHostActivity().runOnUiThread(new ShowLayoutRunnable2(this));
            }
            if (icon != null) {
                helper.getHostActivity().runOnUiThread(new HideIconRunnable(this));
            }
            return;
        }
        if (isDone) {
            // Set on the calling thread, before any of the posted UI runnables run.
            bean.setDownloadStatus(DownloadStatus.LOADED);
            if (wheel != null) {
                helper.getHostActivity().runOnUiThread(new HideWheelOnDoneRunnable(this));
            }
            if (icon != null) {
                helper.getHostActivity().runOnUiThread(new HideIconOnDoneRunnable(this));
            }
            // The font path is fontDir joined directly with the file name of bean.getFile(), so
            // fontDir must end in a separator; the same label and callback go on to
            // downloadFontFile.
            String fontDir2 = helper.fontDir + FileUtil.getFileName(bean.getFile());
            String fontDir3 = helper.fontDir;
            helper.downloadFontFile(fontDir2, fontDir3, bean.getId(), label, callback);
        } else {
            if (wheel != null) {
                helper.getHostActivity().runOnUiThread(new UpdateProgressRunnable2(this, current, total));
            }
            if (icon != null) {
                helper.getHostActivity().runOnUiThread(new ShowVipIconRunnable(this));
            }
        }

    }

    @Override
    public void onError(String msg) {
        if (helper.getHostActivity() == null) {
            common.logger.Logger2.e(SubtitleHelper.class.getName(), " onProgress onFailure getActivity() is null");
            return;
        }
        // On failure only the layout is shown again; the wheel, the icon and the bean's status
        // keep their current state.
        helper.getHostActivity().runOnUiThread(new ShowLayoutOnFailRunnable(this));
    }
}
