/*
 * Shows sound categories as a horizontal category strip above a ViewPager that holds one
 * SoundFragment per category. onViewCreated finds the views and calls loadCategories, which either
 * shows the error layout and a toast when offline or sends the category request handled by
 * PagerCategoryCallback. showCategories builds the strip adapter and the pages, and keeps the
 * pages in a list that the pager adapter and refreshVipState share. stopPlayback acts on the page
 * at currentPage, and musicFragment links to the owning MusicSelectFragment for VIP signs.
 */
package com.media.editor.material.audio.sound;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SoundPagerFragment extends BaseFragment {
    RecyclerView categoryRecycler;
    ViewPager viewPager;
    CategoryListAdapter categoryAdapter;
    /**
     * The pager adapter holds this same list object, so clearing and refilling it in
     * showCategories also changes the adapter's pages.
     */
    private List<Fragment>pages;
    /**
     * Index of the page that stopPlayback acts on; it starts at 0 and this class never writes it.
     */
    int currentPage;
    private SoundPagerAdapter pagerAdapter;
    /**
     * Tied to the main looper, so anything posted to it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    RelativeLayout errorLayout;
    private TextView retryText;
    /**
     * Returns pages from the given list by index, while its count comes from the categories list.
     * showCategories builds one page per category, so the two sizes match.
     */
    private class SoundPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private List<BaseAudioBean.CategoryBean> categories;
        private List<Fragment> fragments;
        public SoundPagerAdapter(FragmentManager fm, List<BaseAudioBean.CategoryBean> categories, List<Fragment> pages) {
            super(fm);
            this.categories = categories;
            fragments = pages;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments == null ? null : fragments.get(i);
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before loadCategories so the offline path can already show errorLayout.
        initViews(view);
        loadCategories();
    }

    private void initViews(View view){
        categoryRecycler = view.findViewById(R.id.sound_rv);
        viewPager = view.findViewById(R.id.sound_vp);
        errorLayout = view.findViewById(R.id.error_layout);
        retryText = view.findViewById(R.id.tv_retry_action);
        retryText.setOnClickListener(new PagerRetryClickListener(this));
    }

    final void loadCategories() {
        // When offline, the error layout appears, any loading indicator is hidden and a toast is
        // shown; no request is sent.
        if(!Tools.isNetworkConnected(getContext())){
            if(errorLayout!=null){
                errorLayout.setVisibility(View.VISIBLE);
            }
            LoadingHelper.getInstance().hide();
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }
        BaseHttp.requestSoundCategories(new PagerCategoryCallback(this));
    }

    void showCategories(List<BaseAudioBean.CategoryBean> categories) {
        if (categories == null) return;
        List<String> titles = new ArrayList<>();
        for (BaseAudioBean.CategoryBean category : categories) {
            if (category == null) continue;
            titles.add(category.title);
        }
        // A fresh adapter replaces any earlier one each time a response arrives.
        categoryAdapter = new CategoryListAdapter(getContext());
        categoryAdapter.setCategories(categories);
        categoryRecycler.setAdapter(categoryAdapter);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));
        categoryAdapter.setOnTabSelectListener(new CategoryTabSelectListener(this,categories));
        if(pages==null){
            pages = new ArrayList<>();
        }
        // The list is cleared before refilling so a repeated response does not append a second set
        // of pages.
        pages.clear();
        for(BaseAudioBean.CategoryBean category:categories){
            // Null categories get a page too, which keeps pages the same length as categories.
            pages.add(new SoundFragment().setCategory(category));
        }
        // With no host there is no child fragment manager to use, so the pager is left without an
        // adapter.
        if(getHost()!=null){
            pagerAdapter = new SoundPagerAdapter(getChildFragmentManager(), categories,pages);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page alive; for example, five categories
            // give a limit of 5, covering all five pages.
            viewPager.setOffscreenPageLimit(pages.size());
        }

    }

    /** 重置当前页的音效状态并停止播放 */
    public void stopPlayback() {
        // Any exception, such as an out-of-range index when there are no pages or a page that is
        // not a SoundFragment, is printed and swallowed.
        try {
            if (pagerAdapter != null) {
                SoundFragment fragment = (SoundFragment) pagerAdapter.getItem(currentPage);
                if (fragment != null) {
                    fragment.resetState();
                    // Playback stops only after a page is found, and resetState runs first.
                    if (AudioPlayHelper.getInstance().isPlaying()) {
                        AudioPlayHelper.getInstance().stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The user's VIP state changed: the sound pages redraw their VIP marks. */
    public void refreshVipState() {
        if (pages == null) {
            return;
        }
        for (Fragment page : pages) {
            // Pages whose sound adapter has not been built yet are skipped.
            if (page instanceof SoundFragment && ((SoundFragment) page).soundAdapter != null) {
                ((SoundFragment) page).soundAdapter.notifyDataSetChanged();
            }
        }
    }

    // 所属的音乐选择页面，用于更新VIP标识
    public MusicSelectFragment musicFragment;
    public void setMusicFragment(MusicSelectFragment fragment) {
        this.musicFragment = fragment;
    }
}
