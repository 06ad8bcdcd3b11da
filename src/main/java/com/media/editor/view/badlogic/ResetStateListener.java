/*
 * End hook for offset animations. It always clears the layout's animator field. When the final
 * animated value is zero, it sets the state to None unless the state is already None, Refreshing
 * or Loading.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class ResetStateListener extends AnimatorListenerAdapter {
    final SSmartRefreshLayout layout;

    ResetStateListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The cast below expects an integer ValueAnimator, such as those built here with ofInt;
        // another animator type would fail the cast.
        layout.animator = null;
        // back at offset zero: return to None unless a refresh or load is running
        if (((Integer) ((ValueAnimator) animation).getAnimatedValue()) == 0 && layout.state
                != RefreshState.None &&
                layout.state != RefreshState.Refreshing && layout.state != RefreshState.Loading) {
            layout.setState(RefreshState.None);
        }
    }
}
