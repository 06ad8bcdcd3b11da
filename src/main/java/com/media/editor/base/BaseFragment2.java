package com.media.editor.base;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.media.editor.fragment.KeyEventListener;

/**
 * Base for fragments that receive key events, with flags for hidden and show state. The key
 * handlers return false, meaning the event is not consumed.
 */
public abstract class BaseFragment2 extends Fragment implements KeyEventListener {
    /**
     * A shared static reference; nothing here sets or clears it.
     */
    public static BaseFragment2 current;
    private boolean hidden = false;
    public boolean visibleOnResume = false;
    public boolean reloadOnShow = false;

    @Override
    public boolean OnKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        return false;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHiddenState() {
        return hidden;
    }

    /**
     * Whether attachTo sets this page's own enter/exit animations on the transaction that shows
     * it; every page of this kind does.
     */
    public boolean hasCustomAnim() {
        return true;
    }

    /**
     * Subclasses use this to attach themselves through the given transaction.
     */
    public abstract void attachTo(androidx.fragment.app.FragmentTransaction frag);
}
