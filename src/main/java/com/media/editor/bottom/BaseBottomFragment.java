/*
 * Base for bottom tab bar fragments. Every hook is a no-op except three: getSelectedIndex, which
 * subclasses must supply; selectTab, which forwards to setSelectedTab without forcing; and
 * setVisible.
 */
package com.media.editor.bottom;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.widget.TabTitleView;

public abstract class BaseBottomFragment extends Fragment {
    public static boolean tabsEnabled;

    public void selectTab(int index) {
        this.setSelectedTab(index, false);
    }

    public void setSelectedTab(int index, boolean force) {
    }

    public void onPageScrolled(ViewPager viewPager, int position, float positionOffset) {
    }

    public void onPageSelected(int position) {
    }

    public void selectDraftTab(boolean isScroll) {
    }

    public void setOnTabClickListener(TabTitleView.OnTabClickListener listener) {
    }

    public void attachView(View view) {
    }

    public abstract int getSelectedIndex();

    public void refresh() {
    }

    /** Shows or hides the bar's own view (the container is MainActivity.setBottomVisibility). */
    public void setVisible(boolean visible) {
        // getView() is null before onCreateView and after onDestroyView, and in that case the call
        // does nothing.
        View view = getView();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
