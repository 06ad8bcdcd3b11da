package com.media.editor.dialog;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.QualityAdapter2;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.util.ResourceUtil;

/**
 * A row of the screen recorder's quality list: the chosen size and bitrate become the recorder
 * settings, and the list closes (its dismiss listener refreshes the settings page). The tiers are
 * those of the export list: normal (low size, 2 MiB/s), high (normal size, 4 MiB/s), super (high
 * size, 5 MiB/s) and original (clip size, estimated bitrate).
 */
class RecorderQualityClickListener implements QualityAdapter2.OnItemClickListener {
    final ExportQualitySelector selector;
    final int lowWidth;
    final int lowHeight;
    final int normalWidth;
    final int normalHeight;
    final int highWidth;
    final int highHeight;
    final int originalBitrate;
    final int limitedBitrate;

    RecorderQualityClickListener(ExportQualitySelector selector, int lowWidth, int lowHeight, int normalWidth,
                                 int normalHeight, int highWidth, int highHeight, int originalBitrate, int limitedBitrate) {
        this.selector = selector;
        this.lowWidth = lowWidth;
        this.lowHeight = lowHeight;
        this.normalWidth = normalWidth;
        this.normalHeight = normalHeight;
        this.highWidth = highWidth;
        this.highHeight = highHeight;
        this.originalBitrate = originalBitrate;
        this.limitedBitrate = limitedBitrate;
    }

    @Override
    public void onItemClick(String quality) {
        int width;
        int height;
        int bitrate;
        if (quality == null) {
            return;
        } else if (quality.contains(ResourceUtil.getString(R.string.normal_video_quality))) {
            width = lowWidth;
            height = lowHeight;
            bitrate = 2097152;
        } else if (quality.contains(ResourceUtil.getString(R.string.high_video_quality))) {
            width = normalWidth;
            height = normalHeight;
            bitrate = 4194304;
        } else if (quality.contains(ResourceUtil.getString(R.string.super_video_quality))) {
            width = highWidth;
            height = highHeight;
            bitrate = 5242880;
        } else if (quality.contains(ResourceUtil.getString(R.string.original_video_quality))) {
            width = selector.clipWidth;
            height = selector.clipHeight;
            bitrate = originalBitrate;
        } else {
            width = lowWidth;
            height = lowHeight;
            bitrate = limitedBitrate;
        }
        Context context = MediaApplication.getAppContext();
        MediaRecorderConfig.setRecorderWidth(context, width);
        MediaRecorderConfig.setRecorderHeight(context, height);
        MediaRecorderConfig.setRecorderBit(context, bitrate);
        if (selector.listDialog != null) {
            selector.listDialog.dismiss();
        }
    }
}
