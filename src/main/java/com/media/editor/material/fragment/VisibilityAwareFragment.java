/*
 * Base fragment that turns setUserVisibleHint calls into onVisible or onHidden callbacks and
 * records the state in visibleToUser. onVisible chains to onVisibleLoad, and every hook is empty
 * here for subclasses to override.
 */
package com.media.editor.material.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class VisibilityAwareFragment extends Fragment {
    protected boolean visibleToUser;
    public View rootView;

    public VisibilityAwareFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value stored by super is read back rather than the argument, so the flag and
        // callbacks follow the fragment's own hint.
        if (this.getUserVisibleHint()) {
            this.visibleToUser = true;
            this.onVisible();
        } else {
            this.visibleToUser = false;
            this.onHidden();
        }

    }

    protected void onVisible() {
        this.onVisibleLoad();
    }

    protected void onHidden() {
    }

    protected void onVisibleLoad() {
    }

    public void onVisibleHook() {
    }
}
