/*
 * Drives a home-feed list of recommended videos: it pages items from the server into a ListView,
 * plays one item at a time in an inline player, and opens detail, author and comment screens from
 * taps. Scroll callbacks set the visible window (firstVisibleIndex, visibleCount). On each idle
 * scroll that window feeds precaching, auto-play and the next page request. activeItem,
 * currentVideo and currentImageView track the single playing item, and they are cleared whenever
 * playback is hidden. Play time is kept in EditorStats.discoverPlayMillis: a click or onResume
 * starts it, and onPause or scrolling the item away reports and zeroes it. EventBus events reload,
 * reset or refresh the list, so register and unregister must stay paired with onCreate and
 * onDestroy.
 */
package com.media.editor.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dratalia.videoplayer.videomanage.controller.FullScreenControllerView;
import com.dratalia.videoplayer.videomanage.controller.VideoBgRelativeLayout;
import com.dratalia.videoplayer.videomanage.controller.VideoControllerView;
import com.dratalia.videoplayer.videomanage.controller.VideoRelativeLayout;
import com.dratalia.videoplayer.videomanage.player.RatioImageView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.EditorStats;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.RecommendDetailDialog;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.history.WatchHistoryStore;
import com.media.editor.homepage.bean.MyWatchHistoryBean;
import com.media.editor.homepage.config.AppConfigHelper;
import com.media.editor.homepage.scroll.ScrollDeltaTracker;
import com.media.editor.homepage.scroll.ViewTranslateHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.helper.PlayCountRecorder;
import com.media.editor.util.AppUtil;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renrira.videocloud.LocalServer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment listens to its own list's scroll events and to player track callbacks. It also
 * handles clicks for views that the adapter wires back to it, which is why onClick tells the row
 * parts apart by view id and tag.
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        com.dratalia.videoplayer.videomanage.interfaces.TrackListener {

    public static final String TAG = "Fragment_Recommend";

    /**
     * The flag is static, so it is shared by every instance for the life of the process; the ad
     * placeholder goes into the list at most once per process, even after an account change clears
     * the list.
     */
    public static boolean adInserted = false;

    /**
     * Callbacks for a host that follows the list; only onListLoaded is invoked in the code shown,
     * after each page is parsed.
     */
    public static abstract class RecommendListener {
        /**
         * While set to true, parseVideoList stops delivering onListLoaded to this listener.
         */
        public boolean hasEnded = false;

        public void onItemEvent(int position, String event) {
        }

        public void onListLoaded(List<VideoListRecommend> list) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseLogger.debug("wjw02", "190903d-Fragment_Recommend-onCreate-00-time->" + System.currentTimeMillis());
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // destroyed and rebuilt; handlers that touch adapter or views depend on onViewCreated
        // having run.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private MainActivity mainActivity;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CourseLogger.debug("wjw02", "190903d-Fragment_Recommend-onCreate-01-time->" + System.currentTimeMillis());
        context = view.getContext();
        rootLayout = (RelativeLayout) view;

        listView = (ListView) view.findViewById(R.id.list_view);
        floatContainer = (FrameLayout) view.findViewById(R.id.layout_float_video_container);
        // The adapter shares videoList by reference, so code that changes the list must call
        // notifyDataSetChanged afterwards.
        adapter = new DiscoverPage(getContext(), videoList, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        emptyLayout = (LinearLayout) view.findViewById(R.id.homepage_empty);
        emptyLayout.setOnClickListener(this);

        hintText = (TextView) view.findViewById(R.id.tvHint);
        hintTitle = (TextView) view.findViewById(R.id.tvHintTitle);
        loginButton = (Button) view.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);

        // viewCreated is still false at this point, so a logged-in user sees the list view here
        // rather than the empty view, even though nothing has loaded yet.
        updateViewState();
        // Rows leaving the screen go to RecommendRecyclerListener, which is built with this
        // fragment.
        listView.setRecyclerListener(new RecommendRecyclerListener(this));


        // Removed again in onDestroyView; the listener is registered once per view lifetime.
        com.dratalia.videoplayer.tracker.PlayerManager.addTrackListener(this);
        obtainVideoList();
        // A 20dp spacer header shifts every adapter position by one; onScroll subtracts
        // getHeaderViewsCount and scrollToItem adds 1 to make up for it.
        View headerView = new View(context);
        headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, Tools.dpToPx(context, 20)));
        listView.addHeaderView(headerView);
        addFooterView();
        // From here on, updateViewState may show the empty view when the list has no items.
        viewCreated = true;
        // initLocalServer runs on each view creation, while LocalServer.destroy runs only in
        // onDestroy.
        initLocalServer();
        // Both callbacks are static hooks on VideoControllerView, so the most recently created
        // fragment's runnables replace any earlier ones.
        VideoControllerView.setToFullEvent(new ReportFullScreenRunnable(this));
        VideoControllerView.set_more_10second_runnable(new VideoPlayReportCallback(this));
        playStatHelper = new PlayCountRecorder();
        CourseLogger.debug("wjw02", "190903d-Fragment_Recommend-onCreate-99-time->" + System.currentTimeMillis());
    }

    /**
     * Only the comment count of currentVideo is updated; events for any other vid are ignored,
     * because only the video last played or commented on is tracked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.CommentCountEvent event) {
        if (event == null) {
            return;
        }
        if (currentVideo != null && TextUtils.equals(currentVideo.getVid(), event.vid)) {
            currentVideo.comment = AppUtil.formatCount("" + event.count);
            adapter.notifyDataSetChanged();
        }

    }

    public void closeItemMenu() {
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Clears the adapter's static open-menu flag before redrawing, so every row is drawn with
        // its menu closed.
        DiscoverPage.itemMenuOpen = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops player track callbacks to a fragment whose views are gone; adapter.release runs
        // after it.
        com.dratalia.videoplayer.tracker.PlayerManager.removeTrackListener(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Caching is switched off before the local server is torn down, because initLocalServer
        // set the server up for this fragment.
        LocalServer.enableCache(false);
        LocalServer.destroy();
    }

    /**
     * Together with visibleToUser, gates dealAutoPlay: auto-play happens only between onResume and
     * onPause.
     */
    boolean resumed = false;

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        try {
            CourseLogger.log("wjw02", "Fragment_Recommend-onResume-mMainActivity.getPopFragmentSize()->" + mainActivity.getFragmentCount());
            // Starts the play timer only if none is running, the home tab at index 1 is selected,
            // the tab bar shows, no other fragment is stacked, and activeItem lies in the visible
            // window. If mainActivity was never set, the resulting exception is caught and
            // printed.
            if (EditorStats.discoverPlayMillis == 0 && HomePageFragment.selectedTab == 1 && MainActivity.tabBarVisible && mainActivity.getFragmentCount() <= 1 && activeItem >= firstVisibleIndex && activeItem <= firstVisibleIndex + visibleCount - 1) {
                EditorStats.setDiscoverPlayMillis(System.currentTimeMillis(), TAG + "-onResume");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        CourseLogger.log("wjw02", "Fragment_Recommend-onPause->");
        resumed = false;
        super.onPause();
        try {
            // The same conditions as onResume, except that a timer must be running; the elapsed
            // time is then reported and the timer cleared.
            if (EditorStats.discoverPlayMillis != 0 && HomePageFragment.selectedTab == 1 && MainActivity.tabBarVisible && mainActivity.getFragmentCount() <= 1 && activeItem >= firstVisibleIndex && activeItem <= firstVisibleIndex + visibleCount - 1) {
                HashMap<String, String> p = new HashMap<String, String>();
                // Whole seconds, rounded down by long division: a timer started 95,400 ms ago
                // reports "95".
                p.put("duration", "" + (System.currentTimeMillis() - EditorStats.discoverPlayMillis) / 1000);
                if (currentVideo != null) {
                    p.put("id", currentVideo == null ? "" : ("" + currentVideo.id));
                    p.put("rc", currentVideo == null ? "" : ("" + currentVideo.name));
                    p.put("t", currentVideo == null ? "" : ("" + TimeFormatUtils.formatDurationShort(currentVideo.duration)));
                }
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.trackEventWithParams(context, "qhme_discover_play_duration", p);
                }
                BaseHttp.reportStat("qhme_discover_play_duration", currentVideo == null ? "" : ("" + currentVideo.id),
                        "", "" + (System.currentTimeMillis() - EditorStats.discoverPlayMillis) / 1000,
                        currentVideo == null ? "" : currentVideo.name, currentVideo == null ? "" :
                                ("" + TimeFormatUtils.formatDurationShort(currentVideo.duration)),
                        new RecommendSilentHttpCallback(this));
                // Zeroing the timer lets the next onResume or play click start a new measurement
                // instead of reporting the same span twice.
                EditorStats.discoverPlayMillis = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        CourseLogger.log("wjw02", "Fragment_Recommend-onStop->");
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("wjw02", "Fragment_Recommend-onHiddenChanged-hidden->" + hidden);
    }

    public void initLocalServer() {
        Tools.initContext(getContext());
        // The SDK config supplies the app id that is passed to LocalServer.initialize together
        // with the cache path and machine id.
        QHVCSdkConfig qhvcSdkConfig = QHVCSdk.getInstance().getConfig();

        Map<String, Object> param = new HashMap<>();
        // param_cache_size is the only extra option passed to the server.
        param.put("param_cache_size", 50);

        boolean ret = LocalServer.initialize(getContext(), AppConfigHelper.getCachePath(), AppConfigHelper.getMachineId(getContext()), qhvcSdkConfig.getAppId(), param);
        CourseLogger.info(TAG, "Fragment_Recommend-initLocalServer-ret->" + ret);
    }

    /**
     * When false, updatePrecache returns at once; nothing in the code shown changes it.
     */
    private boolean precacheEnabled = true;
    /**
     * Resource ids precached for the last visible window; updatePrecache diffs the new window
     * against it.
     */
    private List<String> precacheIds = new ArrayList<>();

    public void updatePrecache() {
        if (!precacheEnabled) {
            return;
        }
        //做预缓存
        List<String> ids = new ArrayList<>();
        // firstVisibleIndex comes from onScroll with the header row subtracted, so it is -1 while
        // the header is the first visible row; it is clamped so that videoList.get never receives
        // a negative index.
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }
        for (int i = firstVisibleIndex; i < firstVisibleIndex + visibleCount; i++) {
            if (i >= videoList.size()) {
                break;
            }
            // Each visible id found in the old set is removed from that set, so the old set ends
            // up holding only ids that scrolled out. With old [a,b,c] and visible [b,c,d]: only d
            // starts precaching, and a is left to be cancelled.
            String id = videoList.get(i).getRid();
            if (precacheIds.contains(id)) {
                precacheIds.remove(id);
            } else {
                LocalServer.doPrecache(id, videoList.get(i).getVideoUrl(), 800);
            }
            ids.add(id);
        }
        // Whatever remains in precacheIds has left the window and gets its precache cancelled.
        for (int i = 0; i < precacheIds.size(); i++) {
            LocalServer.cancelPrecache(precacheIds.get(i));
        }
        // The new window becomes the baseline for the next idle scroll.
        precacheIds = ids;
    }

    public void appendData(List<VideoListRecommend> videos, List<BannerResInfo> banners) {
        // Adds the two lists only when both are non-null. The next obtainVideoList serves this
        // data locally only if both stored lists are non-empty afterwards.
        if (videos != null && banners != null) {
            videoList.addAll(videos);
            bannerList.addAll(banners);
            // hasNewData makes the next obtainVideoList skip the network request and post
            // RecommendLoadRunnable instead.
            if (videoList.size() > 0 && bannerList.size() > 0) {
                hasNewData = true;
            }
        }
    }

    /**
     * Next page to request. It starts at 0, becomes 1 on the first obtainVideoList call, and goes
     * up after each non-empty page and around locally supplied data.
     */
    int pageNo = 0;
    private int pageSize = 10;
    /**
     * Ids already added to videoList; parseVideoList uses it to drop items that pages repeat.
     */
    private List<Integer> loadedIds = new ArrayList<Integer>();

    List<VideoListRecommend> videoList = new ArrayList<VideoListRecommend>();
    private ArrayList<BannerResInfo> bannerList=new ArrayList<BannerResInfo>();
    ListView listView;
    private FrameLayout floatContainer;

    /**
     * Turns scroll events into a vertical move delta for floatContainer in moveFloatContainer.
     */
    private ScrollDeltaTracker floatMover = new ScrollDeltaTracker();
    private RecommendDetailDialog inflexionDialog;
    /**
     * Adapter index of the first visible row, excluding the header; onScroll sets it, and it is -1
     * while the header is visible.
     */
    private int firstVisibleIndex;
    Context context;
    private int visibleCount;
    private int totalCount;

    private boolean scrolling;

    private RelativeLayout rootLayout;

    /**
     * Adapter position, per getAdPosition, of the item now in the inline player; -1 means nothing
     * is playing. It is cleared when the item scrolls away, the page hides, or a detail page
     * opens.
     */
    private int activeItem = -1;

    DiscoverPage adapter;

    /**
     * Set once an empty page follows loaded data. It stops automatic paging and turns the footer
     * into the end label; only an account change clears it.
     */
    protected boolean endReached = false;

    private boolean viewCreated = false;
    private boolean hasNewData = false;
    private LinearLayout emptyLayout;
    private TextView hintText;
    private TextView hintTitle;
    private Button loginButton;


    /**
     * Set while a server request is in flight; the idle-scroll check will not request another page
     * while it is true.
     */
    boolean loadingMore = false;

    /**
     * 是否可以自动播放
     */
    private boolean visibleToUser = false;
    /**
     * 为 false 时跳过下一次自动播放
     */
    private boolean skipAutoPlay = true;

    public void obtainVideoList() {
        CourseLogger.log("wjw02", "Fragment_Recommend-obtainVideoList-01->");
        // Data already supplied through appendData counts as a consumed page, so the page number
        // moves past it.
        if (hasNewData) {
            pageNo++;
        }
        // A first call, or a call after the counter was reset to 0, asks for page 1.
        if (pageNo == 0) {
            pageNo = 1;
        }
        showFooter(true);
        // Locally supplied data is consumed on the UI thread without a request, and the page
        // number moves one more step. Example: pageNo 0 with new data goes 0→1 here, then 1→2
        // below.
        if (hasNewData) {
            getActivity().runOnUiThread(new RecommendLoadRunnable(this));
            hasNewData = false;
            pageNo++;
        } else {
            // Cleared by parseVideoList only when the page has items or the list is still empty;
            // when an empty page ends the list, it stays set.
            loadingMore = true;
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.trackEvent(getContext(), "qhme_home_load_list_data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests pageNo with pageSize 10; the response is handled through
            // RecommendHttpCallback.
            BaseHttp.requestRecommendList(getContext(), pageNo, pageSize, new RecommendHttpCallback(this));
        }
    }

    /**
     * 解析视频列表
     */
    void parseVideoList(String resultCode) {
        // Banners are parsed first from the same response. If the JSON below fails to parse,
        // resultStr stays empty and the page counts as having no items.
        parseBanner(resultCode);
        String resultStr = "";
        try {
            JSONObject resultJson = new JSONObject(resultCode);
            resultStr = resultJson.getJSONArray("list").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<VideoListRecommend> list = JsonUtils2.fromJsonArray(resultStr, VideoListRecommend.class);
        if (list != null && list.size() > 0) {
            for (int l = 0; l < list.size(); l++) {
                // Items whose id is already in loadedIds are skipped, so an overlapping page adds
                // only new rows; each new item is init()ed before it is added.
                if (!loadedIds.contains(list.get(l).id)) {
                    list.get(l).init();
                    videoList.add(list.get(l));
                    loadedIds.add(list.get(l).id);
                } else {
                    Log.v(TAG, "exists id " + list.get(l).id);
                }
            }
            pageNo++;
        } else {
            // An empty page after earlier data marks the end and returns before the adapter
            // refresh and listener callback. An empty first page falls through to showEmptyView
            // instead.
            if (videoList.size() > 0) {// 只有之前加载了数据，现在结束了才设置为true
                endReached = true;
                showFooter(true);
                return;
            }
        }
        // Reached after a non-empty page or while the list is still empty, so the next idle scroll
        // may request again.
        loadingMore = false;
        if (videoList == null || videoList.size() == 0) {
            showEmptyView();
        } else {
            // The ad placeholder goes in only on the first successful load in this process, only
            // outside the overseas build, and only when the cloud config enables it.
            if (!MediaApplication.isOverSea() && CloudConfig.isFindpageFlowShow() && !adInserted) {
                adInserted = true;
                VideoListRecommend videoListRecommend = new VideoListRecommend();
                videoListRecommend.isAd = true;
                // Index 1 makes it the second row, so real items from index 1 onward shift down by
                // one; openDetailFragment undoes this shift for positions above 1.
                videoList.add(1, videoListRecommend);
            }
            adapter.notifyDataSetChanged();
            showListView();
            showFooter(false);
            if (!MediaApplication.isOverSea()) {
                Map<String, String> props = new HashMap<String, String>();
                props.put("pageno", "" + pageNo);
                StatisticsHelper.trackEventWithParams(getContext(), "qhme_home_pagenum", props);
            }
        }
        // A listener that has set hasEnded stops getting updates, but it stays attached.
        if (listener != null) {
            if (!listener.hasEnded) {
                listener.onListLoaded(videoList);
            }
        }
    }

    /**
     * 解析 banner 列表
     */
    private void parseBanner(String resultCode) {
        String resultStr = "";
        try {
            JSONObject json = new JSONObject(resultCode);
            // Banners live under banner.list. A missing key throws, the exception is caught, and
            // the current banners stay as they are.
            resultStr = json.getJSONObject("banner").getJSONArray("list").toString();
            List<BannerResInfo> tempList = JsonUtils2.fromJsonArray(resultStr, BannerResInfo.class);
            // An empty or unparsable banner list keeps the previous banners instead of clearing
            // them.
            if (tempList != null && tempList.size() > 0) {
                bannerList.clear();
                bannerList.addAll(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否登录决定是否显示空页面
     */
    private void updateViewState() {
        AccountManager mAccountManager = AccountManager.getInstance(getContext());
        // A logged-in user sees the empty view only after the view is set up and the list is
        // empty; otherwise the list shows.
        if (mAccountManager.isLoggedIn()) {
            if (viewCreated && (videoList == null || videoList.size() == 0)) {
                showEmptyView();
            } else {
                showListView();
            }
        } else {
            // When logged out, both the list and the empty view are hidden.
            hideEmptyView();
        }
    }

    final void showEmptyView() {
        if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()) != null) {
            com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).hide();
        }
        // The connectivity check picks the texts: with a network they read as a load error with a
        // reload button, and without one as a network error with a retry button.
        boolean isHasNet = NetworkUtil.isNetworkAvailable(getContext());
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        hintTitle.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        hintText.setText(ResourceUtil.getString(isHasNet ? R.string.please_reload_or_retry_later : R.string.net_error_desc));
        hintTitle.setText(ResourceUtil.getString(isHasNet ? R.string.content_load_error : R.string.net_error_title));
        loginButton.setText(ResourceUtil.getString(isHasNet ? R.string.reload : R.string.click_retry));
    }

    private void hideEmptyView() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    final void showListView() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }


    RatioImageView currentImageView;
    protected View footerView;

    private float originalHeight;

    long lastClickTime;

    @Override
    public void onClick(View v) {
        long time_now = System.currentTimeMillis();
        CourseLogger.log("wjw02", "Fragment_Recommend-onClick-01-v.getClass()->" + v.getClass().getName() + "-v.getId()->" + v.getId() + "-time_now->" + time_now);
        // A tap counts only if more than 600 ms have passed since the last recorded tap. Rejected
        // taps also reset lastClickTime, so taps at 0, 500 and 1000 ms let only the first through.
        if (Math.abs(time_now - lastClickTime) > 600) {
            lastClickTime = time_now;
            int id = v.getId();
            // Both empty-view targets hide the empty view and run a fresh load; the id checks
            // below then run on the same view.
            if (id == emptyLayout.getId() || id == loginButton.getId()) {
                emptyLayout.setVisibility(View.GONE);
                obtainVideoList();
            }
            if (id == R.id.layout_author_info) {
                //点击头像跳转到作者主页
                if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()) != null) {
                    com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).hide();
                    com.dratalia.videoplayer.tracker.PlayerManager.setPaused(true);
                }
                // Row parts carry the row view as their tag, and that row view carries its
                // VideoListRecommend as its own tag.
                View tag = (View) v.getTag();
                VideoListRecommend tagResInfo = (VideoListRecommend) tag.getTag();
                if (tagResInfo != null && !TextUtils.isEmpty(tagResInfo.qid)) {
                    FragmentNavigator2.showFragment(MineFragment.newInstance(tagResInfo.qid, tagResInfo.nickname), 0, 0, 0, 0);

                    if (!MediaApplication.isOverSea()) {
                        HashMap<String, String> p = new HashMap<String, String>();
                        p.put("type", "1");
                        StatisticsHelper.trackEventWithParams(getContext(), "qhme_personal_video_list_show", p);
                    }
                }

            } else if (id == R.id.play_area_title
                    || id == R.id.comment_date
                    || id == R.id.comment_begin
                    || id == R.id.view_tracker_root) {
                //点击item进入详情页面
                CourseLogger.log("wjw02", "Fragment_Recommend-onClick-intoNewDetailFragment->");
                openDetailFragment((View) v.getTag());

            } else {
                // Play mode 0 blocks comment and play actions with a network warning; author and
                // detail taps above are not affected.
                if (com.dratalia.videoplayer.tracker.PlayerManager.getPlayMode() == 0) {
                    ToastUtils.show(ResourceUtil.getString(R.string.maybe_net_disconnect));
                    return;
                }
                if (id == R.id.comment_count) {
                    View tag = (View) v.getTag();
                    currentVideo = (VideoListRecommend) tag.getTag();
                    openCommentDialog(currentVideo);
                } else if (id == R.id.view_tracker) {
                    playVideo(v, true);
                } else if (id == R.id.play_area_play || id == R.id.play_area_play_full) {
                    // Starts the play timer only when none is running, so a second play tap does
                    // not restart the measured span.
                    if (EditorStats.discoverPlayMillis == 0) {
                        EditorStats.setDiscoverPlayMillis(System.currentTimeMillis(), TAG + "-play_area");
                    }
                    playVideo((View) v.getTag(), false);
                    // The recorded play is the item under the tapped row. The duration in the
                    // analytics map comes from currentVideo, which doPlayVideo has just set to
                    // that same item.
                    if (v != null && v.getTag() != null && v.getTag() instanceof View) {
                        VideoListRecommend videoResInfo = (VideoListRecommend) ((View) v.getTag()).getTag();
                        if (playStatHelper != null && videoResInfo != null) {
                            playStatHelper.recordPlayCount(videoResInfo.qid, "" + videoResInfo.id, videoResInfo.sec);
                            HashMap<String, String> p = new HashMap<String, String>();
                            p.put("id", "" + videoResInfo.id);
                            p.put("rc", videoResInfo.name);
                            p.put("t", "" + TimeFormatUtils.formatDurationShort(currentVideo.duration));
                            if (!MediaApplication.isOverSea()) {
                                StatisticsHelper.trackEventWithParams(MediaApplication.getAppContext(), "qhme_home_play_count", p);
                            }
                            BaseHttp.reportStat("qhme_home_play_count", "" + videoResInfo.id, "", "", videoResInfo.name, "" + TimeFormatUtils.formatDurationShort(videoResInfo.duration), new RecommendSilentHttpCallback(this));
                        }
                    }
                }
            }
        } else {
            // Rejected taps still update the timestamp, so a burst of fast taps keeps being
            // rejected until there is a 600 ms gap.
            CourseLogger.log("wjw02", "Fragment_Recommend-onClick-time=pass");
            lastClickTime = time_now;
        }
    }

    private void openDetailFragment(View v) {
        if (com.dratalia.videoplayer.tracker.PlayerManager.getPlayMode() == 0) {
            ToastUtils.show(ResourceUtil.getString(R.string.check_net));
        }
        //点击item时候，用这种播放方式播放文章图片对应的视频，再跳转到详情页面
        doPlayVideo(v, true, true);
        // The item is started in the inline player first and then hidden. The detail page opens
        // with the same player tracker still attached to this item.
        com.dratalia.videoplayer.tracker.TrackerPlayer trackPlayer = (com.dratalia.videoplayer.tracker.TrackerPlayer) com.dratalia.videoplayer.tracker.PlayerManager.getTracker((Activity) context);
        trackPlayer.getContainerView().setVisibility(View.INVISIBLE);//隐藏视频

        int[] hViewSize = new int[2];
        // hViewSize stays {0,0} unless the tapped view is a RatioImageView, whose tag carries the
        // video's width and height.
        boolean isInstance = v instanceof RatioImageView;
        if (isInstance) {
            VideoListRecommend tagResInfo = (VideoListRecommend) ((RatioImageView) v).getTag();
            hViewSize[0] = tagResInfo.width;
            hViewSize[1] = tagResInfo.height;
        }
        CourseLogger.log("wjw02", "Fragment_Recommend-intoNewDetailFragment-hView instanceof RatioImageView->" + isInstance + "-getWidth->" + hViewSize[0] + "-getHeight->" + hViewSize[1]);

        // Clearing activeItem and currentImageView means the next dealAutoPlay finds nothing
        // playing and starts a new item instead of treating this one as current.
        activeItem = -1;//将点击完的地方置为空
        clearCurrentImage();
        // When the ad placeholder sits at index 1, later items are one position past their index
        // in the server data, so a position of 3 becomes 2. Positions 0 and 1 are not changed.
        int playPosition = ((VideoListRecommend) v.getTag()).getAdPosition();
        if (!MediaApplication.isOverSea() && CloudConfig.isFindpageFlowShow() && adInserted && playPosition > 1) {
            // 插入了广告，应该前移
            playPosition -= 1;
        }
        ((MainActivity) getActivity()).launchVerticalComments(this, videoList, hViewSize, playPosition, true);
    }

    VideoListRecommend currentVideo;

    private void playVideo(final View v, final boolean isOpen) {
        doPlayVideo(v, isOpen, false);
    }

    public void clearCurrentImage() {
        currentImageView = null;
    }

    private PlayCountRecorder playStatHelper;

    private void doPlayVideo(final View view, final boolean isOpen, final boolean hasOpenDetail) {
        VideoListRecommend res = (VideoListRecommend) view.getTag();
        currentVideo = res;
        logVideoSize(res);
        if (view instanceof RatioImageView) {
            currentImageView = (RatioImageView) view;
        }
        CourseLogger.log("wjw06", "Fragment_Recommend-doPlayVideo-vTrack->" + view);
        // An item other than the active one starts a new playback: the player is paused, attached
        // again, and pointed at this row's view.
        if (res.getAdPosition() != activeItem) {//开启一个新的播放
            com.dratalia.videoplayer.tracker.PlayerManager.pause();
            com.dratalia.videoplayer.tracker.TrackEvent track = com.dratalia.videoplayer.tracker.PlayerManager.attach(getActivity());
            // A playback started for the detail page hides the top mask; a playback in the feed
            // shows it.
            if (hasOpenDetail) {
                ((com.dratalia.videoplayer.tracker.TrackerPlayer) track).getFloatLayerView().setTopMaskVisible(false);
            } else {
                try {
                    ((com.dratalia.videoplayer.tracker.TrackerPlayer) com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity())).getFloatLayerView().setTopMaskVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            track.setAnchorView(listView);
            track.setController(new com.dratalia.videoplayer.videomanage.controller.PlayerController());
            ((com.dratalia.videoplayer.tracker.TrackerPlayer) track).setLooping(false);
            track.trackView(view);
            // Full-screen is offered only for landscape videos. 1920×1080 gives 1.78 and enables
            // it; 1080×1920 gives 0.56 and square gives 1, and both disable it.
            float per = (float) res.width / (float) res.height;
            int ww = listView.getWidth();
            int rr = Tools.dpToPx(getContext(), 12);
            boolean isShow = false;
            if (per != 1 && per > 1) {
                isShow = true;
            }
            ((com.dratalia.videoplayer.tracker.TrackerPlayer) track).setFullScreenEnabled(isShow);

            track.setAnchorView(listView);
            // activeItem is set before show(), so a repeat tap on the same item takes the
            // second-click branch below.
            activeItem = res.getAdPosition();
            track.show();
            try {
                VideoBgRelativeLayout bg = (VideoBgRelativeLayout) view.getTag(R.id.layout_bg);
                VideoControllerView.setNormalScreenCallbacks(new DelayedSwitchTask(this), view, bg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ReportClickRunnable runs 5 seconds after playback starts, whatever happens to the
            // item in the meantime.
            ThreadUtils2.postDelayed(new ReportClickRunnable(this, res), 5 * 1000);
        } else if (!isOpen) {//视频第二次点击
            //判断是否正在播放
            boolean isOpenPlay = false;
            // On a second tap of the active item, a playing video opens the detail page; one that
            // is not playing is shown and resumed. If the player's share view is visible, the
            // method returns before unmuting and saving history.
            try {
                FullScreenControllerView controllerView = ((com.dratalia.videoplayer.videomanage.controller.PlayerController) com.dratalia.videoplayer.tracker.PlayerManager.getTracker((Activity) context).getController()).getFullScreenView();
                if (controllerView != null) {
                    try {
                        if (controllerView.getVideoControllerView().getShareView().getVisibility() == View.VISIBLE) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    com.dratalia.videoplayer.videomanage.interfaces.ControlView mediaPlayerControlListener = controllerView.getMediaPlayerControlListener();
                    if (mediaPlayerControlListener != null) {
                        isOpenPlay = mediaPlayerControlListener.isPlaying();
                        if (isOpenPlay) {
                            openDetailFragment(view);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also reached when the controller view or listener is missing, or when a lookup
            // throws: the tracker is shown and resumed.
            if (!isOpenPlay) {
                com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).show();
                com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).resume();
            }
        }
        // Every path that reaches this point unmutes the player and adds the item to watch
        // history, even when isOpen was true for the item already active and nothing else changed.
        com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).setMute(false);
        saveWatchHistory(res);
    }


    private void openCommentDialog(VideoListRecommend file) {
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("qhme_home_comment_h_id", "" + file.id);
                StatisticsHelper.trackEventWithParams(getContext(), "qhme_home_comment_h", p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showInflexionDialog(file);
    }

    public void showInflexionDialog(VideoListRecommend res) {
        // Returns while an earlier dialog is still showing, so repeated comment taps do not stack
        // dialogs.
        if (inflexionDialog != null && inflexionDialog.getDialog() != null
                && inflexionDialog.getDialog().isShowing()) {
            return;
        }
        inflexionDialog = new RecommendDetailDialog();
        inflexionDialog.setRecommend(res, 0);
        inflexionDialog.show(getChildFragmentManager(), "InflexionFragment");
    }


    void showFooter(boolean show) {
        if (show) {
            if (footerView == null) {
                addFooterView();
            }
            footerView.setVisibility(View.VISIBLE);
            // At the end of the list the footer shows the end label and hides the spinner;
            // otherwise only the spinner is turned on.
            if (endReached) {
                setViewVisible(footerView.findViewById(R.id.EndFooter), true);
                setViewVisible(footerView.findViewById(R.id.RefreshProgress), false);
            } else {
                setViewVisible(footerView.findViewById(R.id.RefreshProgress), !endReached);
            }
        } else {
            if (footerView != null)
                footerView.setVisibility(View.GONE);
        }

    }

    protected void addFooterView() {
        // The footer is inflated and added at most once; if listView is null nothing happens, and
        // showFooter would then find footerView still null.
        if (footerView == null) {
            if (listView != null) {
                footerView = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.common_list_foot_refresh, null);
                listView.addFooterView(footerView);
            }
        }
    }


    protected void setViewVisible(View view, boolean isvisible) {
        if (view != null) {
            view.setVisibility(isvisible ? View.VISIBLE : View.GONE);
        }
    }

    private void moveFloatContainer(boolean isfixed) {
        // floatContainer moves only while it is visible.
        if (floatContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        float moveDelta = 0;
        // In fixed mode the translation is reset to 0 before measuring, and the measured delta
        // becomes the new originalHeight baseline. In scroll mode the tracker's delta is added to
        // that baseline.
        if (isfixed) {
            Log.d(TAG, "startMoveFloatContainer > mFloatVideoContainer getTranslationY:" + floatContainer.getTranslationY());
            ViewTranslateHelper.with(floatContainer).setTranslationY(0);

            int[] playAreaPos = new int[2];

            int[] floatContainerPos = new int[2];
            floatContainer.getLocationOnScreen(floatContainerPos);
            moveDelta = playAreaPos[1] - floatContainerPos[1];
            originalHeight = moveDelta;
            Log.d(TAG, "startMoveFloatContainer > mFloatVideoContainer playAreaPos[1]:" + playAreaPos[1]
                    + " floatContainerPos[1]:" + floatContainerPos[1]);
        } else {
            moveDelta = floatMover.getMoveDelta();
            Log.d(TAG, "ListView moveDelta :" + moveDelta);
        }
        // Fixed mode uses the delta alone. Scroll mode adds it to the baseline: a baseline of 120
        // with a delta of -30 gives a translation of 90.
        float translationY = (isfixed ? 0 : originalHeight) + moveDelta;
        Log.d(TAG, "startMoveFloatContainer > moveDelta:" + moveDelta
                + " before getTranslationY:" + floatContainer.getTranslationY()
                + " mOriginalHeight:" + originalHeight
                + " translationY:" + translationY);

        ViewTranslateHelper.with(floatContainer).setTranslationY(translationY);
        Log.i(TAG, "startMoveFloatContainer < after getTranslationY:"
                + floatContainer.getTranslationY());
    }

    public void resetActiveItem() {
        activeItem = -1;
    }

    public void clearActiveItem() {
        activeItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The delta tracker sees every state change, including states this switch ignores.
        floatMover.onScrollStateChanged(view, scrollState);

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                scrolling = false;

                // When scrolling stops, the container's current offset becomes the baseline that
                // the next scroll's delta is added to.
                originalHeight = floatContainer.getTranslationY();
                Log.i(TAG, "startMoveFloatContainer --- onScrollStateChanged originHeight:" + originalHeight);

                updatePrecache();
                try {
                    dealAutoPlay();
                } catch (Exception e) {
                    CourseLogger.log("wjw02", "Fragment_Recommend-dealAutoPlay-Exception->" + e.getMessage());
                    e.printStackTrace();
                }

            }
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;

        }

        // getCount includes the header and footer, so with 10 items the count is 12 and paging
        // fires once the footer, position 11, is the last visible row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (listView != null) {
                int lastVisibleItemPosition = listView.getLastVisiblePosition();
                // No request is made while one is in flight or after the list has ended.
                if (lastVisibleItemPosition == listView.getCount() - 1 && !loadingMore && !endReached) {
                    obtainVideoList();
                }
            }
        }
    }

    RecommendListener listener;

    private void dealAutoPlay() {
        CourseLogger.log("wjw02", "Fragment_Recommend-dealAutoPlay-01->");
        //自动播放合法性判断
        if (!skipAutoPlay) {
            skipAutoPlay = true;
            return;
        }
        // No auto-play while the page is hidden or the fragment is paused.
        if (!visibleToUser || !resumed) {
            return;
        }
        //当前的播放是否仍在可见区域
        boolean currentInVisble = true;
        Rect globalVisibleRect = new Rect();
        // Getting past this block needs a current image: it keeps playing if it is on screen,
        // still active, inside the visible window and shown for at least half its height.
        if (currentImageView != null) {
            currentImageView.getLocalVisibleRect(globalVisibleRect);
            if (globalVisibleRect.top < 0 || globalVisibleRect.bottom <= 0 || globalVisibleRect.bottom <= globalVisibleRect.top) {
                currentInVisble = false;
            } else if (activeItem == -1) {
                //当前没有播放
                currentInVisble = false;
            }
            // activeItem is an adapter position and firstVisibleIndex excludes the header, so both
            // checks use the same index space.
            if (activeItem < firstVisibleIndex || activeItem > firstVisibleIndex + visibleCount - 1) {
                //当前的播放不在可见项中
                currentInVisble = false;
            }
            // For a 600 px image, 250 px visible is less than half and moves play on. Exactly 300
            // px keeps the current item, while a new candidate needs more than half.
            int activeHeight = globalVisibleRect.bottom - globalVisibleRect.top;
            int totalHeight = currentImageView.getHeight();
            if (activeHeight < totalHeight / 2) {
                //当前的播放已经不显示一半
                currentInVisble = false;
            }
            if (currentInVisble) {
                CourseLogger.log("wjw02", "Fragment_Recommend-dealAutoPlay-当前的播放在->");
                return;
            }
        }
        CourseLogger.log("wjw02", "Fragment_Recommend-dealAutoPlay-mListView.getChildCount()->" + listView.getChildCount());
        int first = listView.getFirstVisiblePosition();
        CourseLogger.log("wjw02", "Fragment_Recommend-toAutoPlay-first->" + first);
        int conut = 0;
        // Child rows are scanned top to bottom, and the first video row shown by more than half
        // its height is played. Non-video rows are skipped.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view instanceof VideoRelativeLayout) {
                VideoRelativeLayout item = (VideoRelativeLayout) view;
                Object tag = item.getTag();
                // A video row's tag is its RatioImageView, and the row also stores its adapter
                // position under DiscoverPage.positionTagKey.
                RatioImageView rim = (RatioImageView) tag;
                rim.getLocalVisibleRect(globalVisibleRect);
                if (globalVisibleRect.top < 0 || globalVisibleRect.bottom <= 0 || globalVisibleRect.bottom <= globalVisibleRect.top) {
                    continue;
                }
                int position = (int) item.getTag(DiscoverPage.positionTagKey);
                CourseLogger.log("wjw02", "Fragment_Recommend-toAutoPlay-position->" + position + "-first->" + first);
                int activeHeight = globalVisibleRect.bottom - globalVisibleRect.top;
                int totalHeight = rim.getHeight();
                // Strictly more than half is required: for a 600 px image, 301 px qualifies and
                // 300 px does not.
                if (activeHeight > totalHeight / 2) {
                    //显示超过一半，自动播放
                    autoPlayItem(position, item);
                    break;
                } else {
                    // After the second video row that is on screen but not more than half shown,
                    // the scan stops without playing. first only feeds the log.
                    first++;
                    conut++;
                    if (conut >= 2) {
                        CourseLogger.log("wjw02", "Fragment_Recommend-toAutoPlay-count >= 2->");
                        //连续两次不显示一半，不再自动播放
                        break;
                    }
                }
            } else {
                first++;
            }
        }
    }

    private void autoPlayItem(int position, VideoRelativeLayout item) {
        CourseLogger.log("wjw02", "Fragment_Recommend-toAutoPlay-position->" + position);
        // If the chosen item is already the current video, it is restarted only when the player
        // reports it is not playing; a missing controller view or listener leaves it alone.
        if (currentVideo != null && currentVideo.getAdPosition() == position) {
            FullScreenControllerView controllerView = ((com.dratalia.videoplayer.videomanage.controller.PlayerController) com.dratalia.videoplayer.tracker.PlayerManager.getTracker((Activity) context).getController()).getFullScreenView();
            if (controllerView == null) {
                return;
            }
            com.dratalia.videoplayer.videomanage.interfaces.ControlView mediaPlayerControlListener = controllerView.getMediaPlayerControlListener();
            if (mediaPlayerControlListener == null) {
                return;
            }
            boolean isOpenPlay = mediaPlayerControlListener.isPlaying();
            // Because activeItem may still equal this position, doPlayVideo can take its
            // second-tap branch, which here shows and resumes the player.
            if (!isOpenPlay) {
                doPlayVideo((RatioImageView) item.getTag(), false, false);
            }
        } else {
            doPlayVideo((RatioImageView) item.getTag(), false, false);
        }


    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public RecommendListener getListener() {
        return listener;
    }


    public boolean isLoadingMore() {
        return loadingMore;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Layout-driven scroll callbacks are ignored while no touch scroll or fling is in
        // progress, so firstVisibleIndex and visibleCount only change during user scrolls.
        if (!scrolling) {
            return;
        }


        Log.d(TAG, "check stop activeItem:" + activeItem
                + "  firstVisibleItem:" + firstVisibleItem
                + "  lastVisibleItem:" + (firstVisibleItem
                + visibleItemCount - 1));

        // The header spacer is subtracted so that firstVisibleIndex lines up with adapter
        // positions. With the header as the first visible row, the result is -1.
        int headerViewCount = (listView).getHeaderViewsCount();

        int actualFirstVisible = firstVisibleItem - headerViewCount;

        this.firstVisibleIndex = actualFirstVisible;
        visibleCount = visibleItemCount;
        totalCount = totalItemCount;

        floatMover.onScroll(view, actualFirstVisible, visibleItemCount, totalItemCount);
        moveFloatContainer(false);

        // When the playing item leaves the window, the player is hidden and paused and activeItem
        // cleared, but only if a tracker exists. Any running play timer is then reported in whole
        // seconds and zeroed, as in onPause.
        if (activeItem < actualFirstVisible ||
                activeItem > actualFirstVisible + visibleItemCount - 1) {

            if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()) != null) {
                com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).hide();
                com.dratalia.videoplayer.tracker.PlayerManager.setPaused(true);
                activeItem = -1;
            }
            //播放项滑出可见区域时统计播放时长
            if (EditorStats.discoverPlayMillis != 0) {
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("duration", "" + (System.currentTimeMillis() - EditorStats.discoverPlayMillis) / 1000);
                if (currentVideo != null) {
                    p.put("id", currentVideo == null ? "" : ("" + currentVideo.id));
                    p.put("rc", currentVideo == null ? "" : ("" + currentVideo.name));
                    p.put("t", currentVideo == null ? "" : ("" + TimeFormatUtils.formatDurationShort(currentVideo.duration)));
                }
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.trackEventWithParams(context, "qhme_discover_play_duration", p);
                }
                BaseHttp.reportStat("qhme_discover_play_duration", currentVideo == null ? "" : ("" + currentVideo.id),
                        "", "" + (System.currentTimeMillis() - EditorStats.discoverPlayMillis) / 1000,
                        currentVideo == null ? "" : currentVideo.name, currentVideo == null ? "" :
                                ("" + TimeFormatUtils.formatDurationShort(currentVideo.duration)),
                        new RecommendSilentHttpCallback(this));
                EditorStats.discoverPlayMillis = 0;
            }
        }
    }

    public void onVisibilityChanged(boolean visibleToUser) {
        // isFirst is true only when the visibility actually changed, so repeated calls with the
        // same value do nothing.
        boolean isFirst = this.visibleToUser != visibleToUser;
        this.visibleToUser = visibleToUser;
        //不可见的情况下，销毁自己的视频
        if (visibleToUser) {
            if (isFirst) {
                try {
                    dealAutoPlay();
                } catch (Exception e) {
                    CourseLogger.log("wjw02", "Fragment_Recommend-dealAutoPlay-Exception->" + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            // Hiding the page clears activeItem and pauses the player, so becoming visible again
            // lets dealAutoPlay pick an item from scratch.
            if (isFirst) {
                try {
                    activeItem = -1;
                    if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()) != null) {
                        com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).hide();
                        com.dratalia.videoplayer.tracker.PlayerManager.setPaused(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToItem(int position, VideoListRecommend videoResInfo) {
        // Makes the next idle scroll skip auto-play once, so the programmatic scroll below does
        // not start a different video.
        skipAutoPlay = false;

        // Estimates the row's image height: list width minus two 12dp margins. A landscape video
        // divides this by 16/9, a portrait one by 3/4, and a square one keeps the full width.
        float per = (float) videoResInfo.width / (float) videoResInfo.height;
        float imageViewHeight = listView.getWidth() - Tools.dpToPx(getContext(), 12) * 2;
        // With width and height both 0 the ratio is NaN, which fails both comparisons and falls to
        // the last branch with a height of 0; a height of 0 alone gives Infinity, handled as
        // landscape.
        if (per != 1) {
            if (per > 1) {
                imageViewHeight /= 16f / 9;
            } else if (per < 1) {
                imageViewHeight /= 3f / 4;
            } else {
                imageViewHeight = 0;
            }
        }
        int alphaHeight = listView.getHeight();
        // Centres the image in the list and raises it by 40dp. At density 3, a 1080 px wide and
        // 1800 px tall list with a landscape video gives 1008/1.78≈567 px, then (1800-567)/2-120 =
        // 496 px from the top.
        int ii = (alphaHeight - (int) imageViewHeight) / 2 - Tools.dpToPx(getContext(), 40);
        // position + 1 skips the header spacer row.
        listView.setSelectionFromTop(position + 1, ii);

    }

    private void logVideoSize(VideoListRecommend videoListRecommend) {
        float per = (float) videoListRecommend.width / (float) videoListRecommend.height;
        CourseLogger.log("wjw02", "Fragment_Recommend-getVideoSize-tag.width->" + videoListRecommend.width + "-tag.height->" + videoListRecommend.height + "-per->" + per);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = floatContainer.getLayoutParams();
        // Portrait restores the saved baseline translation and a fixed container height and leaves
        // full-screen. Landscape fills the screen, removes the translation and sets the
        // full-screen window flag.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.video_item_portrait_height);
            layoutParams.width = com.dratalia.videoplayer.utils.DisplayUtil.getScreenWidth(getActivity());
            ViewTranslateHelper.with(floatContainer).setTranslationY(originalHeight);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            layoutParams.height = com.dratalia.videoplayer.utils.DisplayUtil.getScreenHeight(getActivity());
            layoutParams.width = com.dratalia.videoplayer.utils.DisplayUtil.getScreenWidth(getActivity());
            ViewTranslateHelper.with(floatContainer).setTranslationY(0.0F);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        floatContainer.setLayoutParams(layoutParams);
    }

    // Progress of a tracked video; the list has nothing to update.
    public void a(float v, com.dratalia.videoplayer.tracker.TrackEvent tracker, com.dratalia.videoplayer.videomanage.meta.VideoMeta meta) {

    }

    @Override
    public void onTrack(com.dratalia.videoplayer.tracker.TrackEvent tracker) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.NetStatusEvent event) {
        if (event == null) {
            return;
        }
        // Wi-Fi or mobile data coming back reloads the feed only when it has no items.
        if (event.status == EventbusEvents.enumNetStatus.ens_Wifi
                || event.status == EventbusEvents.enumNetStatus.ens_Data) {
            if (videoList == null || videoList.size() == 0) {
                obtainVideoList();
            }
        }
        // On mobile data, a playing video is paused, and TrackerResetRunnable runs 100 ms later on
        // a Handler of the current thread.
        if (event != null && event.status == EventbusEvents.enumNetStatus.ens_Data) {
            if (com.dratalia.videoplayer.tracker.PlayerManager.isPlaying(getActivity())) {
                com.dratalia.videoplayer.tracker.PlayerManager.pause();
                // The delay lets the pause finish before TrackerResetRunnable runs.
                new Handler().postDelayed(new TrackerResetRunnable(this), 100);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AccountChangedEvent event) {
        // An account change restarts paging from page 1 and clears the end flag, dedupe ids and
        // items. Banners and the static adInserted flag are left as they are, so no new ad
        // placeholder is inserted.
        pageNo = 1;
        endReached = false;
        loadedIds.clear();
        videoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        obtainVideoList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecommendStateEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        // The data stays the same; rows are redrawn so that parts that depend on login state
        // update.
        adapter.notifyDataSetChanged();

    }

    private void saveWatchHistory(VideoListRecommend file) {
        if (file == null) {
            return;
        }
        // Each playback adds a new entry with the current time. Whether repeats are merged is up
        // to WatchHistoryStore.addHistory.
        WatchHistoryStore store = WatchHistoryStore.getInstance();
        MyWatchHistoryBean historyBean = new MyWatchHistoryBean();
        historyBean.setAvatar(file.avatar);
        historyBean.setNickname(file.nickname);
        historyBean.setDuration(file.duration);
        historyBean.setThumb(file.thumb);
        historyBean.setName(file.name);
        historyBean.setUrl(file.url);
        historyBean.setId(String.valueOf(file.id));
        historyBean.setQid(file.qid);
        historyBean.setSize(String.valueOf(file.size));
        // The timestamp is when playback started here, not when the video was published.
        historyBean.setTime(System.currentTimeMillis());
        store.addHistory(historyBean);
        EventbusEvents.MyWatchHistoryEvent event = new EventbusEvents.MyWatchHistoryEvent();
        event.state = EventbusEvents.MyWatchHistoryEvent.State.ADD;
        EventBusHelper.post(event);
    }

    /** Pauses the feed's player while another page (the video detail) covers home. */
    public void pauseVideo() {
        // Only the shared player is paused; activeItem and the play timer are left unchanged.
        if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()) != null) {
            com.dratalia.videoplayer.tracker.PlayerManager.pause();
        }
    }
}
