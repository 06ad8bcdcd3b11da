/*
 * Handles a cancel tap on the sticker page by undoing the sticker picked in this session. It logs
 * the current file name as an event, pauses playback, resets and hides the page through the
 * fragment's StickerHelper, then removes the sticker according to the media type of the picked
 * material's file. A video sticker releases the playback controller and deletes the
 * picture-in-picture video; a picture sticker notifies the material callback and removes the
 * chartlet by stickerId. All the state it reads and clears lives on the StickerClassifyFragment it
 * was built with.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.util.FileUtil;

import java.io.File;
import java.util.HashMap;

class StickerCancelClickListener implements View.OnClickListener {
    final StickerClassifyFragment fragment;

    StickerCancelClickListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stays empty when no file is set or the file is gone, so the event then carries an empty
        // value.
        String imgName = "";
        if (!TextUtils.isEmpty(fragment.currentFilePath) && new File(fragment.currentFilePath).exists()) {
            File file = new File(fragment.currentFilePath);
            imgName = file.getName();
        }
        // The statistics event is sent only when MediaApplication.isOverSea() is false.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> treeMap = new HashMap<>();
            treeMap.put("qhme_sticker_pic_cancel_value", imgName);
            StatisticsHelper.onEvent(fragment.getContext(), "qhme_sticker_pic_cancel_click", treeMap);
        }
        // The cast assumes a MainActivity host; if no EditFragment is found, the pause is skipped.
        EditFragment editFragment = (EditFragment) ((MainActivity) fragment.getActivity()).findFragmentByName(EditFragment.class.getName());
        if (editFragment != null) {
            StickerPlaybackController helper = editFragment.getMediaHelper();
            if (helper != null) {
                helper.pause();
            }
        }
        if (fragment.pageStateHelper != null) {
            fragment.pageStateHelper.resetSelection();
            // Cancel closes the page, which EditFragment.enterStickerMode showed through this helper.
            fragment.pageStateHelper.hide();
        }
        // The static id is cleared before the null check below, so it is reset even when nothing
        // was picked.
        StickerClassifyFragment.currentMaterialId = -1;
        if (fragment.currentMaterial == null)
            return;
        // currentFilePath is overwritten with the material's own path, so the media type checked
        // next is that of the pick, not of whatever file was last added.
        fragment.currentFilePath = fragment.currentMaterial.getFilePath();
        String filePathSuffix = FileUtil.getMediaType(fragment.currentFilePath);
        if ("video".equals(filePathSuffix)) {
            EditFragment fragment2 = (EditFragment) ((MainActivity) fragment.getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment2 != null) {
                StickerPlaybackController controller = fragment2.getMediaHelper();
                if (controller != null)
                    controller.release();
            }
            // The PIP video is deleted only when the file still exists, an EditFragment was found
            // and selectedIndex is above -1.
            if (fragment.currentFilePath != null && new File(fragment.currentFilePath).exists() && fragment2 != null) {
                if (fragment.selectedIndex > -1) {
                    fragment2.deletePipVideo();
                }
            }
        } else if ("pic".equals(filePathSuffix)) {
            if (fragment.materialCallback != null) {
                fragment.materialCallback.onMaterialCancelled(MaterialTypeEnum.STICKER, MaterialCompoundStatus.OPERATE_CANCEL);
            }
            // stickerId here is the id that onLoaded stored when the picture was added to the
            // editor.
            fragment.stickerHelper.removeChartlet(fragment.stickerId);
        }
        // Runs for both media types and for any other type, but not when currentMaterial was null.
        fragment.resetSelectedIndex();
    }
}
