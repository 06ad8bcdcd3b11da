/*
 * Reacts to remove, add and update events for one clip. A remove at clipIndex removes clipData
 * from the owner at position. Add and update events match when clipData's id equals the decimal
 * form of the index, e.g. id "3" for index 3. An add updates the media. An update clears the
 * editor's callback, hides the loading indicator and, when refresh is set, re-clips the media to
 * frame.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.media.editor.helper.LoadingHelper;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

/**
 * 片段事件回调，添加，修改或删除
 */
class ClipEventCallback implements UIUpdateCallback {

    final AssListener owner;
    final MediaData clipData;
    final int clipIndex;
    final int position;
    final boolean refresh;

    ClipEventCallback(AssListener owner, int clipIndex, MediaData clip,
                      final int pos, boolean refresh) {
        this.owner = owner;
        clipData = clip;
        this.clipIndex = clipIndex;
        this.position = pos;
        this.refresh = refresh;
    }

    @Override
    public void onMltUpdateCallBack(int type, int i, int x) {
        MainRunner.CallBackType tp = MainRunner.CallBackType.getByType(type);
        if (tp == MainRunner.CallBackType.onClipRemove) {
            if (clipIndex == i) {
                owner.removeMediaAt(clipData, position, true, new boolean[0]);
            }
        } else if (tp == MainRunner.CallBackType.onClipAdd) {
            // An empty id never matches, so the add and update branches do nothing for clips
            // without an id.
            if (!TextUtils.isEmpty(clipData.getId()) && clipData.getId().equals("" + i)) {
                owner.context.updateMedia(clipData, true);
            }
        } else if (tp == MainRunner.CallBackType.OnClipUpdate) {
            if (!TextUtils.isEmpty(clipData.getId()) && clipData.getId().equals("" + i)) {
                owner.editor.setUIUpdateCallback(null);
                LoadingHelper.getInstance().hide();
                if (refresh)
                    editor_context.getInstance().clipMediaToFrame(clipData, new boolean[0]);
            }
        }
    }

}
