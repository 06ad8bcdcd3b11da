/*
 * Relays the extraction of a downloaded sticker archive to the UI. Each callback needs the
 * helper's host activity and posts a task that updates the status text view. On success that task
 * also tells the StickerMaterial which path was extracted.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.material.callback.StickerMaterial;
import com.media.editor.util.ZipUtil;

import common.logger.Logger2;

import java.util.ArrayList;

class UnzipListener implements ZipUtil.UnZipCallback {
    final StickerHelper stickerHelper;
    final TextView view;
    final StickerMaterial material;
    final String path;

    UnzipListener(StickerHelper stickerHelper, TextView view, StickerMaterial material, String path) {
        this.stickerHelper = stickerHelper;
        this.view = view;
        this.material = material;
        this.path = path;
    }

    @Override
    public void onUnZipProgress(long currentLength, long totalLength) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " unZipFile onUnZipProgress getActivity() is null");
            return;
        }
        // The lengths are ignored; every progress call just sets the unzipping text again.
        stickerHelper.getHostActivity().runOnUiThread(new UnzippingTextTask(this));
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> filePathList) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " UnZipFolder onUnZipSuccess getActivity() is null");
            return;
        }
        stickerHelper.getHostActivity().runOnUiThread(new ZipCompleteTask(this));
    }

    @Override
    public void onUnZipFail(String error) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " UnZipFolder onUnZipFail getActivity() is null");
            return;
        }
        // On failure the material is not notified, so only the status view shows the error.
        stickerHelper.getHostActivity().runOnUiThread(new ZipFailTask(this));
    }
}
