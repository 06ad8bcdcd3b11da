package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.ChoiceBarView;

/**
 * Cancel / confirm bar of the edit page (EditFragment.materialHelper). Either action ends the
 * clip edit the bar was shown for, the same way the edit pop's finish does.
 */
class CachedChoiceListener implements ChoiceBarView.ChoiceBarListener {
    final EditFragment fragment;

    CachedChoiceListener(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void onCancel() {
        CourseLogger.log("EditFragment", "choice bar cancel");
        finishEdit();
    }

    @Override
    public void onConfirm() {
        CourseLogger.log("EditFragment", "choice bar confirm");
        finishEdit();
    }

    private void finishEdit() {
        if (fragment.editPopListener != null) {
            fragment.editPopListener.videoFinishEdit();
        }
        if (fragment.materialHelper != null) {
            fragment.materialHelper.setBarVisible(false);
        }
    }
}
