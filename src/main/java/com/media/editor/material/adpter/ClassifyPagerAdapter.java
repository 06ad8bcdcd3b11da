package com.media.editor.material.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.R;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.fragment.PipMaterialClassifyFragment;
import com.media.editor.material.fragment.PipMaterialFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picture-in-picture material categories: one PipMaterialFragment2 per category,
 * bound to the classify fragment that hosts the tabs; getTabView makes each tab's title view.
 */
public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> titles;
    private List<DecorateClassifyBean> data = new ArrayList<>();
    private PipMaterialClassifyFragment callback;

    public ClassifyPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    public void setCallback(PipMaterialClassifyFragment callback) {
        this.callback = callback;
    }

    public void setData(List<DecorateClassifyBean> data) {
        this.data = data == null ? new ArrayList<DecorateClassifyBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        PipMaterialFragment2 fragment = PipMaterialFragment2.newInstance(data.get(position), position);
        if (callback != null) {
            fragment.setClassifyFragment(callback);
            callback.addFragment(fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < titles.size()) {
            return titles.get(position);
        }
        return data.get(position).getTitle();
    }

    public View getTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_tab, null);
        TextView titleText = view.findViewById(R.id.tvClassifyTab);
        titleText.setText(getPageTitle(position));
        return view;
    }
}
