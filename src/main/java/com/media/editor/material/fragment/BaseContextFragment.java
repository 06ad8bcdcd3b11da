/*
 * Base fragment that holds its Context only between onAttach and onDetach, so context is null
 * outside that window; it also keeps an enabled flag set through setAllowAction.
 */
package com.media.editor.material.fragment;

import android.content.Context;

public abstract class BaseContextFragment extends VisibilityAwareFragment {

    public Context context;
    protected String logTag;
    protected int itemType;
    protected boolean hasPendingUpdate = false;

    protected boolean enabled = true;

    public BaseContextFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    public void setAllowAction(boolean boo) {
        this.enabled = boo;

    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onReset() {

    }

}
