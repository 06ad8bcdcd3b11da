/*
 * Fragment base that inflates a subclass layout and shows itself inside another fragment's
 * container through a FragmentSwitchHelper; bindTargetFragment must run before detachTarget has
 * any effect. Its root view swallows touches until setClickableTarget hands that role to another
 * view. Enter and exit animations come from the transaction's animation resource, with an optional
 * listener.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.material.helper.FragmentSwitchHelper;

public abstract class BaseDialogFragment extends Fragment {


    public abstract int getLayoutId();


    private View rootView;

    private FragmentSwitchHelper fragmentHelper;

    public void bindTargetFragment(Fragment targetView, int containerViewId) {
        fragmentHelper = new FragmentSwitchHelper(targetView);
        fragmentHelper.setContainerId(containerViewId);
        fragmentHelper.setFragment(this);
        fragmentHelper.show(true);
    }

    public void detachTarget() {
        // Does nothing if bindTargetFragment was never called.
        if (fragmentHelper != null) {
            fragmentHelper.remove();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (rootView != null) {
            // A clickable root consumes touches, so they don't reach views behind the panel.
            rootView.setClickable(true);
        }
        return rootView;
    }

    public void setClickableTarget(View shoter) {
        if (shoter != null) {
            shoter.setClickable(true);
        }
        if (rootView != null) {
            rootView.setClickable(false);
        }

    }

    protected Animation.AnimationListener animationListener;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        try {
            // When no animation is set, nextAnim is 0 and loading throws; the catch then leaves
            // null, so the default transition is used.
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animationListener != null) {
                animation.setAnimationListener(animationListener);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

}
