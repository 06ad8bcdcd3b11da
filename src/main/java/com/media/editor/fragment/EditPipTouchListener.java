package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;

/**
 * Gestures on a picture-in-picture child of the preview's sticker layer. SubtitleView has already
 * written the new position/scale/rotation into the sticker; the page refreshes the PIP (and its key
 * frame state) and the engine's layer, deletes it or copies it.
 */
class EditPipTouchListener implements SubtitleView.StickerActionListener {
    final EditFragment fragment;

    EditPipTouchListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    private void refresh(int stickerId) {
        BaseSticker sticker = StickerController.getInstance().getSticker(stickerId);
        if (sticker instanceof PIPVideoSticker) {
            fragment.refreshPipSticker((PIPVideoSticker) sticker);
        }
    }

    @Override
    public void onChildSelected(int stickerId) {
        BaseSticker sticker = StickerController.getInstance().getSticker(stickerId);
        if (sticker == null) {
            return;
        }
        fragment.currentSticker = sticker;
        if (fragment.timelineController != null) {
            fragment.timelineController.refreshSelectedSticker(sticker);
        }
    }

    @Override
    public void onChildScaled(int stickerId, float scaleFactor) {
        refresh(stickerId);
    }

    @Override
    public void onChildRotated(int stickerId, float rotation, boolean isAdjusting) {
        // True when a gesture ends (the finger lifts, a clip) and on the rotate handle's steps: the
        // sticker is refreshed and its new place, size and angle go to the engine's layer.
        if (isAdjusting) {
            refresh(stickerId);
            BaseSticker sticker = StickerController.getInstance().getSticker(stickerId);
            if (sticker instanceof PIPVideoSticker) {
                editor_context.getInstance().moveSticker(-1, (PIPVideoSticker) sticker, false, true);
            }
        }
    }

    @Override
    public void onStickerMoved(int stickerId, float translateX, float translateY) {
        refresh(stickerId);
    }

    @Override
    public void onChildRemoved(int stickerId) {
        BaseSticker sticker = StickerController.getInstance().getSticker(stickerId);
        CourseLogger.log("EditFragment", "pip removed on the preview->" + stickerId);
        if (sticker instanceof PIPVideoSticker) {
            fragment.deletePipVideoAt(stickerId);
        } else if (sticker != null) {
            fragment.currentSticker = sticker;
            fragment.deleteSticker();
        }
    }

    @Override
    public void onChildCopied(int stickerId) {
        BaseSticker sticker = StickerController.getInstance().getSticker(stickerId);
        if (sticker != null) {
            fragment.insertSticker(sticker);
        }
    }
}
