/*
 * Builds the sound panel with two views: an online part, where categories fetched over HTTP fill a
 * ViewPager and a horizontal tab strip, and a list of locally scanned audio files. onViewCreated
 * wires the views, starts the category request and shows the online part, and
 * CategoryResponseCallback later calls showCategories or showNetError on the UI thread. Page
 * swipes and tab taps stay in step through PageChangeListener, TabClickListener and
 * ViewPagerTabSync, which all act on TabAdapter's selected flags. SoundDialogActions handles
 * cancel and confirm, and pauseSound stops playback in child SoundFragment pages.
 */
package com.media.editor.material.audio.sound;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import androidx.fragment.app.Fragment;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.audio.LocalAudioAdapter;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music.MusicDialogCallback;
import com.media.editor.material.audio.music.MusicPagerAdapter;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 音效对话框Fragment
 * <p>
 * 展示在线音效分类页面和本地音效列表，并支持两者切换。
 */


public class SoundDialogFragment extends BaseFragment {

    // 日志标识Tag
    public static final String TAG = "SoundDialogFragment";

    // UI组件 - 网络错误视图
    private View emptyView;// 网络加载失败时显示,点击重试

    // UI组件 - ViewPager及Tab
    ViewPager viewPager;      // 音效分类页面容器,用于展示不同分类的音效列表
    /**
     * Linked to the pager in showCategories, but both tab switches set it INVISIBLE, so the
     * visible tab strip is tabRecycler.
     */
    private TabLayout tabLayout;  // Tab布局容器，管理Tab页面
    RecyclerView tabRecycler; // Tab标签列表RecyclerView,展示音效分类列表

    /**
     * Optional; dismissCallback forwards to it only when it has been set.
     */
    private MusicDialogCallback musicCallback;

    // UI组件 - 音效列表
    private RecyclerView audioRecyclerView; // 本地音效RecyclerView,用于展示本地扫描到的音效文件

    // UI组件 - 导航按钮
    RadioButton onlineRadio;   // 在线音效Tab按钮,用于切换到网络音效页面
    RadioButton localRadio;    // 本地音效Tab按钮,用于切换到本地音效页面

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /** 初始化网络错误视图 */
        emptyView = view.findViewById(R.id.rlNetError);
        /** 初始化ViewPager及TabLayout */
        viewPager = view.findViewById(R.id.sound_vp);
        tabLayout = view.findViewById(R.id.sound_tl);
        // These views must be assigned before showOnlineTab runs below and before the category
        // response arrives, because both use them.
        tabRecycler = view.findViewById(R.id.tab_recycler);
        // 加载音效分类
        loadCategories();

        /** 设置"添加音乐特效"标题栏及取消/确认回调 */
        ChoiceBarView choiceBarView = new ChoiceBarView(view);
        // Cancel and confirm on this bar run SoundDialogActions, and both of them close this
        // fragment.
        choiceBarView.setCenterText(ResourceUtil.getString(R.string.add_music_effect))
                .setCenterTextColor("#FFFFFF")
                .setTextSizes(getContext(), 17, 16)
                .setBarBackgroundColor("#FF141414")
                .setChoiceListener(new SoundDialogActions(this));

        /**RecyclerView:展示本地音效列表 */
        audioRecyclerView = view.findViewById(R.id.audio_rv);
        // 设置本地音效列表的布局管理器和适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        audioRecyclerView.setLayoutManager(layoutManager);
        // A fixed size means changes to the adapter's contents do not trigger a new layout pass
        // for the RecyclerView itself.
        audioRecyclerView.setHasFixedSize(true);
        //设定本地音乐的适配器和数据源
        LocalAudioAdapter adapter = new LocalAudioAdapter(getContext(),
                ScanAudioHelper.getInstance().getAudioList());
        // The local list takes whatever ScanAudioHelper holds at this moment; this class never
        // reloads it.
        audioRecyclerView.setAdapter(adapter);


        /** 默认展示在线音效页面 */
        showOnlineTab();

        /** 设置Tab按钮 */
        RadioGroup tabGroup = view.findViewById(R.id.v_audio_bottom_button);
        // The Radio group is hidden, so the online/local switch is not visible, though its
        // listeners are still attached below.
        tabGroup.setVisibility(View.GONE);

        // 设置TAB页面切换的监听器
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

        /** 初始化在线音效Radio按钮 */
        onlineRadio = view.findViewById(R.id.rb_audio_btn_online);
        // 默认选中在线音效Tab
        onlineRadio.setChecked(true);
        // 设置在线音效Tab的点击事件，切换到在线音效页面
        onlineRadio.setOnClickListener(new OnlineTabClickListener(this));

        /** 初始化本地音效Radio按钮 */
        localRadio = view.findViewById(R.id.rb_audio_btn_local);
        // 设置本地音效Tab的点击事件，切换到本地音效列表
        localRadio.setOnClickListener(new LocalTabClickListener(this));
    }

    /**
     * Called when the view is created and again from RetryClickListener; each call sends a new
     * request with a fresh callback.
     */
    final void loadCategories() {
        BaseHttp.requestSoundCategories(new CategoryResponseCallback(this));
    }

    final void showNetError() {
        // Does nothing if onViewCreated has not yet found the view.
        if (emptyView == null)
            return;
        // 显示网络异常页面
        emptyView.setVisibility(View.VISIBLE);
        // 设置重试的点击事件，当用户点击时重新加载音效分类
        emptyView.setOnClickListener(new RetryClickListener(this));
    }

    /*
    展示音效分类列表和对应的页面
     */
    void showCategories(List<BaseAudioBean.CategoryBean> categories) {
        // An empty list still goes on and builds empty adapters.
        if (categories == null) return;
        List<String> titles = new ArrayList<>();
        for (BaseAudioBean.CategoryBean category : categories) {
            // Null entries add no title, but both the page adapter and TabAdapter receive the full
            // list, nulls included.
            if (category == null) continue;
            titles.add(category.title);
        }

        /**初始化ViewPager和适配器 viewPager 使用 MusicPagerAdapter 进行绑定*/
        MusicPagerAdapter adapter =
                new MusicPagerAdapter(getChildFragmentManager(),
                        titles, categories,this);
        // The pager is given the child fragment manager, which is where pauseSound later looks for
        // SoundFragment pages.
        viewPager.setAdapter(adapter);
        /**将 tabLayout 与 viewPager 关联*/
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //创建 TabAdapter，并将 categories 作为数据源。
        TabAdapter tabAdapter = new TabAdapter(categories);
        //将 tabRecycler 的适配器设置为 tabAdapter
        tabRecycler.setAdapter(tabAdapter);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);

        /**ViewPager 页面变化监听器
         * 当用户滑动 ViewPager 时，更新 TabRecycler 的滚动位置和选中状态。
         */
        viewPager.addOnPageChangeListener(new PageChangeListener(this, tabAdapter));

        /**设置 TabAdapter 的监听器
         *当用户点击 TabRecycler 中的 Tab 时，更新 ViewPager 的当前页面。
         */
        tabAdapter.setListener(new ViewPagerTabSync(this));

    }


    //展示网络音乐界面(viewPager),隐藏本地音乐列表界面
    final void showOnlineTab() {
        // Requires all four views from onViewCreated. It first runs before the categories arrive,
        // so the pager starts out empty.
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.INVISIBLE);
        tabRecycler.setVisibility(View.VISIBLE);
        audioRecyclerView.setVisibility(View.GONE);
    }

    //展示本地音乐列表界面,隐藏网络音乐界面(viewPager)
    final void showLocalTab() {
        // GONE frees the space used by the pager and the strip for the local list; tabLayout stays
        // INVISIBLE in both states.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.INVISIBLE);
        tabRecycler.setVisibility(View.GONE);
        audioRecyclerView.setVisibility(View.VISIBLE);
    }

    //根据audioId 获取音频对象
    public BaseAudioBean findAudioById(long audioId) {
        // SoundDialogActions passes EditFragment's shared offset as the id; the lookup uses this
        // fragment's current context.
        return AudioPlayerManager.getInstance().getAudioBean(getContext(), audioId, 0);
    }



    /**
     * The app went to the background: stop the effect preview and let the open sound pages show
     * their items as not playing.
     */
    public void pauseSound() {
        // getChildFragmentManager throws while the fragment is not attached, so this guard returns
        // first.
        if (!isAdded()) {
            return;
        }
        boolean stopped = false;
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof SoundFragment) {
                ((SoundFragment) page).stopPlaying();
                stopped = true;
            }
        }
        // The helper is stopped directly only when no SoundFragment page exists, and only if it
        // reports that it is playing.
        if (!stopped && AudioPlayHelper.getInstance().isPlaying()) {
            AudioPlayHelper.getInstance().stop();
        }
    }

    public void setMusicCallback(MusicDialogCallback callback) {
        this.musicCallback = callback;
    }

    public void dismissCallback() {
        // Does nothing when no callback has been set.
        if (musicCallback != null) {
            musicCallback.onDismiss();
        }
    }




    /**
     * Receives a tab index after a tap on the strip; ViewPagerTabSync implements it to move the
     * pager.
     */
    interface TabSelectListener {
        void selectTab(int index);
    }

    /**
     * TAB适配器
     * 处理Tab的选中状态和点击事件
     */
    class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
        //存储Tab项的数据列表
        List<BaseAudioBean.CategoryBean> categories;
        //追踪每个Tab项的选中状态
        List<Boolean> selected = new ArrayList<>();
        //监听Tab项被选中事件
        TabSelectListener listener;

        /**
         * Creates one false flag per category, nulls included, then marks index 0; for example,
         * three categories give [true, false, false]. An empty list leaves nothing selected. The
         * list must not be null, because the loop iterates over it directly.
         */
        public TabAdapter(List<BaseAudioBean.CategoryBean> categories) {
            this.categories = categories;
            for (BaseAudioBean.CategoryBean category : categories) {
                //初始时所有Tab都未选中 false
                selected.add(false);
            }
            // 默认选中第一个Tab
            if (!selected.isEmpty()) {
                selected.set(0, true);
            }
            notifyDataSetChanged();
        }

        public TabAdapter setListener(TabSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 根据选中的pos,刷新TAB项的选中状态
         * @param tabPos
         */
        public void updateSelection(int tabPos) {
            // Leaves exactly one flag true when tabPos is in range, and clears every flag when it
            // is not. For example, tabPos 2 over four tabs gives [false, false, true, false]. All
            // rows are redrawn afterwards.
            for (int i = 0; i < selected.size(); i++) {
                if (i == tabPos) {
                    selected.set(i, true);
                } else {
                    selected.set(i, false);
                }
            }
            notifyDataSetChanged();
        }

        @Override //创建RecyclerView Item视图持有者对象
        @NonNull
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_rv_sound_tab, parent, false);
            return new TabViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            // A null entry binds nothing, so a recycled row keeps whatever it showed last.
            BaseAudioBean.CategoryBean category = categories.get(position);
            if (category == null) return;
            holder.title.setText(category.title); //设定TAB title
            // The paint is changed in place, so fake bold follows the selection on every bind.
            TextPaint tp = holder.title.getPaint();
            //设定选中的item，会有选中图标,文字会高亮,加粗
            holder.selectIcon.setVisibility(
                    selected.get(position) ? View.VISIBLE : View.INVISIBLE);
            // Selected titles are opaque white; the others are white with an alpha of 0x66.
            holder.title.setTextColor(
                    selected.get(position) ? Color.parseColor("#FFFFFFFF")
                            : Color.parseColor("#66FFFFFF"));
            tp.setFakeBoldText(selected.get(position)); //文字加粗
            // Each bind attaches a new listener that captures this position, so the redraw in
            // updateSelection refreshes it as well.
            holder.itemView.setOnClickListener(new TabClickListener(this, position));
            //有角标时展示分类角标图片
            if (!category.flag.isEmpty()) {
                // A non-empty flag is loaded by Picasso as the badge image; an empty flag hides
                // the badge.
                Picasso.with(getContext()).
                        load(category.flag).into(holder.signImage);
                holder.signImage.setVisibility(View.VISIBLE);
            } else {
                holder.signImage.setVisibility(View.GONE);
            }
        }

        /**
         * Holds the title, selection icon and badge views of one tab row, found once when the
         * holder is created.
         */
        class TabViewHolder extends RecyclerView.ViewHolder {

            TextView title;        // 分类标题文本
            ImageView selectIcon;  // 选中状态指示图标
            ImageView signImage;   // 分类角标图标

            public TabViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tab_title);       // 设置标题文本
                selectIcon = itemView.findViewById(R.id.select_img); // 设置选中图标
                signImage = itemView.findViewById(R.id.tab_sign);    // 设置标记图标
            }
        }
    }




}
