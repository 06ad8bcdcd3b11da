/*
 * Toggles the album folder list. Each click turns the album arrow half a turn, flips the owner's
 * albumOpen flag and shows or hides the album list to match.
 */
package com.media.editor.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class ExpandToggleListener implements View.OnClickListener {
    final Fragment_SelectItems owner;

    ExpandToggleListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.albumArrow == null) {
            return;
        }
        RotateAnimation animation;
        if (owner.albumOpen) {
            // An open list turns the arrow from 180 back to 360 degrees and a closed one from 0 to
            // 180, both pivoting on the view's center.
            animation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the final angle once the 300 ms animation ends; without it the arrow
        // would snap back.
        animation.setFillAfter(true);
        owner.albumArrow.startAnimation(animation);
        // The flag is flipped before the branch below, so the branch acts on the new state.
        owner.albumOpen = !owner.albumOpen;
        // The animation only begins on the next frame, so a listener set right after
        // startAnimation still receives its callbacks.
        animation.setAnimationListener(new SelectItemsArrowAnimationListener(owner));
        if (owner.albumOpen) {
            owner.showAlbumList();
        } else {
            owner.hideAlbumList();
        }
    }
}
