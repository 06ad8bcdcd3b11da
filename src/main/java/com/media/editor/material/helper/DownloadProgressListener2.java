/*
 * Reports a sticker file download for one StickerClassifyBean back to its item views. Each
 * progress call posts a UI task that updates the progress wheel, or hides the wheel and reveals
 * the layout, or, when unzipping is needed, marks the bean loaded and starts
 * StickerHelper.downloadAndExtract. Errors only reveal the layout again. HideWheelTask,
 * HideWheelOnLoadedTask, ShowLayoutTask2 and UpdateProgressTask do not null-check the views they
 * touch, so the checks here are what guard them.
 */
package com.media.editor.material.helper;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.callback.StickerMaterial;
import com.media.editor.util.FileUtil;
import com.media.editor.view.ProgressWheel;

import common.logger.Logger2;

class DownloadProgressListener2 implements MaterialBaseHelper.DownloadCallback {
    final StickerHelper stickerHelper;
    final ProgressWheel wheel;
    final RelativeLayout layout;
    final StickerClassifyBean bean;
    final TextView statusView;
    final StickerMaterial material;

    DownloadProgressListener2(StickerHelper stickerHelper, ProgressWheel wheel, RelativeLayout layout, StickerClassifyBean bean, TextView statusView, StickerMaterial material) {
        this.stickerHelper = stickerHelper;
        this.wheel = wheel;
        this.layout = layout;
        this.bean = bean;
        this.statusView = statusView;
        this.material = material;
    }

    @Override
    public void onProgress(final long fileCurrentLength, final long fileTotalLength, final boolean needUnzip) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " downloadFile onProgress getActivity() is null");
            return;
        }
        //文件总长度无效：隐藏进度轮，显示布局
        if (fileTotalLength <= 0) {
            if (wheel != null) {
                stickerHelper.getHostActivity().runOnUiThread(new HideWheelTask(this));
            }
            if (layout != null) {
                stickerHelper.getHostActivity().runOnUiThread(new ShowLayoutTask2(this));
            }
            return;
        }
        // Here the bean is marked LOADED and the archive at stickerDir plus the bean file's name
        // is extracted into stickerDir, with statusView and material receiving unzip updates.
        if (needUnzip) {
            bean.setDownloadStatus(DownloadStatus.LOADED);
            if (wheel != null) {
                stickerHelper.getHostActivity().runOnUiThread(new HideWheelOnLoadedTask(this));
            }
            stickerHelper.downloadAndExtract(stickerHelper.stickerDir + FileUtil.getFileName(bean.getFile()), stickerHelper.stickerDir, statusView, material);
        } else {
            if (wheel != null) {
                stickerHelper.getHostActivity().runOnUiThread(new UpdateProgressTask(this, fileCurrentLength, fileTotalLength));
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " downloadFile onProgress getActivity() is null");
            return;
        }
        // The layout's null check happens inside ShowLayoutOnFailTask, and the wheel is left as it
        // is.
        stickerHelper.getHostActivity().runOnUiThread(new ShowLayoutOnFailTask(this));
    }
}
