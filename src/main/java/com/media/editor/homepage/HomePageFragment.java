/*
 * Hosts the home screen's tab pager and links it to the activity's bottom bar. init must build
 * rootView before the fragment is added; onViewCreated then binds the pager and the upload views
 * and selects tab 0. selectTab moves the pager, records the static selectedTab and, for taps, logs
 * analytics. It also runs a stay timer in EditorStats.pendingMillisA: the timer starts when tab 1
 * (discover) is shown, and when the user switches to tab 0, 2 or 3 the time is reported in seconds
 * and the timer cleared. Event-bus handlers, registered from onCreate to onDestroy, redirect to
 * tab 1, drive a VideoUploadPresenter and show its progress dialog.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.EditorStats;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.aialbum.AiAlbumManager;
import com.media.editor.bottom.BaseBottomFragment;
import com.media.editor.bottom.HomePageAdapter;
import com.media.editor.bottom.TabSelectionBroadcaster;
import com.media.editor.detailpage.DetailFragment;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.ReceivePageHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.VideoUploadPresenter;
import com.media.editor.http.BaseHttp;
import com.media.editor.mainedit.BaseFragment_MainEdit;
import com.media.editor.material.bean.VideoFromTypeEnum;
import com.media.editor.pc.PCMsgManager;
import com.media.editor.redpacket.RedPacketFloatHelper;
import com.media.editor.upload.UploadConfig2;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.UploadProgressDialog;
import com.media.editor.widget.TabTitleView;
import com.media.editor.widget.WebViewFragment;

import common.logger.Logger2;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TabTitleView.OnTabClickListener{
    /**
     * Process-wide and -1 until the first selectTab; onResume and onHiddenChanged restart the
     * discover timer when it is 1.
     */
    public static int selectedTab = -1;
    public static boolean isUploading = false;
    public static boolean isDraftLoaded = false;
    /**
     * Set when a page asks home to pick the bottom tab again on return (MainActivity.onResume reads
     * MainEditFragment.gotoTab1-3 then clears it); needShowBottom also shows the bottom bar.
     */
    public static boolean needSelectTab = false;
    public static boolean needShowBottom = false;
    /**
     * Bound in onViewCreated, so onTabSelected ignores taps that arrive before then.
     */
    ViewPager viewPager;
    HomePageAdapter bottomPagerAdapter;
    /**
     * Supplied by setMainEditFragment; onHiddenChanged and setMainEditHidden forward show and hide
     * to it when it is set.
     */
    BaseFragment_MainEdit mainEditFragment;

    FrameLayout containerLayout;
    private View rootView;
    /**
     * Looked up by id in the activity's fragment manager during init; it can be null, so each use
     * checks it.
     */
    BaseBottomFragment bottomBarFragment;
    private FrameLayout bottomLayout;
    private View addIconView;
    private View pcNotificationView;
    /**
     * Created in onViewCreated, which the lifecycle runs before onResume, where refresh is called
     * without a null check.
     */
    RedPacketFloatHelper redPacketView;
    private ProgressBar uploadProgress;
    private TextView uploadStateText;
    private RelativeLayout uploadProgressLayout;

    /**
     * Created on the first UploadVideoInfoEvent and reused afterwards; UploadStateEvent only shows
     * a dialog once it exists.
     */
    private VideoUploadPresenter uploadHelper;
    /**
     * Kept so a second state event while the dialog is showing does not open another one.
     */
    private UploadProgressDialog uploadDialog;

    public void setMainEditFragment(BaseFragment_MainEdit fragment){
        this.mainEditFragment = fragment;
    }
    public BaseFragment_MainEdit getMainEditFragment(){
        return mainEditFragment;
    }

    /** The creation (main edit) tab's fragment, as getMainEditFragment(). */
    public BaseFragment_MainEdit getFragment(){
        return mainEditFragment;
    }

    /**
     * Subscriptions last from onCreate to onDestroy, longer than the view, so the handlers check
     * the views they touch for null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is only set by init, so that must be called before the fragment is
        // added, otherwise this returns null and no view is created.
        return rootView;
    }

    /**
     * The pager must be set up before selectTabInternal, which calls setCurrentItem; initViewPager
     * shows page 1 and the call then moves to tab 0 as a non-user switch, which only logs the
     * recommend event.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pcNotificationView = view.findViewById(R.id.v_pc_msg_notification);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        containerLayout = (FrameLayout) view.findViewById(R.id.layout_container_in);
        uploadProgress = view.findViewById(R.id.pb_video_upload);
        uploadStateText = view.findViewById(R.id.tv_upload_video_state);
        uploadProgressLayout = view.findViewById(R.id.rl_video_upload_pb);

        initViewPager();
        selectTabInternal(0, false);
        if (bottomBarFragment != null) {
            bottomBarFragment.setSelectedTab(0, true);
        }
        redPacketView = new RedPacketFloatHelper();
        // The activity is set before bindView so the helper can use it while binding.
        redPacketView.activity = getActivity();
        redPacketView.bindView((ImageView) view.findViewById(R.id.iv_red_packet_floating));
    }

    /**
     * Reads the pager itself, which can differ from getCurrentTab: the upload handlers move the
     * pager to 1 without touching selectedTab.
     */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }
    public ViewGroup getContainer(){
        return containerLayout;
    }
    /**
     * context must be a FragmentActivity, or the cast for the bottom-bar lookup throws; the layout
     * is inflated with no parent and attached when onCreateView returns it.
     */
    public void init(Context context, BaseBottomFragment fragment) {
        rootView = View.inflate(context, R.layout.home_page, null);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        addIconView = rootView.findViewById(R.id.add_icon);
        addIconView.setVisibility(View.GONE);
        bottomBarFragment = (BaseBottomFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.bottom_bar_fragment);
    }
    public BaseBottomFragment getBottomBar(){
        return bottomBarFragment;
    }

    public FrameLayout getBottomContainer() {
        return bottomLayout;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * This fragment's own page callbacks do nothing; page-change work is done by
     * HomePagePageChangeListener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }
    @Override
    public void onPageSelected(int position){

    }
    @Override
    public void onPageScrollStateChanged(int state){

    }
    private void initViewPager() {
        bottomPagerAdapter = new HomePageAdapter(getActivity(), getChildFragmentManager(), this);
        viewPager.addOnPageChangeListener(this);
        // Keeping as many offscreen pages as the adapter has keeps every tab's fragment alive, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(bottomPagerAdapter.getCount());

        viewPager.setAdapter(bottomPagerAdapter);

        viewPager.setCurrentItem(1);
        // Because it is added after setCurrentItem(1), this listener is not told about that first
        // move.
        viewPager.addOnPageChangeListener(new HomePagePageChangeListener(this));
    }


    public int getCurrentTab() {
        return selectedTab;
    }

    /**
     * Treated as a programmatic switch: no tab-click analytics and no timer handling.
     */
    public void selectTab(int index) {
        selectTab(index, false);
    }

    public void selectTab(int index, boolean isUserClick) {
        // The pager moves and selectedTab changes before the activity check, so both update even
        // when the fragment is detached.
        this.viewPager.setCurrentItem(index, false);
        selectedTab = index;
        if (getActivity() == null) {
            return;
        }
        // Every tab except 1 calls the activity's doHiddenViewTracker with false.
        if (index != 1) {
            ((MainActivity) getActivity()).doHiddenViewTracker(false);
        }
        // Programmatic switches log only the recommend event for 0 or the manager event otherwise,
        // and return before any timer handling.
        if (!isUserClick) {
            if (!MediaApplication.isOverSea()) StatisticsHelper.logEvent(getContext(), index == 0 ? "qhme_mainactivity_btn_recommend" : "qhme_mainactivity_btn_manager");
            return;
        }
        String eventId = "";
        if (index == 1) {
            eventId = "qhme_tab_find_Click";

            // Starting only when the timer is 0 keeps the first start time across repeated taps on
            // tab 1.
            if (EditorStats.pendingMillisA == 0) {
                EditorStats.pendingMillisA = System.currentTimeMillis();
            }
            if (!MediaApplication.isOverSea()) {
                if (getRecommendFragment() != null) {
                    ((RecommendFragment) getRecommendFragment()).refreshList();
                }
                DiscoverPage.active = true;
                if (HomePageBannerAdapter.bannerAdShown) {
                    HomePageBannerAdapter.adLoaded = true;
                }
            }
        } else if (index == 2) {
            eventId = "qhme_tab_draft_Click";

            // Elapsed milliseconds are divided down to whole seconds, so 12,800 ms is sent as
            // "12"; reportStat is sent even overseas, while the statistics event is not.
            if (EditorStats.pendingMillisA != 0) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("duration", (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000 + "");
                    StatisticsHelper.logEventParams(getContext(), "qhme_discover_page_duration", params);
                }
                BaseHttp.reportStat("qhme_discover_page_duration", "", "", "" + (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000, "", "", new HomePageSilentHttpCallback(this));
            }
            // Cleared even when no timer was running, so the next visit to tab 1 starts counting
            // from zero.
            EditorStats.pendingMillisA = 0;
            if (!MediaApplication.isOverSea()) {
                if (getRecommendFragment() != null) {
                    ((RecommendFragment) getRecommendFragment()).resetActiveItem();
                }
                MyProjectFragment.sNeedsRefresh = true;
                if (HomePageBannerAdapter.bannerAdShown) {
                    HomePageBannerAdapter.adLoaded = true;
                }
                // getDiscoverFragment returns a fragment only when the adapter's primary fragment
                // is a ProjectDraftFragment, so the cast is safe once it is non-null.
                if (getDiscoverFragment() != null) {
                    ((ProjectDraftFragment) getDiscoverFragment()).resumeCurrentPage();
                }
            }
        } else if (index == 3) {
            eventId = "qhme_tab_mine_Click";
            if (EditorStats.pendingMillisA != 0) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("duration", (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000 + "");
                    StatisticsHelper.logEventParams(getContext(), "qhme_discover_page_duration", params);
                }
                BaseHttp.reportStat("qhme_discover_page_duration", "", "", "" + (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000, "", "", new HomePageSilentHttpCallback(this));
            }
            EditorStats.pendingMillisA = 0;
            if (!MediaApplication.isOverSea()) {
                if (getRecommendFragment() != null) {
                    ((RecommendFragment) getRecommendFragment()).resetActiveItem();
                }
                if (HomePageBannerAdapter.bannerAdShown) {
                    HomePageBannerAdapter.adLoaded = true;
                }

            }
        } else {
            // Reached for index 0 and for any index other than 1 to 3.
            eventId = "qhme_tab_creation_click";
        }
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.logEvent(getContext(), eventId);
        }
        // Tab 0 also reports the discover stay time, then logs and reports a creation-tab show.
        if (index == 0) {
            if (EditorStats.pendingMillisA != 0) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("duration", (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000 + "");
                    StatisticsHelper.logEventParams(getContext(), "qhme_discover_page_duration", params);
                }
                BaseHttp.reportStat("qhme_discover_page_duration", "", "", "" + (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000, "", "", new HomePageSilentHttpCallback(this));
            }
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(getContext(), "qhme_tab_creation_show");
            }
            BaseHttp.reportStat("qhme_tab_creation_show", "", "", "", "", "", new HomePageSilentHttpCallback(this));
            EditorStats.pendingMillisA = 0;
            if (!MediaApplication.isOverSea()) {
                if (getRecommendFragment() != null) {
                    ((RecommendFragment) getRecommendFragment()).resetActiveItem();
                }
                // Only tab 0 sets adLoaded to false; tabs 1 to 3 set it to true when bannerAdShown
                // is set.
                HomePageBannerAdapter.adLoaded = false;
            }

        }
    }
    private void selectTabInternal(int index, boolean isUserClick) {
        selectTab(index, isUserClick);
    }
    /**
     * The broadcaster learns whether this tap reselects the current page before selectTab moves
     * the pager, since afterwards the two indexes would always match.
     */
    @Override
    public void onTabSelected(int index) {
        if (viewPager != null) {
            TabSelectionBroadcaster.notifyTabSelected(index, viewPager.getCurrentItem() == index);
            selectTabInternal(index, true);
        }
    }
    /**
     * PC polling and the red packet refresh only while the fragment is visible; the discover timer
     * restarts if tab 1 was left current.
     */
    @Override
    public void onResume() {
        super.onResume();
        CourseLogger.log("dbg02", "HomePageFragment-onResume-01->");
        if (!isHidden()) {
            updatePcNotification();
            redPacketView.refresh();
        }
        if (selectedTab == 1) {
            if (EditorStats.pendingMillisA == 0) EditorStats.pendingMillisA = System.currentTimeMillis(); // discover tab shown: its stay timer starts
        }
    }

    /**
     * getActivity is cast to MainActivity with no null check; onPause runs while the fragment is
     * attached.
     */
    @Override
    public void onPause() {
        super.onPause();
        CourseLogger.log("dbg02", "HomePageFragment-onPause-01->");
        ((MainActivity) getActivity()).doHiddenViewTracker(true);
    }

    /**
     * Stopping resets PC message polling; onResume or onHiddenChanged start it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        PCMsgManager.getInstance().reset();
        CourseLogger.log("dbg02", "HomePageFragment-onStop-01->");
    }

    /**
     * When shown, a numeric channel id from 700101 up to 700199 (700200 is excluded) can open a
     * web page once; a non-numeric id throws NumberFormatException, which is caught, and the
     * normal path continues.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("dbg02", "HomePageFragment-onHiddenChanged-hidden->" + hidden);
        ((MainActivity) getActivity()).doHiddenViewTracker(false);

        if (!hidden) {
            try {
                long curChannel = Long.parseLong(UploadConfig2.channelId);
                boolean isVideoEditGameOpen = (curChannel >= 700101L && curChannel < 700200L);
                if (isVideoEditGameOpen) {
                    // Both preference reads default to 1 when the key is unset.
                    int key = (int) PreferenceUtil.get(getContext(), "KEY_ACTIVITY_GAME_HAVE_OPEN", 1);
                    if (key == 1) {
                        int key2 = (int) PreferenceUtil.get(getContext(), "KEY_ACTIVITY_GAME_HAVED_EDIT", 1);
                        if (key2 != 1) {
                            String url = "http://c.app.example/activity/m/gameplayer.html";
                            WebViewFragment.openWebPage(getContext(), url);
                            // Setting the flag to 0 keeps the page from opening again; the early
                            // return also skips the polling, timer and main-edit updates below for
                            // this call.
                            PreferenceUtil.put(getContext(), "KEY_ACTIVITY_GAME_HAVE_OPEN", 0);
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!hidden) {
            updatePcNotification();
            redPacketView.refresh();

            if (selectedTab == 1) {
                if (EditorStats.pendingMillisA == 0) EditorStats.pendingMillisA = System.currentTimeMillis(); // discover tab shown: its stay timer starts
            }

            // The main-edit fragment gets onPageShown or onPageHidden and then onHiddenChanged, in
            // that order.
            if(mainEditFragment != null) mainEditFragment.onPageShown();
        } else {
            PCMsgManager.getInstance().reset();
            if(mainEditFragment != null) mainEditFragment.onPageHidden();
        }
        if(mainEditFragment != null) mainEditFragment.onHiddenChanged(hidden);

        if (!hidden && !AiAlbumManager.getInstance().isReady()) {
            Log.d("xxxxxx", "onHiddenChanged: ");
        }
    }

    /**
     * Forwards only to the main-edit fragment, with none of the polling or timer work that
     * onHiddenChanged does.
     */
    public void setMainEditHidden(boolean hidden){
        if(mainEditFragment != null){
            if(!hidden) {
                mainEditFragment.onPageShown();
            }else{
                mainEditFragment.onPageHidden();
            }
        }
    }

    private void updatePcNotification() {
        PCMsgManager.getInstance().startPolling(this, pcNotificationView, null);
    }

    /**
     * A PC message click acts like a user tap on tab 1, including its analytics and timer start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PcMessageEvent event) {

            CourseLogger.log("dbg02", "HomePageFragment-PCMsgNotificationClickEvent-01->");
            onTabSelected(1);
    }

    /**
     * Only redirects to tab 1; it is skipped while the parent fragment manager holds a fragment
     * whose class is exactly DetailFragment (subclasses do not match).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.TabRedirectEvent event) {
        if (event == null) return;

        if (event.tabIndex == 1) {
            List<Fragment> fragmentList = getFragmentManager().getFragments();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i).getClass() == DetailFragment.class) {
                    return;
                }
            }
            onTabSelected(1);
        }
    }

    /**
     * Opens the receive page at most once for each time pendingOpen is set, because the flag is
     * cleared after opening.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RefreshDraftsEvent event) {
        if (ReceivePageHelper.getInstance().pendingOpen) {
            WebViewFragment.openWebPage(getContext(), "http://photo.app.example/fw/h5/receive.html");
            ReceivePageHelper.getInstance().pendingOpen = false;
        }
    }

    /**
     * Returns the adapter's primary fragment only when it is a RecommendFragment, otherwise null,
     * so callers null-check before casting.
     */
    public Fragment getRecommendFragment(){
        if(bottomPagerAdapter != null && bottomPagerAdapter.getCount()>0){
            if(bottomPagerAdapter.getPrimaryFragment() instanceof RecommendFragment){
                return  bottomPagerAdapter.getPrimaryFragment();
            }
        }
        return null;
    }
    public Fragment getDiscoverFragment(){
        if(bottomPagerAdapter != null && bottomPagerAdapter.getCount()>0){
            if(bottomPagerAdapter.getPrimaryFragment() instanceof ProjectDraftFragment){
                return  bottomPagerAdapter.getPrimaryFragment();
            }
        }
        return null;
    }
    public HomePageAdapter getAdapter(){
        return bottomPagerAdapter;
    }

    /**
     * Ignored until onViewCreated has bound the upload views; it moves the pager and bottom bar to
     * tab 1 without changing selectedTab, then reinitializes the shared presenter with this event
     * and starts the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (EventbusEvents.UploadVideoInfoEvent event) {
        if (event == null) return;

        if (uploadProgress == null || uploadStateText == null || uploadProgressLayout == null) {
            return;
        }

        if (uploadHelper == null) {
            uploadHelper = new VideoUploadPresenter();
        }

        if (viewPager !=null && !this.isDetached() && getActivity() != null) {
            viewPager.setCurrentItem(1);
            if (bottomBarFragment != null) {
                bottomBarFragment.setSelectedTab(1, true);
            }
        }


        uploadHelper.init(this, uploadProgress, uploadStateText, uploadProgressLayout, event);
        uploadHelper.startUpload();
        Logger2.error("mtest_upload", "onEvent UploadVideoInfoEvent");
    }

    /**
     * Acts only while this fragment is the activity's top fragment; the dialog is shown only when
     * an upload presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (EventbusEvents.UploadStateEvent event) {
        if (event == null) return;

        if (getActivity() == null || !(((MainActivity) getActivity()).getTopFragment() instanceof HomePageFragment)) {
            return;
        }

        if (uploadDialog != null && uploadDialog.isShowing()) return;
        uploadDialog = new UploadProgressDialog(getActivity());
        if (uploadHelper != null) {
            uploadDialog.setPresenter(uploadHelper);
            uploadDialog.show();
        }
    }

    /**
     * Follows the same path as the upload event but uses a new presenter with a null event instead
     * of the shared uploadHelper.
     */
    private void startVideoEdit() {
        VideoFromTypeEnum vfte = VideoFromTypeEnum.VIDEO_EDIT;
        if (uploadProgress == null || uploadStateText == null || uploadProgressLayout == null) {
            return;
        }

        if (viewPager !=null && !this.isDetached() && getActivity() != null) {
            viewPager.setCurrentItem(1);
            if (bottomBarFragment != null) {
                bottomBarFragment.setSelectedTab(1, true);
            }
        }

        VideoUploadPresenter presenter = new VideoUploadPresenter();
        presenter.init(this, uploadProgress, uploadStateText, uploadProgressLayout, null);
        presenter.startUpload();
    }
}
