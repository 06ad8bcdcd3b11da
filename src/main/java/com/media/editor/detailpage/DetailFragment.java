/*
 * Hosts a video's detail page: a ViewPager with sliding tabs, a bottom bar with like, comment and
 * edit actions, and a video player managed through PlayerManager. Callers set videoId, refId and
 * the initial page before the view is created. onViewCreated then builds the bottom bar and pager,
 * and outside player mode it prepares the cover view and requests video info through
 * VideoInfoResponseHandler. In player mode the player view is animated from the tracker view's
 * screen position on entry and back on exit. EventBus events keep the comment count in sync and
 * grow or shrink a portrait player.
 */
package com.media.editor.detailpage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dratalia.videoplayer.videomanage.player.RatioImageView;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.http.BaseHttp;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.AppUtil;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.widget.PagerSlidingTab;
import com.squareup.picasso.Picasso;
import com.solradex.wukongtv.account.AccountManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, BackPressListener {
    public static final String TAG = "DetailFragment";
    /**
     * Parent of the player's float layer view, captured in animateEnter.
     */
    View trackerParent;

    public RatioImageView coverImage;
    public ImageView likeIcon;
    public TextView likeCount;
    public ImageView commentIcon;
    public TextView commentCount;
    public TextView editButton;
    ImageView trackerView;
    private TextView detailText;
    /**
     * While true, onBackPressed does nothing but still consumes the back press.
     */
    boolean isExiting;
    private ViewPager viewPager;
    DetailPagerAdapter pagerAdapter;
    private PagerSlidingTab tabs;
    VideoListRecommend recommend;
    private View bottomBar;
    /**
     * Either 0 or 1, set by setInitialPage and applied through selectPage in onViewCreated.
     */
    private int initialPage = 0;
    /**
     * Pixels added to the portrait player by expandPortraitPlayer; it stays -1 until then, and the
     * resize event handler acts only while it is above 0.
     */
    private int heightDelta = -1;
    private boolean isPlayerMode = false;
    /**
     * The PortraitResizeEvent handler runs only while this is true.
     */
    boolean isActive = false;
    String videoId;
    String refId;

    public void enterPlayerMode() {
        isPlayerMode = true;
    }

    /** True while the page handles back itself: in player mode it animates its own exit. */
    public boolean isInterceptBack() {
        return isPlayerMode;
    }

    public boolean isPlayerMode() {
        return isPlayerMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so a view made again from the back stack
        // hears the events too.
        EventBusHelper.register(this);
        detailText = view.findViewById(R.id.txt_detail);
        trackerView = (ImageView) view.findViewById(R.id.view_tracker);
        // View.post defers FragmentUpdateRunnable until trackerView is attached to a window,
        // instead of running it during view creation.
        if (isPlayerMode) {
            trackerView.post(new FragmentUpdateRunnable(this));
        }
        initBottomBar(view);
        initViewPager(view);
        // selectPage does nothing while recommend is null, so the initial page only takes effect
        // if recommend is already set at this point.
        selectPage(initialPage);
        if (!isPlayerMode) {
            initPlayer(view);
        }
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
        // Only outside player mode is the activity's tracker destroyed with this view; a null
        // tracker is skipped.
        if (!isPlayerMode) {
            com.dratalia.videoplayer.tracker.TrackEvent trackEvent = com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity());
            if (trackEvent == null) {
                return;
            }
            trackEvent.destroy();
        }
    }

    public void setVideoData(String videoId, String title, String refId) {
        // The title argument is accepted but not stored.
        this.videoId = videoId;
        this.refId = refId;
    }

    public void setInitialPage(boolean showComments) {
        // true maps to page 1 and false to page 0; the bottom bar is visible only on page 0.
        this.initialPage = showComments ? 1 : 0;
    }

    /**
     * Hides the tracker view and detail text, shows the play container, gives the cover a 16:9
     * ratio and requests video info as an initial load.
     */
    public void initPlayer(View view) {
        View playContainer = view.findViewById(R.id.video_play_container);
        View trackerViewInner = view.findViewById(R.id.view_tracker);
        trackerViewInner.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        view.findViewById(R.id.video_play_container).setVisibility(View.VISIBLE);
        coverImage = playContainer.findViewById(R.id.view_tracker);
        coverImage.setRatio(16.0f, 9.0f);

        VideoListRecommend recommend = new VideoListRecommend();
        try {
            // A videoId that is not an integer leaves the default id in place.
            recommend.id = Integer.parseInt(videoId);
        } catch (NumberFormatException e) {
            // 解析失败时保持默认值
        }
        requestVideoInfo(videoId, true);
    }

    /**
     * Needs recommend to be set. It tags the cover with recommend under both the default tag and
     * tag_tracker_view, and loads the thumbnail with Picasso when it is non-empty. Any tracker
     * already showing is hidden, then the player is attached and the tracker follows coverImage
     * with a new controller, shown muted.
     */
    final void setupPlayer() {
        if (recommend == null)
            return;

        coverImage.setTag(recommend);
        coverImage.setTag(R.id.tag_tracker_view, recommend);
        if (getActivity() != null && recommend.thumb != null && !recommend.thumb.isEmpty()) {
            Picasso.with(getActivity()).load(recommend.thumb).into(coverImage);
        }
        if (com.dratalia.videoplayer.tracker.PlayerManager.isShowing(getActivity())) {
            com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).hide();
        }
        com.dratalia.videoplayer.tracker.PlayerManager.attach(getActivity());
        com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).trackView(coverImage)
                .setController(new com.dratalia.videoplayer.videomanage.controller.PlayerController());
        com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).show();
        com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).setMute(true);
        // A failed cast or call here is caught and printed, leaving the top mask as it was.
        try {
            ((com.dratalia.videoplayer.tracker.TrackerPlayer) com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity())).getFloatLayerView().setTopMaskVisible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initViewPager(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        // Tab styling runs only on the first call. Later calls reuse the tabs but still create a
        // new adapter. The underline is 0dp and the indicator 3dp, converted to pixels with the
        // display density.
        if(tabs == null) {
            tabs = view.findViewById(R.id.sliding_tabs);
            tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics()));
            tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics()));
            tabs.setBackgroundColor(Color.parseColor("#ffffff"));
            tabs.setSelectedTextColor(Color.parseColor("#0087FF"));
        }
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps the neighbouring page alive beside the current one.
        viewPager.setOffscreenPageLimit(1);
        tabs.setViewPager(viewPager);
    }

    private void initBottomBar(View view) {
        bottomBar = view.findViewById(R.id.recommend_bottom_bar);
        likeIcon = (ImageView) bottomBar.findViewById(R.id.like_img);
        likeCount = (TextView) bottomBar.findViewById(R.id.like_count);
        commentIcon = (ImageView) bottomBar.findViewById(R.id.comment_img);
        commentCount = (TextView) bottomBar.findViewById(R.id.comment_num);
        editButton = (TextView) bottomBar.findViewById(R.id.btn_edit);
        // Each bar control gets its own listener holding this fragment.
        bottomBar.findViewById(R.id.like_root).setOnClickListener(new CloseClickListener(this));
        bottomBar.findViewById(R.id.comment_count).setOnClickListener(new StateToggleClickListener(this));
        bottomBar.findViewById(R.id.btn_edit).setOnClickListener(new PostDetailEventClickListener(this));
    }

    @Override
    public void onPageSelected(int position) {
        setBottomBarVisible(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setBottomBarVisible(int page) {
        if (page == 0) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs recommend to be non-null. The like count is a number turned into text, while
     * recommend.comment is already a formatted string and goes both to the bar label and to the
     * pager adapter. notifyDataSetChanged makes the tabs pick up the new count.
     */
    final void updateLikeAndComment() {
        if (recommend.liked) {
            likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zan_y));
        } else {
            likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zan_n));
        }
        likeCount.setText(recommend.like + "");
        commentCount.setText(recommend.comment);
        pagerAdapter.setCommentCount(recommend.comment);
        tabs.notifyDataSetChanged();
    }

    void selectPage(int pageToShow) {
        if (recommend == null)
            return;
        // true makes the move a smooth scroll.
        viewPager.setCurrentItem(pageToShow, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.CommentCountEvent ev) {
        if (ev == null)
            return;
        // Events for other videos are ignored. The count is run through AppUtil.formatCount before
        // it is stored, so the bar and tab show the formatted text.
        if (recommend != null && TextUtils.equals(recommend.getVid(), ev.vid)) {
            recommend.comment = AppUtil.formatCount("" + ev.count);
            updateLikeAndComment();
        }
    }

    private void requestVideoInfo(String id, boolean isInitialLoad) {
        BaseHttp.getVideoInfo(getContext(), id, new VideoInfoResponseHandler(this, isInitialLoad));
    }

    /**
     * The checks run in order: logged in, phone bound, network available. Each failure shows a
     * dialog or toast and stops. After that the liked flag flips, the count moves by one locally
     * and the icon is redrawn. Example: like 10, liked false becomes liked true and like 11, and
     * unliking again gives 10.
     */
    public void toggleLike() {
        if (recommend == null)
            return;
        if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
            LoginManager2.getInstance().showLoginDialog(getActivity(), "DetailFragment");
            return;
        }
        LoginManager2.getInstance().reportNotNeedBind(ResourceUtil.getString(R.string.like));
        if (CloudConfig.needBindPhone(getActivity())) {
            LoginManager2.getInstance().showLoginDialog(getActivity(), ResourceUtil.getString(R.string.you_could_like_after_band_phone));
            return;
        }
        LoginManager2.getInstance().needsProfileSetup((Context) getActivity());
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastHelper.showNetDisconnectToast(getContext());
            return;
        }
        // The state flips locally before any server reply; MainActivity is then told the new value
        // for this video id.
        recommend.liked = !recommend.liked;
        try {
            if (!recommend.liked) {
                recommend.like--;
            } else {
                recommend.like++;
            }
            recommend.formatLikeCount();
            likeCount.setText(recommend.like + "");
        } catch (NumberFormatException ex) {
        }
        if (recommend.liked) {
            likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zan_y));
        } else {
            likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zan_n));
        }
        ((MainActivity) getActivity()).setVideoLiked(String.valueOf(recommend.id), recommend.liked, false);
    }

    /**
     * Geometry for the enter animation, filled by animateEnter. offsetX and offsetY are the
     * parent's translation minus the tracker view's screen position. sizeDiffW and sizeDiffH are
     * the player size minus the tracker view's measured size. Example: translation 0 and tracker
     * at screen x 40 give offsetX -40, and player width 1080 with tracker width 1000 gives
     * sizeDiffW 80.
     */
    float originalTranslationY;
    float originalTranslationX;
    float offsetX;
    float offsetY;
    float sizeDiffW;
    float sizeDiffH;
    View playerView;
    View playerContainer;

    final void animateEnter() {
        playerView = com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).getFloatLayerView();
        playerContainer = com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).getContainerView();
        // The animator runs a fraction from 0 to 1 over 200ms; ExpandAnimatorUpdateListener turns
        // each fraction into the player's position and size.
        ValueAnimator enterAnimator = ValueAnimator.ofFloat(0, 1);

        int[] loc = new int[2];
        trackerView.getLocationOnScreen(loc);
        trackerParent = (View) playerView.getParent();
        Rect viewRect = new Rect();
        trackerView.getLocalVisibleRect(viewRect);
        float translationX = trackerParent.getTranslationX();
        float translationY = trackerParent.getTranslationY();

        int playerWidth = playerView.getWidth();
        int playerHeight = playerView.getHeight();
        offsetX = translationX - loc[0];
        offsetY = translationY - loc[1];
        sizeDiffW = playerWidth - trackerView.getMeasuredWidth();
        sizeDiffH = playerHeight - trackerView.getMeasuredHeight();

        // The player's own translation is saved before the animation starts changing it.
        originalTranslationY = playerView.getTranslationY();
        originalTranslationX = playerView.getTranslationX();
        enterAnimator.addUpdateListener(new ExpandAnimatorUpdateListener(this, translationX, translationY, playerWidth, playerHeight));
        enterAnimator.addListener(new EnterAnimationEndListener(this));
        enterAnimator.setDuration(200);
        enterAnimator.start();
        // The detail text starts a quarter of its height higher and transparent, then slides into
        // place and fades in over the same 200ms. Example: height 80 starts at -20.
        detailText.setTranslationY(-detailText.getHeight() / 4f); detailText.setAlpha(0f); detailText.animate().translationY(0f).alpha(1f).setDuration(200).start();
    }

    /**
     * The tracker view's screen position is read at exit time, so it reflects any scrolling since
     * entry. The caller's listener is wrapped by DelegatingAnimatorListener, and the detail text
     * slides up by a quarter of its height and fades out alongside.
     */
    private void animateExit(Animator.AnimatorListener listener) {
        ValueAnimator exitAnimator = ValueAnimator.ofFloat(0, 1);

        int[] loc = new int[2];
        trackerView.getLocationOnScreen(loc);
        exitAnimator.addUpdateListener(new FrameAnimatorUpdateListener(this, loc));
        exitAnimator.setDuration(200);
        exitAnimator.addListener(new DelegatingAnimatorListener(this, listener));
        exitAnimator.start();
        detailText.animate().translationY(-detailText.getHeight() / 4f).alpha(0f).setDuration(200).start();
    }

    @Override
    public boolean onBackPressed() {
        if (!isExiting) {
            if (isPlayerMode) {
                animateExit(new PopBackStackAnimatorListener(this));
            } else if (getActivity() != null) {
                FragmentNavigator2.close(this);
            }
        }
        return true;
    }

    /** Takes this page out of the fragment manager once its exit animation has finished. */
    void removeShowFragment(String videoId, boolean animate) {
        // commitAllowingStateLoss lets the removal go through even after the activity saved its
        // state; a fragment not added or without a manager is skipped.
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Closes through FragmentNavigator2. When animateEnter captured a container, the tracker is
     * pointed back at it and unmuted. The player is then destroyed and the activity's back stack
     * popped.
     */
    public void closeDetail() {
        FragmentNavigator2.close(this);
        if (playerContainer != null) {
            com.dratalia.videoplayer.tracker.PlayerManager.trackView(getActivity(), playerContainer);
            com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).setMute(false);
        }
        com.dratalia.videoplayer.tracker.PlayerManager.destroy(getActivity());
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    final void bindCoverTag() {
        // Re-tags the cover only when both the view and the data exist.
        if (coverImage != null && recommend != null) {
            coverImage.setTag(recommend);
        }
    }

    @Override
    public void onResume() {
        // These casts require the host activity to be a MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).onDetailShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ((MainActivity) getActivity()).doHiddenViewTracker(false);
        if (!hidden) {
            ((MainActivity) getActivity()).onDetailShown();
        }
    }

    /**
     * Grows a portrait player to AppUtil.getPortraitPlayerHeight. In player mode it grows
     * trackerView, otherwise coverImage, and stores the difference in heightDelta. Example: a
     * target of 1200 with height 607 gives heightDelta 593 and a new height of 1200. It returns
     * false for a non-portrait video, a missing view, or a difference of 0 or less.
     */
    private boolean expandPortraitPlayer() {
        if (recommend == null || !recommend.isPortrait() || tabs == null)
            return false;
        if (isPlayerMode) {
            if (trackerView == null) {
                return false;
            }
            ViewGroup.LayoutParams lp = trackerView.getLayoutParams();
            heightDelta = AppUtil.getPortraitPlayerHeight(getContext()) - lp.height;
            if (heightDelta <= 0) {
                return false;
            }
            lp.height += heightDelta;
            trackerView.setLayoutParams(lp);
            applyHeightOffset(heightDelta, true);
        } else {
            if (coverImage == null)
                return false;
            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            heightDelta = AppUtil.getPortraitPlayerHeight(getContext()) - lp.height;
            if (heightDelta <= 0) {
                return false;
            }
            lp.height += heightDelta;
            coverImage.setLayoutParams(lp);
            applyHeightOffset(heightDelta, false);
        }
        return true;
    }

    /**
     * Outside player mode the tabs are pushed down through their top margin. In both modes the
     * float layer grows by delta and the tracker is told the new size. A negative delta shrinks
     * both.
     */
    private void applyHeightOffset(int delta, boolean isPlayer) {
        if (!isPlayer) {
            LinearLayout.LayoutParams tabLp = (LinearLayout.LayoutParams) tabs.getLayoutParams();
            tabLp.topMargin += delta;
            tabs.setLayoutParams(tabLp);
        }
        if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()) != null) {
            View p = com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).getFloatLayerView();
            ViewGroup.LayoutParams plp = p.getLayoutParams();
            plp.height += delta;
            p.setLayoutParams(plp);
            com.dratalia.videoplayer.tracker.PlayerManager.getTracker(getActivity()).onVideoSizeChanged(plp.width, plp.height);
        }
    }

    /**
     * Subtracts the stored heightDelta from the view that expandPortraitPlayer grew. heightDelta
     * keeps its value afterwards, so a later expand or resize event still sees it above 0.
     */
    private boolean collapsePortraitPlayer() {
        if (recommend == null || !recommend.isPortrait() || tabs == null)
            return false;
        if (isPlayerMode) {
            if (trackerView != null) {
                ViewGroup.LayoutParams lp = trackerView.getLayoutParams();
                if (heightDelta > 0) {
                    lp.height -= heightDelta;
                    trackerView.setLayoutParams(lp);
                    applyHeightOffset(0 - heightDelta, true);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (coverImage != null) {
                ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                if (heightDelta > 0) {
                    lp.height -= heightDelta;
                    coverImage.setLayoutParams(lp);
                    applyHeightOffset(0 - heightDelta, false);
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * True only for a portrait video with tabs present whose relevant view height exactly equals
     * the target; any other case leaves delta at -1 and gives false.
     */
    private boolean isPlayerFullHeight() {
        int delta = -1;
        if (recommend != null && recommend.isPortrait() && tabs != null) {
            if (isPlayerMode) {
                if (trackerView != null) {
                    ViewGroup.LayoutParams lp = trackerView.getLayoutParams();
                    delta = AppUtil.getPortraitPlayerHeight(getContext()) - lp.height;
                } else {
                    delta = -1;
                }
            } else {
                if (coverImage != null) {
                    ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                    delta = AppUtil.getPortraitPlayerHeight(getContext()) - lp.height;
                } else {
                    delta = -1;
                }
            }
        }
        return delta == 0;
    }

    /**
     * Collapses only when the player is at full height and a collapse is asked for, and expands
     * only when it is not and an expand is asked for. Every other combination, including a
     * non-portrait video, returns false without changes.
     */
    final boolean adjustPortraitHeight(boolean shouldCollapse) {
        if (recommend != null && recommend.isPortrait()) {
            if (isPlayerFullHeight() && shouldCollapse) {
                return collapsePortraitPlayer();
            } else if (!isPlayerFullHeight() && !shouldCollapse) {
                return expandPortraitPlayer();
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PortraitResizeEvent ev) {
        // Acts only while the page is active and an earlier expand left heightDelta above 0.
        if (isActive && ev != null && heightDelta > 0) {
            boolean hasCollapsed = ev.collapse;
            adjustPortraitHeight(hasCollapsed);
        }
    }
}
