/*
 * Bottom editing panel with tabs for filter, picture quality, an optional light-effect page and
 * mosaic; each page is a child fragment that is created on first request and then cached. Callers
 * configure it through setFilterParams, setQualityParams, setData, setCallbacks, setCoverProvider
 * and setStartTab before the pages are built, because the page factories read those fields only
 * once. While open, it hosts intensity and keyframe sub-panels in its own child FragmentManager.
 * It calls monitorUndoRedo with false when its view is created and with true on commit and
 * destroy. On confirm, commitChanges asks each page to apply its edits and refreshes the effects
 * of every clip.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.mainedit.PlaceholderFragment;
import com.media.editor.material.KeyframeFragment;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.fragment.FrameAdjustDialogFragment;
import com.media.editor.material.fragment.LightEffectFragment;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.lut.LutCallback;
import com.media.editor.material.lut.LutListener;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.widget.SeekBarLayoutView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class MeihuaFragment extends BaseEditFragment implements LutCallback, NewLutFragment.IntensityListener {
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    public static MeihuaFragment instance;
    public static final String TAG = "bf";
    /** Tag of the interlude colour panel (MeihuaDialogFragment) opened from the clip pop. */
    public static final String TAG4 = "MeihuaDialogFragment";
    public static final String KEY_DATA = "data";
    /**
     * Page positions. initTabTitles yields only three entries when the light-effect tab is left
     * out, so position 2 then holds mosaic and TAB_PIXELATION has no page.
     */
    public static final int TAB_EFFECT  = 0;
    public static final int TAB_QUALITY  = 1;
    public static final int TAB_TEMPLATE  = 2;
    public static final int TAB_PIXELATION  = 3;//美化页面中，像素模块在一个tab中
    /**
     * Main-thread handler shared with BeautifyClickListener for the delayed editor refresh;
     * removeCallbacksAndMessages(null) on it cancels that refresh.
     */
    Handler handler =new Handler(Looper.getMainLooper());
    protected ArrayList<String> tabTitles;
    Fragment currentFragment;
    /**
     * Stays -1 until onViewCreated copies startTab into it; handleScrollIdle logs it but reads the
     * pager's own current item.
     */
    private int currentIndex =-1;
    private NoScrollViewPager viewPager;
    private MainPageAdapter pagerAdapter;
    private int startTab = TAB_EFFECT;
    private SmartTabLayout tabLayout;
    private RelativeLayout titleLayout;
    /**
     * Holds whatever setHeight receives; getHeight returns it unchanged.
     */
    private int position;

    /**
     * Playback time from setData; it is passed to the mosaic page and used for the seek when that
     * page settles.
     */
    private long curTime;
    private PIPVideoSticker pipSticker;
    private SubtitleView subtitleView;
    private int index;
    private MaterialSource inf;
    private PixelationFragment2 pixelationFragment;
    private Runnable runableCancel;


    public MeihuaFragment() {
        // Titles are built in the constructor, and their count fixes the pager's page count for
        // the life of this instance.
        initTabTitles();
    }

    public void initTabTitles(){
        tabTitles = new ArrayList<>();
        tabTitles.add(ResourceUtil.getString(R.string.filter));
        tabTitles.add(ResourceUtil.getString(R.string.huazhi));
        // Overseas builds show the light-effect tab only when cloud config enables it, which gives
        // three tabs instead of four when it is off.
        if(MediaApplication.isOverSea()){
            if(CloudConfig.isLightEffectEnabled()){
                tabTitles.add(ResourceUtil.getString(R.string.light_effect));
            }
        }else{
            tabTitles.add(ResourceUtil.getString(R.string.light_effect));
        }
        tabTitles.add(ResourceUtil.getString(R.string.mosaic));
    }

    /**
     * Reuses the static instance; attached is true only on the call that creates it and false on
     * every later call that returns the existing one.
     */
    public static MeihuaFragment getInstance() {
        if (instance == null) {
            instance = new MeihuaFragment();
            instance.attached = true;
        } else {
            instance.attached = false;
        }
        return instance;
    }

    @Override
    public void setHeight(int position) {
        this.position = position;
    }

    @Override
    public int getHeight() {
        return position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_bottom_meihua_fragment;
    }

    /**
     * Must run before the filter page is first created, since createFilterFragment copies these
     * values once and returns the cached page afterwards.
     */
    public void setFilterParams(boolean global, int clipIndex,
                                FrameSlideListener filterSlide, LutListener filterCallback) {
        filterGlobal = global;
        this.filterClipIndex = clipIndex;
        this.filterSlide = filterSlide;
        this.filterLutListener = filterCallback;
    }

    /**
     * Same ordering rule as setFilterParams, applied to the quality page built by
     * createQualityFragment.
     */
    public void setQualityParams(boolean global, int clipIndex,
                                 FrameSlideListener qualitySlide, LutListener qualityCallback) {
        qualityGlobal = global;
        qualityClipIndex = clipIndex;
        this.qualitySlide = qualitySlide;
        qualityLutListener = qualityCallback;
    }



    @Override
    public void onReset() {

    }

    /**
     * Every page's confirm call runs because each check is a separate if; updated ends up true if
     * any one reports a change, and the light-effect page counts as changed whenever it has a
     * selected id.
     */
    public void commitChanges() {
        boolean updated =false;
        if(pixelationFragment !=null && pixelationFragment.confirm()) {
            updated = true;
        }
        if (frameAdjustFragment != null && frameAdjustFragment.confirmChanges()) {
            updated = true;
        }
        if (lutFragment != null && lutFragment.submitSelection()) {
            updated = true;
        }
        if (lightEffectFragment != null && lightEffectFragment.hasSelectedId()) {
            updated = true;
        }
        // Runs whether or not anything changed, so the clip refresh below is the only step that
        // depends on updated.
        EditorController.getInstance().monitorUndoRedo(true, true);
        if (updated) {
            // The panel's changes can touch every clip, so each clip's effect timeline is rebuilt.
            for (MediaData clip : EditorController.getInstance().getClipList()) {
                editor_context.getInstance().refreshEffects(clip);
            }
        }
    }

    private Runnable confirmRunnable;

    /**
     * Must precede creation of the mosaic page, which receives these runnables once when it is
     * built.
     */
    public void setCallbacks(Runnable runnable,Runnable runnableCancel) {
        this.confirmRunnable=runnable;
        this.runableCancel=runnableCancel;
    }

    private void cancelMark(boolean delay){
        CourseLogger.log("wjw02","MeihuaFragment-cancel-01-removeMark->"+delay);
        handler.removeCallbacksAndMessages(null);
        dismiss();
        CourseLogger.log("wjw02","MeihuaFragment-cancel-99->");
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        return true;
    }

    /**
     * Because this returns false, onViewCreated always wires the confirm button instead of hiding
     * it.
     */
    public boolean isTouchAble() {
        return false;
    }

    /**
     * Writes startTime, which each keyframe sub-panel receives; curTime is set only through
     * setData.
     */
    public void setCurTime(long time) {
        this.startTime = time;
    }

    /**
     * Read once in onViewCreated to choose the first page shown, so it has an effect only if
     * called before the view is created.
     */
    public void setStartTab(int tab) {
        this.startTab = tab;
    }

    private int filterClipIndex;
    private boolean filterGlobal;
    private FrameSlideListener filterSlide;
    private LutListener filterLutListener;
    /**
     * Package-private so that BeautifyClickListener can check and clear its VIP effect use.
     */
    LightEffectFragment lightEffectFragment;

    /**
     * Mode 0 opens an IndependentSeekFragment and any other mode opens a KeyframeFragment, each
     * added to the child container with a back-stack entry. A non-null field means that panel is
     * already open, and the request is ignored until onSeekDone clears the field.
     */
    @Override
    public void onIntensityChanged(final int lutId, final int progress, final boolean isSpring, final boolean isQuality, final IndependentSeekFragment.Callback callback, final int mode) {
        if (mode==0) {
            if (newLutFragment != null) return;
            newLutFragment = IndependentSeekFragment.newInstance(lutId, progress, isSpring, isQuality);//编辑页 底部 画质、特效 弹窗fragment
            newLutFragment.setCallback(callback);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            transaction.add(R.id.fragmentContainer, newLutFragment, IndependentSeekFragment.class.getSimpleName());
            transaction.addToBackStack(IndependentSeekFragment.class.getSimpleName());
            // commitAllowingStateLoss lets the panel open even after the fragment's state has been
            // saved, at the cost of losing this transaction if that state is restored.
            transaction.commitAllowingStateLoss();
        }else {
            if (ceFragment != null) return;
            ceFragment = KeyframeFragment.newInstance(lutId, progress, isSpring, isQuality);//编辑页 底部 画质、特效 弹窗fragment
            // The callback receives the keyframe panel before the panel is configured on the lines
            // below.
            if (callback!=null) {
                callback.onAttached(ceFragment);
            }
            ceFragment.setLutCallback(callback);
            ceFragment.setStartTime(startTime);
            ceFragment.setMode(mode);
            // The filter clip's beginTime becomes the panel's source offset; when no clip is found
            // at filterClipIndex, the offset is left unset.
            MediaData clip = editor_context.getInstance().getClip2(filterClipIndex);
            if (clip != null ) {
                ceFragment.setSourceOffset(clip.beginTime);
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            transaction.add(R.id.fragmentContainer, ceFragment, KeyframeFragment.class.getSimpleName());
            transaction.addToBackStack(KeyframeFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the open sub-panel by its class-name tag and clears the field so that the next
     * intensity request can open a new one; the field is cleared even when no fragment with that
     * tag was found.
     */
    @Override
    public void onSeekDone(int mode) {
        if (mode ==0) {
            Fragment fragment = fragmentManager.findFragmentByTag(IndependentSeekFragment.class.getSimpleName());
            if (fragment !=null){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            newLutFragment =null;
        }else {
            Fragment fragment = fragmentManager.findFragmentByTag(KeyframeFragment.class.getSimpleName());
            if (fragment !=null){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            if (ceFragment!=null){
                // onDestroy is called on the panel directly, while the removal committed above
                // runs asynchronously.
                ceFragment.onDestroy();
            }
            ceFragment =null;
        }
    }

    /**
     * Forwards the flag to the filter page's scrollToAdjacent and does nothing before that page
     * exists.
     */
    @Override
    public void setApplyEnabled(boolean cancel) {
        if (lutFragment!=null) {
            lutFragment.scrollToAdjacent(cancel);
        }
    }

    /**
     * Pager adapter over the title list; the page count equals the number of titles, and each page
     * comes from getItemByIndex, which returns cached fragments.
     */
    public class MainPageAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private ArrayList<String> titles;

        public MainPageAdapter(Context mContext, FragmentManager fm, ArrayList<String> mPageTitle ) {
            super(fm);
            this.titles = mPageTitle;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the title list yields an empty title instead of propagating the
            // exception.
            try{
                return titles.get(position);
            }catch (Exception e){
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int i) {
            CourseLogger.log("wjw02","MainPageAdapter-getItem-index->"+i);
            return getItemByIndex(i);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    public Fragment getItemByIndex(int index) {
        CourseLogger.log("wjw02","MeihuaFragment-getItemByIndex-index->"+index);
        switch (index){
            case TAB_EFFECT:{
                return createFilterFragment();
            }
            case TAB_QUALITY:{
                return createQualityFragment();
            }
            // Position 2 follows the same rule as initTabTitles: it is the light-effect page
            // unless the app is overseas with that effect disabled, in which case it is mosaic.
            case TAB_TEMPLATE:{
                if(MediaApplication.isOverSea()){
                    if(CloudConfig.isLightEffectEnabled()){
                        return createLightFragment();
                    }else{
                        return createPixelationFragment();
                    }
                }else{
                    return createLightFragment();
                }
            }
            case TAB_PIXELATION:{
                return createPixelationFragment();
            }

            // Any index that matches no tab gets a PlaceholderFragment labelled with that index.
            default:{
                PlaceholderFragment fragment=new PlaceholderFragment();
                fragment.setData(""+index,-1);
                return fragment;

            }
        }
    }

    /**
     * 特效渲染
     */
    private NewLutFragment lutFragment;

    public void setCoverProvider(NewLutFragment.CoverProvider coverProvider) {
        this.coverProvider = coverProvider;
    }

    private NewLutFragment.CoverProvider coverProvider;

    /**
     * Built once and then returned from the cache, so filter parameters or a cover provider set
     * later never reach it; the index from setData is passed as the last setup argument.
     */
    private Fragment createFilterFragment() {
        if (lutFragment!=null) return lutFragment;
        lutFragment= NewLutFragment.getInstance();
        lutFragment.setListener(this);
        lutFragment.setCoverProvider(coverProvider);
        lutFragment.setup(filterSlide, filterClipIndex, filterGlobal, filterLutListener,index);
        return lutFragment;
    }

    private boolean qualityGlobal;
    private int qualityClipIndex;
    private FrameSlideListener qualitySlide;
    private LutListener qualityLutListener;

    /**
     * 画质调节
     */
    private FrameAdjustDialogFragment frameAdjustFragment;

    /**
     * Needs seekBarLayout, which onViewCreated finds before it sets the pager adapter, so the
     * layout is known by the time the pager requests this page.
     */
    private Fragment createQualityFragment() {
        if (frameAdjustFragment!=null) return frameAdjustFragment;
        frameAdjustFragment= FrameAdjustDialogFragment.getInstance();
        frameAdjustFragment.setIntensityListener(this);
        frameAdjustFragment.setSeekBarLayout(seekBarLayout);
        frameAdjustFragment.setClip(qualityClipIndex, qualityGlobal);
        frameAdjustFragment.bindControllers(qualitySlide, qualityLutListener);
        return frameAdjustFragment;
    }

    /**
     * Takes no parameters from the panel, unlike the other pages; only the instance is cached.
     */
    private Fragment createLightFragment() {
        if (lightEffectFragment == null) {
            lightEffectFragment = LightEffectFragment.newInstance();
        }
        return lightEffectFragment;
    }

    /**
     * Receives the setData values and the setCallbacks runnables once, when it is first created.
     */
    private Fragment createPixelationFragment() {
        if (pixelationFragment!=null) return pixelationFragment;
        pixelationFragment=PixelationFragment2.getInstance();
        pixelationFragment.setData(curTime, pipSticker, subtitleView, index, inf);
        pixelationFragment.setCallbacks(confirmRunnable,runableCancel);
        CourseLogger.log("wjw02","190512px-MeihuaFragment-showVideoPixelation-curTime_Pixelation->"+curTime +"-sticker_Pixelation->"+pipSticker
                +"-subView_Pixelation->"+subtitleView +"-index->"+index +"-inf_Pixelation->"+inf +
                "-runable_Pixelation->"+confirmRunnable +"-runableCancel_Pixelation->"+runableCancel  );
        return pixelationFragment;

    }

    private SeekBarLayoutView seekBarLayout;

    /**
     * Host editor fragment; its preview view's touch flag follows the filter tab, and the confirm
     * and page-change listeners use it to hide the VIP badge.
     */
    public EditFragment bottomFragment;
    /**
     * Package-private, like tabListener, so that TabPageChangeListener can drive both on page
     * changes.
     */
    TouchAbleListener touchListener;
    TabVisibilityListener tabListener;
    private long startTime = 0;
    private FragmentManager fragmentManager;
    private IndependentSeekFragment newLutFragment;
    private KeyframeFragment ceFragment;

    public void setTouchListener(TouchAbleListener bottomFragment) {
        this.touchListener = bottomFragment;
    }

    public void setTabListener(TabVisibilityListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * After the base dismiss, touch, preview touch and the bottom bar are each turned off, but
     * only where the matching reference was provided.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (touchListener !=null) {
            touchListener.setTouchEnabled(false);
        }
        if (bottomFragment !=null) {
            bottomFragment.getPreviewView().setTouchAble(false);
        }
        if (tabListener !=null) {
            tabListener.setBottomBarVisible(false);
        }
    }

    /**
     * Clearing the static instance makes the next getInstance build a fresh panel; the
     * monitorUndoRedo(true, true) call matches the one in commitChanges, so it also happens when
     * the panel closes without a confirm.
     */
    @Override
    public void onDestroy() {
        instance = null;
        EditorController.getInstance().monitorUndoRedo(true, true);
        super.onDestroy();
    }

    /**
     * These values are used when the mosaic page is first created, and curTime is also used for
     * the seek in handleScrollIdle.
     */
    public void setData(long curTime, PIPVideoSticker pipVideoSticker, SubtitleView subtitleView, int index, MaterialSource inf) {
        this.curTime=curTime;
        this.pipSticker=pipVideoSticker;
        this.subtitleView=subtitleView;
        this.index=index;
        this.inf=inf;
    }

    /**
     * The child manager is captured here because onIntensityChanged and onSeekDone use it; before
     * onCreate it is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The inherited flags are set before super.onViewCreated is called, so their values are
        // already in place when the base setup runs.
        EditorController.getInstance().monitorUndoRedo(false, true);
        skipPlayerSetup=true;
        fullHeight = true;
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(false);
        viewPager=view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        titleLayout =view.findViewById(R.id.rlTitle);
        seekBarLayout= view.findViewById(R.id.externalSeekLayoutView);
        TitleBarHolder titleBarHolder=new TitleBarHolder(titleLayout);
        titleBarHolder.getTitleView().setVisibility(View.GONE);//标题隐藏
        titleBarHolder.getCancelButton().setVisibility(View.GONE);//取消按钮隐藏
        if (isTouchAble()) {
            titleBarHolder.getConfirmButton().setVisibility(View.GONE);
        }else {
            titleBarHolder.getConfirmButton().setOnClickListener(new BeautifyClickListener(this));
        }
        viewPager.setNoScroll(true);
        pagerAdapter = new MainPageAdapter(getContext(), getChildFragmentManager(),tabTitles);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        // The page-change listener is attached only at the end, so the starting page's touch, bar
        // and statistics state is applied by hand on the lines below.
        currentIndex =startTab;
        viewPager.setCurrentItem(currentIndex,false);
        if (tabListener != null) {
            if (bottomFragment != null) {
                bottomFragment.getPreviewView().setTouchAble((currentIndex == TAB_EFFECT));
            }
            // Preview touch is set only when tabListener is present, and both it and the bottom
            // bar are on only for the filter tab.
            tabListener.setBottomBarVisible((currentIndex == TAB_EFFECT));
        }
        if (touchListener != null) {
            // The filter and quality tabs enable touch; every other tab disables it.
            if (currentIndex ==TAB_EFFECT||currentIndex ==TAB_QUALITY) {
                touchListener.setTouchEnabled(true);
            } else {
                touchListener.setTouchEnabled(false);
            }
        }
        trackTabEvent(currentIndex);
        viewPager.setPageMargin(0);//pager之间的间距
        viewPager.setPageMarginDrawable(new ColorDrawable(this.getResources().getColor(android.R.color.holo_green_dark)));//设定间距之间的drawable
        // A limit of 3 keeps up to three pages on each side alive, so with at most four tabs every
        // page stays created once built.
        viewPager.setOffscreenPageLimit(3);//设定预加载item数量
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Maps a tab constant to its statistics key; indexes outside 0 to 3 send no event.
     */
    final void trackTabEvent(int index) {
        Context context = getContext();
        switch (index) {
            case TAB_EFFECT:
                StatisticsHelper.onEvent(context, "qhme_video_edit_effect_auxfilter");
                break;
            case TAB_QUALITY:
                StatisticsHelper.onEvent(context, "qhme_video_edit_quality");
                break;
            case TAB_TEMPLATE:
                StatisticsHelper.onEvent(context, "qhme_video_start_material");
                break;
            case TAB_PIXELATION:
                StatisticsHelper.onEvent(context, "qhme_video_pixelation_click");
                break;
        }
    }

    public void handleScrollIdle(){
        CourseLogger.log("wjw02","MeihuaFragment-dealScrollIdle-01-curIndex->"+currentIndex);
        // Uses the pager's current item rather than currentIndex, which is set only in
        // onViewCreated.
        int pageIndex = viewPager.getCurrentItem();

        // The last position is the pixelation page, and position 2 turns the player off only
        // when it holds the light-effect tab.
        if(pageIndex<tabTitles.size() && pageIndex>=0){
            if(pageIndex== tabTitles.size() - 1){
                // Moves the player 20 past the stored time when the mosaic page settles, for
                // example from 1000 to 1020.
                PlayerLayoutControler.getInstance().seekTo(curTime+20);
                if(pixelationFragment !=null){
                    pixelationFragment.updateSelection(true);
                }
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_pixelation_click");
            }else {
                if(pixelationFragment !=null){
                    pixelationFragment.updateSelection(false);
                }
            }

            if(pageIndex==2 && pageIndex != tabTitles.size() - 1){
                setPlayerState(false);
            }else{
                setPlayerState(true);
            }


            // Any exception from getPreviewView or setTouchAble is caught here and only printed.
            try {
                if(bottomFragment != null){
                    if(pageIndex== 0){
                        bottomFragment.getPreviewView().setTouchAble(true);
                    } else {
                        bottomFragment.getPreviewView().setTouchAble(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            CourseLogger.log("wjw02","MeihuaFragment-dealScrollIdle-99-curIndex->"+currentIndex);
        }

    }

    /**
     * Forwards the player position to the open keyframe panel and does nothing when no keyframe
     * panel is open.
     */
    public void updateStickerTime(int currentTime, long globalTime) {
        if(ceFragment!=null){
            ceFragment.onPositionChanged(currentTime,globalTime);
        }
    }


    /**
     * Host hook that turns touch on for the filter and quality tabs and off elsewhere or on
     * dismiss.
     */
    public interface TouchAbleListener {
        void setTouchEnabled(boolean b);
    }

    /**
     * Host hook that shows the bottom bar only on the filter tab and hides it on dismiss.
     */
    public interface TabVisibilityListener {
        void setBottomBarVisible(boolean b);
    }

}
