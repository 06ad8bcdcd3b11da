package com.media.editor.mainedit;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;
import com.media.editor.homepage.HelpFragment;

/**
 * Base of the creation page shown as the home page's first tab (MainEditFragment, or
 * MainEditPlusFragment in lite mode). The home page reports tab changes through
 * onPageShown/onPageHidden, which reach the page as its user-visible hint.
 */
public abstract class BaseFragment_MainEdit extends Fragment {

    /**
     * The creation tab became the visible page.
     */
    public void onPageShown() {
        setUserVisibleHint(true);
    }

    /**
     * Another tab or page now covers the creation tab.
     */
    public void onPageHidden() {
        setUserVisibleHint(false);
    }

    /**
     * Opens the help pages (the guide clips with the feedback entry) above the current page.
     */
    public static void showHelp(Context context) {
        BaseFragment.showFragment(context, new HelpFragment());
    }
}
