/*
 * Full-screen vertical pager that previews a list of templates, one per page, and tracks the
 * player of one page at a time. The caller must call setData before the view is created, because
 * onViewCreated reads the list and the starting index. When a swipe settles, or 300 ms after
 * creation, dealScrollIdle finds the fragment for the current page, releases the previous player
 * through playerClose and asks the page to start. The page hands its player back through
 * playerStart, so the next switch or exit can release it. Back and key-up both go to dealBack,
 * which stops playback, resets shared editor state, reports viewing time and removes the fragment.
 */
package com.media.editor.video.template;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratalia.videoplayer.utils.VerticalViewPager;
import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.CourseLogger;
import com.media.editor.EditorStats;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.homepage.RecommendFragment;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateVpFragment extends Fragment implements KeyEventListener, BackPressListener {
    public static final String TAG = "TemplateVpFragment";
    private View rootView;
    private VerticalViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private MainActivity mMainActivity;
    private RecommendFragment temp_1;
    private VerticalVpCommentFragment temp_2;
    /**
     * Main-looper handler, used only for the delayed first dealScrollIdle.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * setData assigns the caller's own list object here, so changes the caller makes to it show up
     * after update().
     */
    private List<TemplateData> mList = new ArrayList<>();
    /**
     * getItem clears this once it has built the page for the current item, so only that first page
     * gets firstIn.
     */
    private boolean firstIn = true;
    public boolean autoPlay = true;
    /**
     * Before onViewCreated this is the page to open at. Afterwards it is the page last handled by
     * dealScrollIdle, or -1 until the first such call.
     */
    private int curIndex;
    private int item_now;
    private boolean dealBack_mark = false;
    private boolean allDataMark;
    View mGuideView;
    private ImageView mPointView;
    private ImageView mLineView;
    Animation guideAnim;
    Animation guideAnimLine;

    /**
     * The player, view, playback helper and page that are playing now. playerStart records them
     * and playerClose clears all four together.
     */
    private QHVCTextureView playView_here;
    private VideoPlayBack videoPlayBack_here;
    private QHVCPlayer qhvcPlayer_here;
    private TemplateVpFragmentItem templateVpFragmentItem_here;
    /**
     * Callback holder that is given this fragment in setData and null in dealBack.
     */
    private ISetTemplateVpFragment mISetTemplateVpFragment;



    /**
     * Must run before the view is created, because onViewCreated reads mList and curIndex.
     * curIndex should be a valid index into mList.
     */
    public void setData(MainActivity mMainActivity, ISetTemplateVpFragment mISetTemplateVpFragment, List<TemplateData> mList, int curIndex, boolean allDataMark) {
        this.mMainActivity = mMainActivity;
        this.mISetTemplateVpFragment =  mISetTemplateVpFragment;
        if(mISetTemplateVpFragment!=null){
            mISetTemplateVpFragment.setTemplateVpFragment(this);
        }

        this.mList = mList;
        this.curIndex = curIndex;
        this.allDataMark = allDataMark;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videovertical_template, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        mViewPager = (VerticalViewPager) this.rootView.findViewById(R.id.verticalviewpager);
        mGuideView = this.rootView.findViewById(R.id.guide_view);
        mPointView = (ImageView) this.rootView.findViewById(R.id.guide_point);
        mLineView = (ImageView) this.rootView.findViewById(R.id.guide_line);

        // the swipe guide is shown only once
        boolean showGuide = (boolean) PreferenceUtil.get(getContext(), "show_video_album_guide", true);
        // The preference is set to false as soon as the guide shows, so the guide appears on only
        // one entry even if it is never tapped.
        if (showGuide) {
            guideAnim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.video_album_guide_point);
            guideAnimLine = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.video_album_guide_line);
            mGuideView.setVisibility(View.VISIBLE);
            mPointView.startAnimation(guideAnim);
            mLineView.startAnimation(guideAnimLine);
            PreferenceUtil.put(getContext(), "show_video_album_guide", false);
            // Tapping the guide hides it and cancels both animations.
            mGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideView.setVisibility(View.GONE);
                    guideAnim.cancel();
                    guideAnimLine.cancel();
                }
            });
        }

        FragmentManager manager = getChildFragmentManager();
        mFragmentAdapter = new FragmentAdapter(manager);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setPageMargin(0);
        mViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        // Up to five pages on each side of the current one stay attached, which lets
        // dealScrollIdle find the current page among the pager's children.
        mViewPager.setOffscreenPageLimit(5);
        // Jump to the starting page without animation. Then set curIndex to -1, so the first
        // dealScrollIdle sees a different page and starts playback instead of returning early.
        mViewPager.setCurrentItem(curIndex, false);
        curIndex = -1;

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Playback changes only when a swipe comes to rest, not on each page selection.
            @Override
            public void onPageScrollStateChanged(int state) {
                CourseLogger.log("dbg02", "VerticalVpCommentFragment-onPageScrollStateChanged-state->"+state);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    dealScrollIdle();
                }
            }
        });

        AnimaManager.getInstance();

        // The listener is attached after setCurrentItem, so the opening jump reports no idle
        // state. This delayed call runs dealScrollIdle for the opening page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealScrollIdle();
            }
        },300);

    }

    /**
     * Runs when the pager settles. If curIndex already equals the current item at the first or
     * last page, the end-of-list toast shows. For example, on page 0, pulling down again leaves
     * curIndex 0 equal to current 0. With a one-item list both checks match and the toast shows
     * twice.
     */
    public void dealScrollIdle(){
        item_now = mViewPager.getCurrentItem();
        if (curIndex == 0 && curIndex == mViewPager.getCurrentItem()) {
            ToastUtils.show(ResourceUtil.getString(R.string.slide_to_the_end));
        }
        if (curIndex == mList.size() - 1 && curIndex == mViewPager.getCurrentItem()) {
            ToastUtils.show(ResourceUtil.getString(R.string.slide_to_the_end));
        }

        // With autoPlay off, only the toast logic runs and curIndex is not advanced.
        if (!autoPlay) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        int size = mList.size();
        // Same page as last time: it is already playing, so there is nothing to do.
        if (curIndex == currentItem) {
            return;
        }

        TemplateVpFragmentItem templateVpFragmentItem = mFragmentAdapter.getPrimaryItem();
        // curIndex is advanced before the child search. If the page is not found, another idle on
        // the same page returns at the check above.
        curIndex = currentItem ;
        int childCount = mViewPager.getChildCount();
        boolean findItem = false;
        // look up the page fragment whose view shows the current item
        for (int i = 0; i < childCount; i++) {

            View childAt = mViewPager.getChildAt(i);
            // Each page view carries its list index, and its tag holds the fragment that owns it.
            // The fragment is taken from the view whose index matches the current item.
            if(childAt instanceof TemplateItemRelative){
                TemplateItemRelative itemRelative = (TemplateItemRelative) childAt;
                int index_here = itemRelative.getIndex();
                if(index_here == currentItem){
                    findItem = true;
                    templateVpFragmentItem = (TemplateVpFragmentItem) itemRelative.getTag();
                    break;
                }
            }
        }
        // If the current page's view is not attached, the running player is left as it was.
        if(!findItem ){
            return;
        }

        CourseLogger.log("dbg02", "TemplateVpFragment-dealScrollIdle-99-curIndex->"+curIndex);
        // The previous page's player is released before the new page starts, so the *_here fields
        // never hold two players.
        playerClose();
        templateVpFragmentItem.startPlay();
    }


    /**
     * Releases whatever playerStart recorded: recycle the playback helper, stop rendering on the
     * view, stop and release the player, then let the page clear its own state. All four fields
     * are nulled, which makes needReplay return true. A second call finds only nulls and does
     * nothing.
     */
    public void playerClose(){
        if(videoPlayBack_here!=null){
            videoPlayBack_here.recycle();
        }
        if(qhvcPlayer_here!=null){
            if(playView_here!=null) playView_here.stopRender();
            qhvcPlayer_here.stop();
            qhvcPlayer_here.release();
        }
        if(templateVpFragmentItem_here!=null){
            templateVpFragmentItem_here.clearPlay();
        }
        qhvcPlayer_here = null;
        playView_here = null;
        videoPlayBack_here = null;
        templateVpFragmentItem_here = null;
    }

    /**
     * Only records the objects a page started with and starts nothing itself. A later playerClose
     * or dealBack tears them down.
     */
    public void playerStart(TemplateVpFragmentItem playerFragmentItem,QHVCPlayer qhvcPlayer, QHVCTextureView playView, VideoPlayBack videoPlayBack){
        this.templateVpFragmentItem_here = playerFragmentItem;
        this.qhvcPlayer_here = qhvcPlayer;
        this.playView_here = playView;
        this.videoPlayBack_here = videoPlayBack;
    }

    /**
     * True before any page has called playerStart and after every playerClose.
     */
    public boolean needReplay(){
        return qhvcPlayer_here==null;
    }

    public TemplateVpFragmentItem getCurTemplateVpFragmentItem() {
        return templateVpFragmentItem_here;
    }


    /**
     * FragmentStatePagerAdapter over mList. getItem builds each page as a TemplateVpFragmentItem.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        private TemplateVpFragmentItem mCurrentView;
        public TemplateVpFragmentItem curVerticalVpFragmentItem;
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount___b() {
            if(allDataMark){
                return mList.size();
            }else {
                return mList.size()+1;
            }
        }

        /**
         * Maps a pager position to a list index by modulo. Because getCount equals mList.size(),
         * positions 0..size-1 map to themselves. mList must not be empty, since modulo by zero
         * throws ArithmeticException.
         */
        public int getRealPosition(int position){
            return position % mList.size() ;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            position = getRealPosition(position);
            CourseLogger.log("dbg06", "FragmentAdapter-setPrimaryItem-position->"+position);
            super.setPrimaryItem(container, position, object);
        }

        public TemplateVpFragmentItem getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public Fragment getItem(int position) {
            position = getRealPosition(position);
            CourseLogger.log("dbg06", "FragmentAdapter-getItem-position->"+position);
            // Positions outside the list get a blank Fragment instead of a template page.
            if (position < 0 || position >= getCount()) {
                return new Fragment();
            } else {
                TemplateData vlog = getTemplateData(position);
                TemplateVpFragmentItem mTemplateVpFragmentItem = new TemplateVpFragmentItem();
                int size = mList.size();
                boolean allDataFlag = allDataMark;
                // Only the first page built for the pager's current item is marked firstIn.
                // Clearing the field keeps later pages from getting the flag.
                if(mViewPager.getCurrentItem()==position && firstIn){
                    mTemplateVpFragmentItem.firstIn = true;
                    firstIn = false;
                }
                mTemplateVpFragmentItem.setData(mMainActivity, TemplateVpFragment.this, vlog,position);
                return mTemplateVpFragmentItem;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = getRealPosition(position);
            TemplateVpFragmentItem item = (TemplateVpFragmentItem) super.instantiateItem(container, position);
            CourseLogger.log("dbg06", "FragmentAdapter-instantiateItem-position->"+position);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Positions past the end fall back to the last entry; with 3 items, position 4 returns item 2.
     * The position is written into the returned TemplateData itself, so the shared list entry
     * changes.
     */
    private TemplateData getTemplateData(int position) {
        TemplateData templateData ;
        if(position>=mList.size()){
            templateData = mList.get(mList.size()-1);
        }else {
            templateData = mList.get(position);
        }
        templateData .position = position;
        return templateData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Key-down is never consumed.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // When isOverSea is false, record a close event keyed by the selected template's type, but
        // only if that template is still in the list. Types other than the five checked record
        // nothing. Teardown then runs, and false leaves the key unconsumed.
        if (!MediaApplication.isOverSea()) {
            if (templateDataSel != null && mList != null && mList.size() >= 1 && mList.contains(templateDataSel)) {
                if (templateDataSel.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_close_count");
                } else if (templateDataSel.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_preview_close_count");
                } else if (templateDataSel.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_preview_close_count");
                } else if (templateDataSel.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_split_preview_close_count");
                } else if (templateDataSel.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_preview_close_count");
                }
            }
        }
        dealBack();
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, so the back press is consumed here. The generic close event is recorded
        // after teardown, whatever the template type.
        CourseLogger.log("dbg02", "VerticalVpCommentFragment-onBackPressed-01->");
        dealBack();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_close_count");
        }
        return true;
    }

    /**
     * Playback stops first, then global state is reset. removeFragment runs only while the
     * fragment is attached to an activity, and the callback holder is given null.
     */
    public void dealBack() {
        playerClose();
        CommonData.templateHaveWaterMark = true;
        if (getActivity() != null) {
            FragmentNavigator2.removeFragment(TemplateVpFragment.this);
        }
        if(mISetTemplateVpFragment!=null){
            mISetTemplateVpFragment.setTemplateVpFragment(null);
        }
        editor_context.getInstance().setTemplateEditing(false);
        editor_context.getInstance().setTemplatePreviewing(false);
        editor_context.getInstance().setTemplateId("");
        editor_context.getInstance().setTemplateName("");
        editor_context.getInstance().resetTemplateState();
        MediaTabHelper.reset();

        // pendingMillisB holds a start time in milliseconds, and 0 means nothing to report. The
        // duration is reported in whole seconds: a start 95,400 ms ago gives "95", and a template
        // duration of 15,000 gives "15". Resetting it to 0 afterwards keeps a second dealBack from
        // reporting again.
        if (EditorStats.pendingMillisB != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("duration", (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000 + "");
            if(templateDataSel!=null){
                map.put("cid", templateDataSel == null ? "" : (templateDataSel.id + ""));
                map.put("rc", templateDataSel == null ? "" : (templateDataSel.title + ""));
                map.put("t", templateDataSel == null ? "" : (templateDataSel.duration / 1000 + ""));
            }
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(mMainActivity, "qhme_vlog_preview_play_duration", map);
            }
            // The server report is sent even when isOverSea is true, and its callbacks ignore the
            // result.
            BaseHttp.reportStat("qhme_vlog_preview_play_duration", "", templateDataSel == null ? "" : (templateDataSel.id + ""), (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000 + "",
                    templateDataSel == null ? "" : templateDataSel.title, templateDataSel == null ? "" : (templateDataSel.duration / 1000 + ""), new HttpCallback() {
                        @Override
                        public void onFailure(int code, String error) {

                        }

                        @Override
                        public void onResponse(String json) {

                        }
                    });
            EditorStats.pendingMillisB = 0L;
        }
        // Listeners hear that the preview closed only after all the state above has been reset.
        EventBusHelper.post(new EventbusEvents.TemplatePreviewExitEvent());
    }

    /**
     * Receives this fragment from setData and null from dealBack.
     */
    public interface ISetTemplateVpFragment{
        void setTemplateVpFragment(TemplateVpFragment fragment);
    }

    /**
     * Template set through setCurrentTemp. It is read only for the close and duration statistics.
     */
    TemplateData templateDataSel;
    public void setCurrentTemp(TemplateData templateData){
        this.templateDataSel = templateData;
    }

    /**
     * Rebuilds the pages after the caller changes the shared list. The view must already exist,
     * because mFragmentAdapter is created in onViewCreated.
     */
    public void update() {
        mFragmentAdapter.notifyDataSetChanged();
    }


}
