/*
 * When the animation finishes, pops the top entry of the hosting activity's support fragment back
 * stack; it does nothing if the fragment is no longer attached.
 */
package com.media.editor.detailpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PopBackStackAnimatorListener extends AnimatorListenerAdapter {
        final DetailFragment fragment;

        PopBackStackAnimatorListener(DetailFragment fragment) {
            this.fragment = fragment;
        }

        public void onAnimationEnd(Animator animation) {
            // getActivity returns null after the fragment detaches, which this check covers.
            if(fragment.getActivity() != null){
                fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }
