package com.media.editor.mainedit;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Placeholder pager of the creation page while the template categories load: one FootFragment
 * page that shows the loading footer, or (not loading) the network error with a retry that asks
 * for the categories again. clear() empties it before the template pager takes over.
 */
class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final MainEditFragment config;
    private FootFragment footFragment;
    private boolean loading;
    private boolean cleared;

    CategoryPagerAdapter(Context context, MainEditFragment config, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
        this.config = config;
    }

    @Override
    public Fragment getItem(int position) {
        footFragment = new FootFragment();
        footFragment.init(config, new Runnable() {
            @Override
            public void run() {
                config.loadConfigData();
            }
        });
        footFragment.setVisible(!loading);
        return footFragment;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (footFragment != null) {
            footFragment.setVisible(!loading);
        }
    }

    public void clear() {
        cleared = true;
        footFragment = null;
    }

    @Override
    public int getItemPosition(Object object) {
        return cleared ? PagerAdapter.POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return cleared ? 0 : 1;
    }
}
