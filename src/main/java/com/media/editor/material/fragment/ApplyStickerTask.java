/*
 * Adds a light-effect item to the EditFragment and records a statistics event for it. run builds a
 * sticker from the bean and asks VipManager what VIP level the current pip stickers would reach
 * with it. When that level is above 2, it marks the owner ready. It then adds the material at the
 * owner's seek position and stores the returned index in owner.selectedIndex.
 * ApplyProgressListener, passed into the same call, writes its reported index to that same field.
 */
package com.media.editor.material.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.vip.VipManager;

import java.util.HashMap;
import java.util.List;

class ApplyStickerTask implements Runnable {
    final LightEffectBean.ListBean bean;
    final EditFragment fragment;
    final String videoPath;
    final LightEffectFragment owner;

    ApplyStickerTask(LightEffectFragment lightEffectFragment, LightEffectBean.ListBean listBean, EditFragment editFragment, String path) {
        owner = lightEffectFragment;
        bean = listBean;
        fragment = editFragment;
        videoPath = path;
    }

    @Override
    public void run() {
        // Only the flag value 1 means full screen; 0 or any other value adds the material not full
        // screen.
        boolean fullScreen = bean.getFullScreenInt() == 1;
        if (fragment != null) {
            // currentMaterialId is static on StickerClassifyFragment, so this value is seen by
            // every instance.
            StickerClassifyFragment.currentMaterialId = EditFragment.getSharedOffset();
        }
        PIPVideoSticker cacheSticker = VipManager.getInstance().createStickerFromDecoration(bean);
        List<StickerObject> items = VipManager.getInstance().getPipStickers();
        int levelAfter = VipManager.getInstance().countVipLevelWithPip(items, cacheSticker);
        // Levels 0 to 2 leave owner.ready as it was; 3 or more set it to true, and nothing here
        // sets it back to false.
        if (levelAfter > 2) {
            owner.ready = true;
        }

        owner.selectedIndex = fragment.addMaterial(true, videoPath, bean.getId(), bean.getScaleInt(), bean.getModeInt(), owner.seekPosition, fullScreen,
                true, bean.getVip() == 1, new ApplyProgressListener(this));


        // The event is skipped when the owner has no context. Any exception while building or
        // sending it is caught and printed, so it cannot abort run after the material is added.
        if (owner.getContext() != null) {
            try {
                if (!bean.getId().isEmpty()) {
                    String materialId = bean.getId();
                    HashMap<String, String> map = new HashMap<>();
                    // The material id goes under the key type, next to the category id.
                    map.put("categoryId", "" + bean.getCategoryid());
                    map.put("type", "" + materialId);
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_overlay_confirm_add", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
