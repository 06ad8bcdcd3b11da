package com.media.editor.uiInterface;

import com.media.editor.Course.CourseLogger;

/**
 * A split (divideClip) is done in the engine: the right half (target) now has its own engine id,
 * so the effect stickers it took over are bound to it and the effects of both halves are laid out
 * on their new time ranges.
 */
class ClipDividedCallback implements AssListener.EditCompleteListener {
    final editor_context owner;

    ClipDividedCallback(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void onEditComplete(MediaData target, MediaData clip) {
        CourseLogger.log("editor_context", "divideClip-onEditComplete-first->" + (clip == null ? "" : clip.getId())
                + "-second->" + (target == null ? "" : target.getId()));
        if (target != null) {
            owner.bindStickersAt(owner.getClipList().indexOf(target));
            owner.refreshEffects(target);
        }
        if (clip != null) {
            owner.refreshEffects(clip);
        }
    }
}
