package com.media.editor.material;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * While the transition strip scrolls, the group tab of the first visible transition is shown.
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final CutToFragment fragment;
    final View root;

    RecyclerScrollListener(CutToFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof androidx.recyclerview.widget.LinearLayoutManager) || fragment.items == null) {
            return;
        }
        int first = ((androidx.recyclerview.widget.LinearLayoutManager) manager).findFirstVisibleItemPosition();
        for (int i = 0; i < fragment.items.length; i++) {
            if (fragment.items[i].contains(first)) {
                if (fragment.viewPager != null && fragment.viewPager.getCurrentItem() != i) {
                    fragment.viewPager.setCurrentItem(i);
                }
                break;
            }
        }
    }
}
