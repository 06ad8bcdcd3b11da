/*
 * Supplies pages and tab views for a tabbed pager: page 0 is the provider's showLutFragment result
 * and page 1 its showFilterFragment result. setFragmentProvider has to run before the pager first
 * asks for a page, because getItem calls the provider with no null check. The title list is passed
 * to the superclass and also kept here to label each tab view.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.R;
import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.fragment.BeautifyTabFragment;

import java.util.List;

public class MaterialTabPagerAdapter extends FragmentPagerTitleAdapter {
    private BeautifyTabFragment fragmentProvider;

    private List<String> titles;

    public MaterialTabPagerAdapter(FragmentManager manager, List<String> titles) {
        super(manager, titles);
        this.titles = titles;
    }

    public void setFragmentProvider(BeautifyTabFragment fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Only positions 0 and 1 produce a fragment. Any other position returns null, so the title
        // list is expected to hold two entries.
        if (position == 0) {
            fragment = fragmentProvider.showLutFragment();
        } else if (position == 1) {
            fragment = fragmentProvider.showFilterFragment();
        } else {
            fragment = null;
        }
        return fragment;
    }

    public View createTabView(Context context, int position) {
        // The tab is inflated without a parent, so the caller decides where it is attached.
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView title = tab.findViewById(R.id.tvTitle);
        title.setText(titles.get(position));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        ImageView iv = tab.findViewById(R.id.iv);
        // The icon is hidden, so each tab shows only its title text.
        iv.setVisibility(View.GONE);

        return tab;
    }

}
