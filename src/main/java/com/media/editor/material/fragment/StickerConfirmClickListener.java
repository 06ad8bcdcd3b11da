/*
 * Handles a confirm tap by keeping the picked sticker and closing the page. It pauses playback and
 * resets and hides the page through StickerHelper. A video material then has its playback
 * controller released, while a picture material is reported to the material callback as confirmed.
 * Two statistics events follow, after which the static material id, stickerId and child selections
 * are cleared.
 */
package com.media.editor.material.fragment;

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

class StickerConfirmClickListener implements View.OnClickListener {
    final StickerClassifyFragment fragment;

    StickerConfirmClickListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EditFragment editFragment = (EditFragment) ((MainActivity) fragment.getActivity()).findFragmentByName(EditFragment.class.getName());
        if (editFragment != null) {
            StickerPlaybackController helper = editFragment.getMediaHelper();
            if (helper != null) {
                helper.pause();
            }
        }
        if (fragment.pageStateHelper != null) {
            fragment.pageStateHelper.resetSelection();
            // Done closes the page, which EditFragment.enterStickerMode showed through this helper.
            fragment.pageStateHelper.hide();
        }
        // With no pick, the page closes but no events are logged and stickerId is kept.
        if (fragment.currentMaterial == null)
            return;
        // As in cancel, the media type checked next is that of the picked material's own file.
        fragment.currentFilePath = fragment.currentMaterial.getFilePath();
        String filePathSuffix = FileUtil.getMediaType(fragment.currentFilePath);
        if ("video".equals(filePathSuffix)) {
            EditFragment fragment2 = (EditFragment) ((MainActivity) fragment.getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment2 != null) {
                StickerPlaybackController controller = fragment2.getMediaHelper();
                if (controller != null)
                    controller.release();
            }
        } else if ("pic".equals(filePathSuffix)) {
            if (fragment.materialCallback != null) {
                fragment.materialCallback.onStickerMaterialConfirmed(MaterialTypeEnum.STICKER, MaterialCompoundStatus.CONFIRM, fragment.currentMaterial);
            }
        }
        String imgName = "";
        // imgName stays empty if the file is missing.
        if (fragment.currentFilePath != null && new File(fragment.currentFilePath).exists()) {
            File file = new File(fragment.currentFilePath);
            imgName = file.getName();
        }
        // This event is sent only when isOverSea() is false.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("qhme_sticker_pic_sure_value", imgName);
            StatisticsHelper.onEvent(fragment.getContext(), "qhme_sticker_pic_sure_click", params);
        }
        // 统计
        if (fragment.currentMaterial != null) {
            // The material's id and category go in a second event, which is sent in every case.
            HashMap<String, String> treeMap = new HashMap<>();
            treeMap.put("materialId", fragment.currentMaterial.getId());
            treeMap.put("categoryId", fragment.currentMaterial.getCategoryid());
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_add_sticker", treeMap);
        }
        StickerClassifyFragment.currentMaterialId = -1;
        // The placed sticker stays: a sticker tapped next is added beside it, not in its place.
        fragment.stickerId = -1;
        // Clearing selectedIndex means a later pick's addAnimatedSticker will not delete this
        // sticker.
        fragment.resetSelectedIndex();
    }
}
