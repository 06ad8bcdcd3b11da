/*
 * Supplies the pages of the home screen's pager. Each getItem call builds a new fragment for a
 * position: the edit home page, the recommend list, drafts or mine. When
 * MediaApplication.isOverSea() is true it builds only the edit home page, through getHomeOnlyItem.
 * Every built fragment that implements TabSelectionBroadcaster.OnTabSelectedListener is registered
 * with the broadcaster, and each new edit home page is handed to the HomePageFragment callback.
 * The page count is fixed at construction from DEFAULT_PAGE_COUNT, and setPrimaryItem records the
 * visible page weakly for getPrimaryFragment. notifyDataSetChanged and getItemPosition work as a
 * pair so that every current page is treated as removed once after a refresh.
 */
package com.media.editor.bottom;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.MineFragment;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.homepage.RecommendFragment;
import com.media.editor.mainedit.BaseFragment_MainEdit;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.mainedit.MainEditPlusFragment;

import java.lang.ref.WeakReference;

public class HomePageAdapter extends FragmentPagerAdapter {
    /**
     * Pager positions used by getItem; getCount allows only 0 to 3 here, or only 0 in overseas
     * mode.
     */
    public static final int TAB_FIND = 0;
    public static final int TAB_WANFA = 1;
    public static final int TAB_DRAFT = 2;
    public static final int TAB_MY = 3;
    /**
     * Used only as a case label in getWanfaItem, well outside the range getCount allows.
     */
    public static final int TAB_WANFA_ALT = 11;
    /**
     * Mutable static. Once any constructor sees MediaApplication.isOverSea() return true, it stays 1 for
     * every later adapter, even if e() later returns false.
     */
    public  static  int DEFAULT_PAGE_COUNT = 4;
    /**
     * Holds the last RecommendFragment made by createEditFragment, which is what
     * getRecommendFragment returns; it is null until the recommend page has been built.
     */
    RecommendFragment mainFragment;
    private Activity activity;
    /**
     * Receives each new edit home page through setMainEditFragment, so it must be non-null before
     * the pager asks for index 0.
     */
    private HomePageFragment mainEditCallback;
    /**
     * Held weakly so a page the pager has dropped isn't kept alive here; set to null when the
     * primary item isn't a Fragment.
     */
    private WeakReference<Fragment> primaryFragment;
    /**
     * Counts how many getItemPosition calls still answer POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int pendingRefreshCount = 0;
    /**
     * Copied once from the static in the constructor, so later changes to DEFAULT_PAGE_COUNT don't
     * resize an existing adapter.
     */
    private int pageCount = 0;

    public HomePageAdapter(Activity activity, FragmentManager fm, HomePageFragment mainEditCallback) {
        super(fm);
        this.activity = activity;
        // Writes the shared static rather than a field, so the one-page count also holds for
        // adapters built afterwards.
        if(MediaApplication.isOverSea()) {
            DEFAULT_PAGE_COUNT = 1;
        }
        pageCount = DEFAULT_PAGE_COUNT;
        this.mainEditCallback = mainEditCallback;
    }
    public Fragment getPrimaryFragment() {
        // Returns null both before any primary item has been set and after the weakly held
        // fragment has been collected.
        if (primaryFragment != null) {
            return primaryFragment.get();
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            primaryFragment = new WeakReference<>((Fragment) object);
        } else {
            primaryFragment = null;
        }
    }

    @Override
    public Fragment getItem(int index) {
        CourseLogger.d("wjw02", "HomePageAdapter-getItem-index->" + index);
        Fragment fragment = null;
        // In overseas mode all lookups go to getHomeOnlyItem, where every index other than 0 gives
        // a blank Fragment.
        if(MediaApplication.isOverSea()) {
            return getHomeOnlyItem(index);
        } else {
            switch (index) {
                case TAB_FIND:
                    fragment = createMainEditFragment();
                    if (!MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_find_to_home");
                    }
                    break;

                case TAB_WANFA:
                    // The recommend page is filled with the host's recommend and banner lists as
                    // soon as it is made; activity must be a MainActivity, or these casts throw
                    // ClassCastException.
                    fragment = createEditFragment();
                    ((RecommendFragment) fragment).appendData(((MainActivity)activity).getRecommendList(),((MainActivity)activity).getBannerList());
                    break;

                case TAB_DRAFT:
                    // The drafts tab of the home page shows the draft-list banner ad.
                    fragment = ProjectDraftFragment.newInstance(true);
                    if (!MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_draft");
                    }
                    break;
                case TAB_MY:
                    MineFragment mineFragment  = MineFragment.newInstance();
                    mineFragment.setContext(activity);
                    fragment = mineFragment;
                    if (!MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_my");
                    }
                    break;
            }
        }
        // An index without a case, for example 4, gets a blank Fragment, so the pager is never
        // handed null.
        if (fragment == null) {
            fragment = new Fragment();
        }
        // Pages that react to tab changes are registered when they are made; nothing in this
        // adapter removes them again.
        if (fragment instanceof TabSelectionBroadcaster.OnTabSelectedListener) {
            TabSelectionBroadcaster.addListener((TabSelectionBroadcaster.OnTabSelectedListener) fragment);
        }
        return fragment;
    }
    /**
     * Single-page mapping: index 0 gives the edit home page and any other index a blank Fragment.
     * Tab listeners are registered in the same way as in getItem.
     */
    public Fragment getHomeOnlyItem(int index) {
        CourseLogger.d("wjw02", "HomePageAdapter-getItem-index->" + index);
        Fragment fragment = null;
                switch (index) {
                    case 0:
                        fragment = createMainEditFragment();
                        if (!MediaApplication.isOverSea()) {
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_find_to_home");
                        }
                        break;
                    default:
                        break;
                }
        if (fragment == null) {
            fragment = new Fragment();
        }
        if (fragment instanceof TabSelectionBroadcaster.OnTabSelectedListener) {
            TabSelectionBroadcaster.addListener((TabSelectionBroadcaster.OnTabSelectedListener) fragment);
        }
        return fragment;

    }
    /**
     * Alternate mapping: index 1 gives an edit home page, TAB_WANFA_ALT (11) gives a recommend
     * page filled from MainActivity, and any other index gives a blank Fragment.
     */
    public Fragment getWanfaItem(int index) {
        CourseLogger.d("wjw02", "HomePageAdapter-getItem-index->" + index);
        Fragment fragment = null;
                switch (index) {
                    case 1:
                        fragment = createMainEditFragment();
                        if (!MediaApplication.isOverSea()) {
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_wanfa");
                        }
                        break;
                    case TAB_WANFA_ALT:
                        fragment = createEditFragment();
                        ((RecommendFragment) fragment).appendData(((MainActivity)activity).getRecommendList(),((MainActivity)activity).getBannerList());
                        break;
                    default:
                        break;
                }
        if (fragment == null) {
            fragment = new Fragment();
        }
        if (fragment instanceof TabSelectionBroadcaster.OnTabSelectedListener) {
            TabSelectionBroadcaster.addListener((TabSelectionBroadcaster.OnTabSelectedListener) fragment);
        }
        return fragment;

    }
    /**
     * Replaces mainFragment on every call, so getRecommendFragment returns only the newest
     * instance.
     */
    private Fragment createEditFragment() {
        mainFragment = new RecommendFragment();
        mainFragment.setMainActivity((MainActivity) activity);
        return mainFragment;
    }

    public RecommendFragment getRecommendFragment() {
        return mainFragment;
    }

    /**
     * Uses MainEditPlusFragment overseas and MainEditFragment otherwise, and reports the page to
     * mainEditCallback before returning it so the home page can reach it.
     */
    private Fragment createMainEditFragment() {
        BaseFragment_MainEdit fragment;
        if (MediaApplication.isOverSea()) {
            fragment = new MainEditPlusFragment();
        } else {
            fragment = new MainEditFragment();
        }
        mainEditCallback.setMainEditFragment(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void notifyDataSetChanged() {
        // Arms one POSITION_NONE answer per page before the pager checks positions. For example, 4
        // pages give 4, so all current pages are treated as removed and are instantiated again.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Once the counter reaches zero, the default answer keeps pages where they are until the
        // next notifyDataSetChanged.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item ids, which FragmentPagerAdapter uses to tag its fragments, so a
        // page is found again by its position.
        return position;
    }
}
