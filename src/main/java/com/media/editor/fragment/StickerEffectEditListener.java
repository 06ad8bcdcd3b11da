/*
 * Handles the effect sticker edit popup. For an edit, it looks up the sticker by index and, if it
 * is an effect sticker bound to a clip, finds that clip in the editor's clip list. It then opens
 * the sticker editor with the clip, its index and the effect filter. For a delete, it removes the
 * effect sticker and clears the timeline's selected sticker. Show and dismiss events are ignored.
 */
package com.media.editor.fragment;

import android.text.TextUtils;

import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.StickerObject;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

class StickerEffectEditListener implements StickerEffectEditPop.OnEffectEditListener {
    final EditFragment fragment;

    StickerEffectEditListener(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    public void onEdit(int stickerIndex) {
        // Any negative index means no sticker is selected.
        if(stickerIndex <= -1) {
            return;
        }

        BaseSticker sticker = StickerController.getInstance().getSticker(stickerIndex);
        if(sticker != null && sticker instanceof EffectSticker) {
            QhEffectFilter effectFilter = ((EffectSticker)sticker).getQhEffectFilter();
            String bindingId = sticker.getBindingId();
            // A sticker with no binding id cannot be matched to a clip.
            if(TextUtils.isEmpty(bindingId)) {
                return;
            }

            List<MediaData> clipList = EditorController.getInstance().getClipList();
            // These stay at -1 and null when no clip matches, and then the editor is not opened.
            int clipIndex = -1;
            MediaData clipData = null;

            int i;
            // find the clip the effect sticker is bound to
            for(i = 0; i < clipList.size(); ++i) {
                String id = clipList.get(i).getId();
                // The first clip whose non-empty id equals the binding id is used. For example,
                // with ids [a, b, b] and binding b, clipIndex is 1.
                if(!TextUtils.isEmpty(id) && id.equals(bindingId)) {
                    clipIndex = i;
                    clipData = clipList.get(i);
                    break;
                }
            }

            // Both the bound clip and the effect filter must be present before the editor opens.
            if(clipData != null && effectFilter != null) {
                this.fragment.openStickerEditor(clipData, stickerIndex, effectFilter, clipIndex, true);
            }

        }
    }

    public void onDelete(int stickerIndex) {
        this.fragment.removeEffectSticker(stickerIndex, null, null);
        if(this.fragment.timelineController != null) {
            // Passing null clears the selection highlight, since the deleted sticker no longer
            // exists.
            this.fragment.timelineController.refreshSelectedSticker((StickerObject)null);
        }

    }

    public void onShow() {
    }

    public void onDismiss() {
    }
}
