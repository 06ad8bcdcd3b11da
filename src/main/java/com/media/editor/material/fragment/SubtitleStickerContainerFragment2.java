/*
 * Hosts the two-page subtitle editing panel: an edit page and a subtitle page. show() adds or
 * reveals the fragment with a bottom slide animation, and onViewCreated fills the tab titles right
 * away. It then defers adapter and title-bar setup to InitViewsTask. The pager adapter gets its
 * pages from the factory methods here, which also pass in the sticker listener and the classify
 * callback. Page selection, page creation and close are reported through
 * OnFragmentCreatedListener.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.fragment.StickerEditFragment;
import com.media.editor.material.adpter.SubtitleStickerPagerAdapter;
import com.media.editor.material.helper.StickerEncapsulationHelper;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.util.ResourceUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕编辑容器Fragment
 */
public class SubtitleStickerContainerFragment2 extends Fragment {

    private final String TAG = "FragmentSubtitleStickerContainer";
    
    private Context context;
    private RelativeLayout titleLayout;
    private TitleBarHolder titleBar;
    public NoScrollViewPager viewPager;
    private SmartTabLayout tabLayout;
    
    private RelativeLayout rootLayout;
    private View topView;

    private StickerEditFragment.StickerEditListener stickerListener;
    private StickerEncapsulationHelper classifyCallback;
    /**
     * Package-private so CloseClickListener2 can read it at click time; null means closes and page
     * creations are not reported.
     */
    OnFragmentCreatedListener listener;
    
    private SubtitleStickerPagerAdapter pagerAdapter;
    /**
     * Shared by reference with the pager adapter, so its two entries also fix the page count.
     */
    private List<String> tabTitles = new ArrayList<>();
    private boolean tabsInitialized = false;
    private FragmentManager fragmentManager;
    
    // 从外部设置的初始页面索引
    private int initialPage = -1;
    
    // 回调接口
    public interface OnFragmentCreatedListener {
        void onFragmentCreated(Fragment targetFragment);
        void onClose();
        void onPageSelected(int position);
    }
    
    /**
     * The arguments Bundle stays empty; all configuration comes through the setters, which must
     * run before the delayed view setup reads their values.
     */
    public static SubtitleStickerContainerFragment2 newInstance() {
        Bundle args = new Bundle();
        SubtitleStickerContainerFragment2 fragment = new SubtitleStickerContainerFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public void setStickerListener(StickerEditFragment.StickerEditListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    public void setClassifyCallback(StickerEncapsulationHelper classifyCallback) {
        this.classifyCallback = classifyCallback;
    }
    
    public void setInitialPage(int pageIndex) {
        this.initialPage = pageIndex;
    }
    
    // 显示方法
    public void show(FragmentManager fm, String tag, int containerViewId) {
        // The manager is kept only after a non-null check, so hide() does nothing until show() has
        // succeeded once.
        if(fm == null) return;
        this.fragmentManager = fm;
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        // A second show() on an already added instance only reveals it, so it is never added to
        // the container twice.
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(containerViewId, this, tag);
        }
        // commitAllowingStateLoss does not throw when the host state is already saved, but the
        // change may be lost if the host is recreated.
        ft.commitAllowingStateLoss();
    }
    
    public void hide() {
        if (fragmentManager == null) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        ft.remove(this);
        // The transaction holds both a remove and a hide, but it is committed only while the
        // fragment is added; otherwise it is discarded.
        if (isAdded()) {
            ft.hide(this);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only between onAttach and onDetach; it is null outside that window.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subtitle_sticker_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The tab titles are filled synchronously here because setupViewPager, run later by
        // InitViewsTask, hands the same list to the adapter.
        super.onViewCreated(view, savedInstanceState);

        // 初始化所有视图
        rootLayout = view.findViewById(R.id.rootView);
        topView = view.findViewById(R.id.top);
        tabLayout = view.findViewById(R.id.smartTablayout);
        viewPager = view.findViewById(R.id.vp);
        titleLayout = view.findViewById(R.id.rlTitle);
        
        
        // 设置ViewPager不可滑动
        viewPager.setNoScroll(true);

        // 初始化tab标题
        initTabTitles();

        // 延迟初始化后续组件
        ThreadUtils2.runDelayed(new InitViewsTask(this), 220);
    }

    /**
     * Clearing first keeps the list at exactly two entries if the view is created again. Index 0
     * is the edit page and index 1 is the subtitle page.
     */
    private void initTabTitles() {
        // 编辑和字幕两个Tab
        tabTitles.clear();
        tabTitles.add(ResourceUtil.getString(R.string.edit));
        tabTitles.add(ResourceUtil.getString(R.string.subtitle));

    }

    /**
     * Runs from InitViewsTask after the view lookups in onViewCreated, so viewPager, tabLayout and
     * tabTitles are already set.
     */
    final void setupViewPager() {
        // 使用新的适配器
        pagerAdapter = new SubtitleStickerPagerAdapter(getChildFragmentManager(), tabTitles);
        // This fragment becomes the adapter's fragment factory.
        pagerAdapter.setFragmentFactory(this);
        viewPager.setAdapter(pagerAdapter);
        
        // 设置页面变化监听器
        ContainerPageChangeListener pageChangeListener = new ContainerPageChangeListener(this);
        
        // The pager must be bound to the tab strip before the page listener is set on the strip.
        tabLayout.setViewPager(viewPager);
        // 页面变化只经TabLayout转发注册一次
        tabLayout.setOnPageChangeListener(pageChangeListener);
        
        // 设置初始页面（如果外部指定了）
        if (initialPage >= 0 && initialPage < tabTitles.size()) {
            // Only indices inside the title list are applied: with two titles, 0 or 1 jumps, while
            // the default -1 or a value such as 2 leaves the first page.
            viewPager.setCurrentItem(initialPage);
        }
    }

    /**
     * After this runs, the confirm button is the only visible title control, and it closes the
     * panel through listener.onClose.
     */
    final void setupTitleBar() {
        titleBar = new TitleBarHolder(titleLayout);
        // 隐藏标题文本
        titleBar.getTitleView().setVisibility(View.GONE);
        // 隐藏取消按钮
        titleBar.getCancelButton().setVisibility(View.GONE);
        // 设置确认按钮点击事件
        titleBar.getConfirmButton().setOnClickListener(new CloseClickListener2(this));
    }
    
    
    // Fragment 工厂方法
    public StickerEditFragment getStickerEditFragment() {
        // Each call builds a new page and attaches whatever sticker listener is set at that
        // moment.
        StickerEditFragment fragment = StickerEditFragment.newInstance();
        fragment.setListener(stickerListener);
        return fragment;
    }
    
    
    /**
     * Builds the subtitle page and links it both ways with a SubtitleHelper that wraps this
     * container. The page starts in delete mode, marked as having no subtitle added, and receives
     * the classify callback.
     */
    public FragmentSubtitleClassify createClassifyFragment() {
        SubtitleHelper subtitleManager = new SubtitleHelper(this);
        FragmentSubtitleClassify fragment = new FragmentSubtitleClassify();
        fragment.setSubtitleManager(subtitleManager);
        fragment.setMaterialCallback(classifyCallback);
        fragment.setDeleteMode(true);
        fragment.setHasSubtitleAdded(false);
        subtitleManager.setFragment((Fragment) fragment);
        // The listener is notified only on this path; the edit page from getStickerEditFragment is
        // not reported.
        if (listener != null) {
            listener.onFragmentCreated(fragment);
        }
        return fragment;
    }

    public void setOnFragmentCreatedListener(OnFragmentCreatedListener listener) {
        this.listener = listener;
    }
}
