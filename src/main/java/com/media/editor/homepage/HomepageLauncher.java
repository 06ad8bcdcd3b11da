package com.media.editor.homepage;

import android.app.Activity;

import com.media.editor.MainActivity;
import com.media.editor.base.BaseFragment;

/**
 * Ways back to the home page's pages from elsewhere.
 */
public class HomepageLauncher {

    /** Closes every page above the home page (for example when the VIP page is closed). */
    public static void launch(Activity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popToFragment(HomePageFragment.class);
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The page reached by the hidden tap sequence on the edit home page: the About page, which
     * shows the version, device id and user number and can upload logs.
     */
    public static void open(Activity activity) {
        if (activity == null) return;
        BaseFragment.showFragment(activity, new AboutFragment());
    }
}
