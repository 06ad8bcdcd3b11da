/*
 * Shows the dialog activity's thumbnail view and has Glide load the media file at the bean's path
 * into it. Once the image is ready it hides the loading view and shows the formatted duration, the
 * preview overlay and an enabled action button. It does nothing when the bean or the activity is
 * null, and exceptions thrown while starting the load are logged and printed.
 */
package com.media.editor.mediarecorder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.TimeFormatUtils;

class LoadThumbnailTask implements Runnable {

    final MediaRecordDialogActivity activity;
    final MediaBean bean;

    LoadThumbnailTask(MediaRecordDialogActivity activity, MediaBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public void run() {
        if (this.bean != null) {
            try {
                if (this.activity != null) {
                    this.activity.thumbnailView.setVisibility(View.VISIBLE);
                    // Load the thumbnail, then reveal the duration and enable the action once it is ready
                    Glide.with(this.activity).load(this.bean.path).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; the loading view,
                            // duration and action button are left unchanged.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                public void run() {
                                    activity.loadingView.setVisibility(View.INVISIBLE);
                                    activity.durationText.setText(TimeFormatUtils.formatHmsMillis(bean.duration));
                                    activity.durationText.setVisibility(View.VISIBLE);
                                    activity.previewOverlay.setVisibility(View.VISIBLE);
                                    activity.actionButton.setEnabled(true);
                                }
                            });
                            // Returning false lets Glide still set the drawable into
                            // thumbnailView.
                            return false;
                        }
                    }).into(this.activity.thumbnailView);
                }
            } catch (Exception e) {
                // Logged under a fixed tag; the thumbnail view, already made visible, stays as it
                // is.
                Log.e("MediaRecordDialogActivi", e.getMessage());
                e.printStackTrace();
            }

        }
    }
}
