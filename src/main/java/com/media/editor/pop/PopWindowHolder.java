package com.media.editor.pop;

import android.view.ViewGroup;

/**
 * The two groups PopViewCache keeps under one tag: the group showing now and the container a
 * following pop is added to.
 */
public class PopWindowHolder {
    private ViewGroup currentView;
    private ViewGroup nextView;

    public void setCurrentView(ViewGroup currentView) {
        this.currentView = currentView;
    }

    public void setNextView(ViewGroup nextView) {
        this.nextView = nextView;
    }

    public ViewGroup getCurrentView() {
        return currentView;
    }

    /**
     * The container a pop shown under this tag goes into.
     */
    public ViewGroup getContainer() {
        return nextView;
    }
}
