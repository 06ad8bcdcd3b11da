package com.media.editor.mainedit;

import androidx.fragment.app.Fragment;

/**
 * A page of the creation page's template pager (a template category, or the footer page shown
 * while the categories load). The position is the page's index in the pager.
 */
public abstract class BaseTemplateFragment extends Fragment {
    int position;

    public int getPosition() {
        return position;
    }

    /**
     * Continues a fling that the header handed down to the page's list.
     */
    public abstract void flingRecycler(int velocityX, int velocityY);
}
