package com.media.editor.homepage.helper;

import android.content.Context;

import com.media.editor.base.BaseFragment;
import com.media.editor.homepage.MineFragment;

/**
 * Where "earn more points" leads (from the not-enough-points dialogs): the user's own page, whose
 * daily sign-in strip and tasks give points.
 */
public class HomepageDialogHelper {
    /**
     * Start of the URLs of the activity pages that the home page opens (HomePageFragment's game
     * page); WebViewFragment turns zoom off for them and reports their closing.
     */
    public static final String URL_PREFIX = "http://c.app.example/activity/";

    private static final HomepageDialogHelper INSTANCE = new HomepageDialogHelper();

    public static HomepageDialogHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the user's own page above the current one. */
    public void open(Context context) {
        if (context == null) return;
        BaseFragment.showFragment(context, MineFragment.newInstance());
    }

    /** Same as open; the guide dialogs call it by this name. */
    public void showDialog(Context context) {
        open(context);
    }
}
