/*
 * Click handler for the title bar's confirm button. It hides the parent editor's VIP badge,
 * dismisses the screen and keeps the clip's live effect list. It then refreshes the player and
 * editor views, and asks the editor context for a new preview only when the list differs from the
 * snapshot taken on open.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.EditFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.vue.configs.QhEffectFilter;

class CancelEffectClickListener implements View.OnClickListener {
    final VisualEffectDialogFragment owner;
    CancelEffectClickListener(VisualEffectDialogFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof EditFragment) {
            ((EditFragment) owner.getParentFragment()).showVipTopSign(false, "effect");
        }
        owner.dismiss();
        // Same blank-filter updateEffect call that follows a committed press.
        EditorController.getInstance().updateEffect(owner.clipIndex,0,new QhEffectFilter());
        PlayerLayoutControler.getInstance().dealStartPause();
        owner.editorFragment.refreshViews();
        PlayerLayoutControler.getInstance().refresh();
        if (owner.hasEffectChanged()) {
            editor_context.getInstance().refreshPreview();
        }
    }
}
