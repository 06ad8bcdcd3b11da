/*
 * Feeds a titled pager with one subtitle list page per subtitle category and builds the custom tab
 * views. Pages take the category list, selection helper and host fragment as they stand when
 * getItem runs, so those setters must be called before the pager asks for pages. A per-position
 * counter records how often each page has been created, and that count is passed to the new page
 * as well.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.R;
import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleListFragment;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

/**
 *@Description:字幕类型显示页
 */
public class SubtitleTabPagerAdapter extends FragmentPagerTitleAdapter {

    private List<SubtitleClassifyBean> classifies;
    private List<String> titles;
    private SubtitleHelper selectionHelper;
    /**
     * For each position, how many times a page has been created, counting from 0.
     */
    private HashMap<Integer, Integer> fragmentCounts;
    private FragmentSubtitleClassify fragment;
    public SubtitleTabPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
        this.titles = titles;
        this.fragmentCounts = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("mtest", "SubTitleTabAdapter getItem  pos: "+position);
        // With no categories, or at a position past the last one, no page is made.
        if (this.classifies == null || this.classifies.size() <= position) {
            return null;
        }


        // The first creation stores 0 and each later one adds 1, so a page at position 2 created
        // three times gets 0, 1 and 2.
        if (!fragmentCounts.containsKey(position)) {
            fragmentCounts.put(position, 0);
        } else {
            int oldCount = fragmentCounts.get(position);
            fragmentCounts.put(position, oldCount + 1);
        }
        int finalCount = fragmentCounts.get(position);
        SubtitleListFragment subtitleListFragment=  SubtitleListFragment.newInstance(classifies.get(position), position, finalCount);
        subtitleListFragment.setDataHelper(selectionHelper);
        // The display style is copied only when the page is made; later changes on the host do not
        // reach it.
        if (fragment != null) {
            subtitleListFragment.showStyle = fragment.showStyle;
        }
        return subtitleListFragment;
    }

    public void setSelectionHelper(SubtitleHelper selectionHelperRef) {
        this.selectionHelper = selectionHelperRef;
    }

    public void setFragment(FragmentSubtitleClassify fragment) {
        this.fragment = fragment;
    }

    public void setClassifies(
            List<SubtitleClassifyBean> classifies) {
        this.classifies = classifies;
    }

    /**
     * Builds a tab that shows the title at pos and, when its category has a non-empty flag, that
     * flag loaded as an image. setClassifies must have been called first.
     */
    public View getTabView(Context context,int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView txtView = (TextView)view.findViewById(R.id.tvTitle);
        txtView.setText(titles.get(pos));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txtView.getLayoutParams();
        ImageView iv = view.findViewById(R.id.iv);
        String flag = "";
        // A pos past the last category leaves the flag empty, so the icon is hidden.
        if (classifies.size() > pos){
            flag = classifies.get(pos).getFlag();
        }
        if (TextUtils.isEmpty(flag)){
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, flag ,iv);
        }
        return view;
    }
}
