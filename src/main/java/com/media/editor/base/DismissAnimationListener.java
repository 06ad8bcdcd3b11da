/*
 * Attached by BaseEditFragment.dismiss to the hide animation; when the animation ends it removes
 * the owner through the same manager that showed it, so a hidden panel is fully removed
 * afterwards.
 */
package com.media.editor.base;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

    final BaseEditFragment owner;

    DismissAnimationListener(BaseEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        androidx.fragment.app.FragmentTransaction transaction = owner.dialogManager.beginTransaction();
        // If the fragment is no longer added, the transaction is left uncommitted.
        if (owner.isAdded()) {
            transaction.remove(owner);
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
