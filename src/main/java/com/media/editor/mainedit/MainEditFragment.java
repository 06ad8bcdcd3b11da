/*
 * Builds the home creation page: a header inflated once as bannerView (edit and camera buttons, a
 * grid of tool shortcuts, a banner pager, a play-course strip and the category tabs) shown as the
 * only item of topBarRecyclerView, above a ViewPager of template categories. onViewCreated wires
 * the views and starts three network loads (home banners, play courses, template types);
 * parseBannerList with showBannerView, refreshPlayCourse and parseTemplateTypes turn those
 * responses into views. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy; its handlers keep favorite flags, the VIP entry, the sign-credit icon and the guide
 * in step with the rest of the app. Nested scrolls reported by parentLayout are forwarded to the
 * template page holder that is currently selected.
 */
package com.media.editor.mainedit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.stat.DeviceIdProvider;
import com.media.editor.detailpage.WebJSData;
import com.media.editor.dialog.ActivateCodeDialog;
import com.media.editor.download.DownloadVideoFragment;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.ActionGuard;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BannerResInfo;
import com.media.editor.homepage.BannerViewPager;
import com.media.editor.homepage.HomePageBannerAdapter;
import com.media.editor.homepage.HomepageLauncher;
import com.media.editor.homepage.TemplateResInfo;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.homepage.helper.ActivateCodeHelper;
import com.media.editor.homepage.helper.GuideHelper;
import com.media.editor.homepage.helper.SignCreditHelper;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.mainedit.dragopen.MHorizontalScrollView;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.PlayCourseAdapter;
import com.media.editor.material.bean.CloadConfigBean;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.fragment.VideoEffectFragment;
import com.media.editor.material.helper.PlayCourseLoader;
import com.media.editor.mediarecorder.MediaRecordFragment;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.simpleEdit.Fragment_MultiJoint;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.WebViewFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainEditFragment extends BaseFragment_MainEdit implements NestedRelativeLayoutParent.ScrollCallback {
	public static final String TAG = "Fragment_MainEdit";
	public static boolean sTopVisible = false;
	public static boolean sHomeShown = false;
	public static boolean sVipPending = false;
	public static boolean sStartupDone = false;
	/** Set before the home page returns to the front: open the edit entry (the media picker) then. */
	public static boolean needOpenEdit = false;
	/** Set before the home page returns: which bottom tab MainActivity selects then. */
	public static boolean gotoTab1 = false;
	public static boolean gotoTab2 = false;
	public static boolean gotoTab3 = false;
	/**
	 * Set to true in onCreateView once the layout has been inflated.
	 */
	boolean viewCreated = false;
	private ViewGroup rootView;
	Context hostContext;
	NestedRelativeLayoutParent parentLayout;
	private RecyclerView topBarRecyclerView;
	protected boolean isUserVisible;
	/**
	 * Bound to the main looper, so the delayed runnables posted by setupTemplatePager and
	 * scrollToTemplate run on the UI thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	// Template category pager
	private ViewPager viewPager;
	private SmartTabLayout tabLayout;
	private TemplatePagerAdapter templateAdapter;
	private CategoryPagerAdapter categoryAdapter;
	/**
	 * The holder that onScrollIdle last selected; onScroll and TemplateRefreshEvent send their
	 * work to it.
	 */
	MainTemplateRVFragment currentTemplateHolder;
	/**
	 * Starts at -1, which matches no pager index, so the first idle callback always selects a
	 * page.
	 */
	private int currentPageIndex = -1;
	protected String defaultCategory = MaterialConfig.DEFAULT_CATEGORY;
	/**
	 * A sliding window of the times of the most recent taps, at most seven, read by
	 * checkSecretClicks.
	 */
	private List<Long> clickTimestamps = new ArrayList<>();

	/**
	 * Set by parseBannerList when a non-empty banner list arrives; refreshPlayCourse declares a
	 * local of the same name and never touches this field.
	 */
	boolean hasBannerData = false;
	private ViewGroup bannerView;
	private View topButtonArea;
	private LinearLayout bannerSnapLayout;
	private RelativeLayout bannerOutLayout;
	private RecyclerView bannerRecyclerView;
	RelativeLayout bannerNetErrorLayout;
	private ImageView bannerRetryButton;

	RelativeLayout playCourseLayout;
	private TextView playCourseTitle;
	private TextView playCourseMore;
	private TextView playCourseDragText;
	private View courseDragOpenLayout;
	private LinearLayout playCourseOutLayout;
	private RecyclerView playCourseList;
	private MHorizontalScrollView playCourseScrollView;
	PlayCourseAdapter playCourseAdapter;
	PlayCourseBean playCourse;
	private ImageView courseTitleBanner;
	private ImageView courseBanner;
	boolean hasBanner = false;
	/**
	 * Filled by refreshPlayCourse from the course banner config: the position-2 entry goes here
	 * and the position-1 entry goes into courseBannerBean.
	 */
	CloadConfigBean.RecommendBean.Banner1Bean courseTitleBannerBean = null;
	CloadConfigBean.RecommendBean.Banner1Bean courseBannerBean = null;

	private SignCreditHelper signCreditHelper;
	GuideHelper guideHelper;
	private RelativeLayout guideSignCreditLayout;
	/**
	 * Derived from playCourse's list by PlayCourseLoader.toRecommendList each time
	 * refreshPlayCourse finds data; the favorite handlers change its flags in place.
	 */
	List<VideoListRecommend> recommendList;
	private RelativeLayout activateCodeLayout;
	private ImageView activateCodeImage;
	/**
	 * A template that should be shown once the template pager exists; setupTemplatePager,
	 * refreshPlayCourse and dispatchBannerAction read it, and onDestroy resets it to an empty
	 * string.
	 */
	private String templateId;
	private LinearLayout homeVipLayout;
	private LottieAnimationView homeVipAnimation;
	private TextView helpVipText;
	private PlayCourseLoader courseHelper;
	/**
	 * Kept in a field so the callback object outlives openVideoById; it is replaced on every call.
	 */
	HttpCallback videoRequest;

	// config data from server
	ArrayList<BannerResInfo> bannerList = new ArrayList<>();
	private ArrayList<TemplateResInfo> templateList = new ArrayList<>();
	private ArrayList<String> templateTitles = new ArrayList<>();
	/**
	 * The pending banner and template-type requests are kept so that a new load can abandon the
	 * old one before starting its own.
	 */
	private HttpCallback bannerRequest;
	private HttpCallback configRequest;
	BannerViewPager recommendBanner;
	HomePageBannerAdapter bannerAdapter;
	private ImageView singleBannerImage;
	private View clipBannerView;

	/**
	 * One shortcut in the tool grid: an icon resource and its label text.
	 */
	private class FunctionItem {
		int iconRes;
		String label;

		public FunctionItem(int iconRes, String label) {
			this.iconRes = iconRes;
			this.label = label;
		}
	}

	/**
	 * Opens the edit entry (the media picker) from the home page, as the creation page's
	 * edit button does.
	 */
	public static void openEdit(android.app.Activity activity) {
		if (activity instanceof MainActivity) {
			((MainActivity) activity).openMediaPicker();
		}
	}

	public void setTemplateId(String id) {
		templateId = id;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.register(this);
		CourseLogger.d("wjw02","190903d-Fragment_MainEdit-onCreate-00-time->"+System.currentTimeMillis());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.unregister(this);
		templateId = "";
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only the layout is inflated here; every lookup and all wiring happen in onViewCreated.
		viewCreated = true;
		return inflater.inflate(R.layout.fragment_main_edit, container, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventbusEvents.FavoriteChangedEvent event) {
		if (event != null) {
			List<PlayCourseBean.ListBean> courses = playCourseAdapter != null ? playCourseAdapter.getCourses() : null;
			if (courses != null && !courses.isEmpty()) {
				int size = courses.size();
				for (int i = 0; i < size; i++) {
					PlayCourseBean.ListBean bean = courses.get(i);
					if (bean.getRecommendid() == event.recommendId) {
						int favority = bean.getFavority();
						if (favority == 1 && !event.favorite) {
							bean.setFavority(0);
							playCourseAdapter.notifyItemChanged(i);
						} else if (favority == 0 && event.favorite) {
							bean.setFavority(1);
							playCourseAdapter.notifyItemChanged(i);
						}
						break;
					}
				}
			}
			// Without recommend data the second pass is skipped.
			if (recommendList == null || recommendList.isEmpty()) {
				return;
			}
			int size = recommendList.size();
			for (int i = 0; i < size; i++) {
				VideoListRecommend bean = recommendList.get(i);
				if (bean.recommendid == event.recommendId) {
					if (bean.favority == 1 && !event.favorite) {
						bean.favority = 0;
						playCourseAdapter.notifyItemChanged(i);
					} else if (bean.favority == 0 && event.favorite) {
						bean.favority = 1;
						playCourseAdapter.notifyItemChanged(i);
					}
					break;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventbusEvents.PlayCourseRefreshEvent event) {
		if (event != null) {
			if (event.refresh) {
				loadPlayCourseData();
			} else {
				if (recommendList != null && !recommendList.isEmpty()) {
					int size = recommendList.size();
					for (int i = 0; i < size; i++) {
						VideoListRecommend bean = recommendList.get(i);
						bean.favority = 0;
					}
				}
				if (playCourseAdapter != null) {
					List<PlayCourseBean.ListBean> coures = playCourseAdapter.getCourses();
					if (coures != null && !coures.isEmpty()) {
						int size = coures.size();
						for (int j = 0; j < size; j++) {
							PlayCourseBean.ListBean bean = coures.get(j);
							bean.setFavority(0);
						}
						playCourseAdapter.notifyDataSetChanged();
					}
				}
			}
			// The animated VIP promo appears only when CloudConfig does not enable VIP and the
			// user is not a VIP; in that case the help text stays hidden.
			if (!CloudConfig.isVipEnabled() && !VipManager.getInstance().isVip()) {
				if (homeVipLayout != null && homeVipAnimation != null) {
					homeVipLayout.setVisibility(View.VISIBLE);
					homeVipAnimation.setAnimation("lottie_home_vip.json");
					homeVipAnimation.setImageAssetsFolder("images/");
					homeVipAnimation.setRepeatCount(ValueAnimator.INFINITE);
					homeVipAnimation.playAnimation();
					helpVipText.setVisibility(View.GONE);
					return;
				}
				return;
			}
			// Otherwise the promo is hidden and its animation stopped, and the help text shows
			// only for a logged-in user.
			if (homeVipLayout != null && homeVipAnimation != null) {
				homeVipLayout.setVisibility(View.GONE);
				if (homeVipAnimation.isAnimating()) {
					homeVipAnimation.cancelAnimation();
				}
				if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
					helpVipText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventbusEvents.ActivateCodeEvent event) {
		if (event == null) {
			return;
		}
		// The activate-code entry is only ever hidden here; a host and a laid-out view are both
		// required first.
		if (getActivity() != null && getContext() != null && activateCodeLayout != null && event.hide) {
			activateCodeLayout.setVisibility(View.GONE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventbusEvents.TemplateRefreshEvent event) {
		if (event == null) {
			return;
		}
		// No refresh happens until onScrollIdle has selected a page holder.
		if (currentTemplateHolder != null) {
			currentTemplateHolder.refresh();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CourseLogger.d("wjw02","190903d-Fragment_MainEdit-onCreate-01-time->"+System.currentTimeMillis());
		rootView = (ViewGroup) view;
		hostContext = view.getContext();
		parentLayout = rootView.findViewById(R.id.parent_relative);
		topBarRecyclerView = rootView.findViewById(R.id.topRvBar);
		viewPager = rootView.findViewById(R.id.viewPager);

		// Registers this fragment as the ScrollCallback, so scroll events from parentLayout reach
		// onScroll and the idle and nested callbacks below.
		parentLayout.setRvFling(this);

		// Setup top banner/header
		initBannerView();

		topBarRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
		TopBarAdapter adapter = new TopBarAdapter();
		topBarRecyclerView.setAdapter(adapter);

		viewPager.setPageMargin(0);
		viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
		// Up to three pages on each side of the current one are kept alive, so switching tabs
		// nearby does not rebuild template pages.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new TemplatePageChangeListener(this));

		// The three loads run in parallel; the placeholder category adapter fills the pager until
		// parseTemplateTypes replaces it.
		loadRecommendList();
		loadPlayCourseData();
		setupCategoryPager();
		// setupCategoryPager has just switched the placeholder into its loading state; this turns
		// it off again at once, and loadConfigData repeats the same call.
		categoryAdapter.setLoading(false);
		loadConfigData();

		RelativeLayout signCreditLayout = (RelativeLayout) view.findViewById(R.id.rlFloatSignCredit);
		activateCodeLayout = (RelativeLayout) view.findViewById(R.id.rlActivateCode);
		activateCodeImage = (ImageView) view.findViewById(R.id.ivActivateCode);
		// The sign-credit icon is the default. When the activate-code feature is on, a logged-in
		// user still gets sign credit, and anyone else gets the activate-code icon with an
		// immediate showActivateCodeDialog call. Because that call happens only when the user is
		// not logged in, it opens the activate page.
		signCreditLayout.setVisibility(View.VISIBLE);
		activateCodeLayout.setVisibility(View.GONE);
		if (ActivateCodeHelper.isActivateCodeEnabled()) {
			signCreditLayout.setVisibility(View.GONE);
			activateCodeLayout.setVisibility(View.VISIBLE);
			if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
				signCreditLayout.setVisibility(View.VISIBLE);
				activateCodeLayout.setVisibility(View.GONE);
			} else {
				activateCodeImage.setVisibility(View.VISIBLE);
				new SignCreditHelper().bindIcon(activateCodeImage, true);
				activateCodeImage.setOnClickListener(new ActivateIconClickListener(this));
				showActivateCodeDialog();
			}
		}
		guideSignCreditLayout = (RelativeLayout) view.findViewById(R.id.rlViewGuideSignCredit);
		// The guide is only for logged-in users. The sign-credit helper is created only when the
		// guide did not show and the cloud config's integral-prize value is exactly 1, so
		// signCreditHelper may stay null.
		if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
			guideHelper = new GuideHelper();
			guideHelper.init(this, guideSignCreditLayout);
			guideHelper.show();
			int showIntegralPrize = CloudConfig.getShowIntegralPrize();
			if (!guideHelper.guideShown) {
				if (showIntegralPrize == 1) {
					LottieAnimationView welfare = (LottieAnimationView) view.findViewById(R.id.lottieV);
					signCreditHelper = new SignCreditHelper();
					signCreditHelper.init(getActivity(), (ImageView) view.findViewById(R.id.ivSignCredit), welfare);
					signCreditHelper.refresh();
				}
			}
		}
		CourseLogger.d("wjw02","190903d-Fragment_MainEdit-onCreate-99-time->"+System.currentTimeMillis());
		helpVipText = (TextView) bannerView.findViewById(R.id.help_vip);
		helpVipText.setText("会员帮助");
		// setCompoundDrawables uses the drawable's own bounds, so the VIP icon is given explicit
		// 18dp square bounds first and a 6dp gap from the text.
		int iconSize = Tools.dip2px(getContext(), 18.0f);
		Drawable vipDrawable = Tools.getDrawable(hostContext.getResources(), R.drawable.home_icon_vip);
		vipDrawable.setBounds(0, 0, iconSize, iconSize);
		helpVipText.setCompoundDrawablePadding(Tools.dip2px(getContext(), 6.0f));
		helpVipText.setCompoundDrawables(vipDrawable, null, null, null);
		helpVipText.setOnClickListener(new HelpVipClickListener(this));
		homeVipLayout = (LinearLayout) bannerView.findViewById(R.id.home_vip_layout);
		homeVipAnimation = (LottieAnimationView) bannerView.findViewById(R.id.home_vip_iv);
		// The same VIP rule as in onResume decides the first state of the promo and the help text.
		if (!CloudConfig.isVipEnabled() && !VipManager.getInstance().isVip()) {
			helpVipText.setVisibility(View.GONE);
			homeVipLayout.setVisibility(View.VISIBLE);
			homeVipAnimation.setAnimation("lottie_home_vip.json");
			homeVipAnimation.setImageAssetsFolder("images/");
			homeVipAnimation.setRepeatCount(ValueAnimator.INFINITE);
			homeVipAnimation.playAnimation();
		} else {
			homeVipLayout.setVisibility(View.GONE);
			if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
				helpVipText.setVisibility(View.VISIBLE);
			}
			if (homeVipAnimation.isAnimating()) {
				homeVipAnimation.cancelAnimation();
			}
		}
		homeVipLayout.setOnClickListener(new VipLayoutClickListener(this));
	}

	/**
	 * A logged-in user gets the dialog straight away when both the cached code and the cached URL
	 * are non-empty, and otherwise the helper requests them, with ActivateCallback receiving the
	 * result. A user who is not logged in goes to the activate page.
	 */
	final void showActivateCodeDialog() {
		if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
			if (TextUtils.isEmpty(ActivateCodeHelper.cachedActivateUrl) || TextUtils.isEmpty(ActivateCodeHelper.cachedActivateCode)) {
				new ActivateCodeHelper().requestActivateCode(getActivity(), null, new ActivateCallback(this));
				return;
			} else {
                new ActivateCodeDialog(getActivity(), ActivateCodeHelper.cachedActivateCode, ActivateCodeHelper.cachedActivateUrl).show();
                return;
            }
		}
		new ActivateCodeHelper().openActivatePage(getActivity());
	}

	/**
	 * Opens the hidden page after seven taps that fall within 2600 ms from the first to the
	 * seventh. Example: taps at 0, 400, …, 2400 ms give a spread of 2400, so the page opens and
	 * the window is emptied. An eighth tap pushes out the oldest, so the check slides over the
	 * latest seven. Exceptions are printed and swallowed.
	 */
	void checkSecretClicks() {
		try {
			clickTimestamps.add(System.currentTimeMillis());
			if (clickTimestamps.size() > 7) {
				clickTimestamps.remove(0);
			}
			if (clickTimestamps.size() == 7) {
				long timeElapse = clickTimestamps.get(6) - clickTimestamps.get(0);
				if (timeElapse < 2600) {
					clickTimestamps.clear();
					openSecretPage();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void openSecretPage() {
		HomepageLauncher.open(getActivity());
	}


	/**
	 * Builds the header view tree without attaching it; TopBarAdapter later supplies it to
	 * topBarRecyclerView as its one item. The logo tap listener is attached only when the app is
	 * debuggable.
	 */
	private void initBannerView() {
		bannerView = (ViewGroup) View.inflate(hostContext, R.layout.fragment_main_edit_banner, null);
		if (Tools.isDebuggable(hostContext)) {
			bannerView.findViewById(R.id.kuaiyingji_logo).setOnClickListener(new KuaiyingjiLogoClickListener(this));
		}

		// Top button area
		topButtonArea = bannerView.findViewById(R.id.top_btn_area);
		// The button area gets a white rounded rectangle with a 12dp corner radius.
		topButtonArea.setBackground(Tools.createRoundRectDrawable(0xffffffff, Tools.dip2px(hostContext, 12.0f)));
		bannerView.findViewById(R.id.line1_btn_area).setVisibility(View.VISIBLE);
		topButtonArea.findViewById(R.id.btn_edit).setOnClickListener(new EditButtonClickListener(this));
		topButtonArea.findViewById(R.id.btn_camera).setOnClickListener(new CameraButtonClickListener(this));

		// Function items
		bannerRecyclerView = bannerView.findViewById(R.id.rvBar);
		bannerRecyclerView.setVisibility(View.VISIBLE);
		bannerNetErrorLayout = bannerView.findViewById(R.id.banner_out_net_error);
		bannerRetryButton = bannerNetErrorLayout.findViewById(R.id.banner_net_again);
		bannerRetryButton.setOnClickListener(new NetAgainClickListener(this));

		bannerOutLayout = bannerView.findViewById(R.id.banner_out);
		bannerSnapLayout = bannerOutLayout.findViewById(R.id.banner_snap_layout);
		tabLayout = bannerView.findViewById(R.id.tabLayout);

		// Edge shadows
		int[] shadowColors = {0xffffffff, 0x00000000};
		GradientDrawable leftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
		leftShadow.setShape(GradientDrawable.RECTANGLE);
		bannerView.findViewById(R.id.shadow_left).setBackground(leftShadow);
		GradientDrawable rightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
		rightShadow.setShape(GradientDrawable.RECTANGLE);
		bannerView.findViewById(R.id.shadow_right).setBackground(rightShadow);

		// Five columns when recording is enabled and four otherwise; functionItems always has five
		// entries, so with four columns the fifth wraps onto a second row.
		bannerRecyclerView.setLayoutManager(new GridLayoutManager(hostContext, MediaRecorderConfig.isEnabled() ? 5 : 4));
		FunctionAdapter functionAdapter = new FunctionAdapter();
		bannerRecyclerView.setAdapter(functionAdapter);

		// Play course layout
		playCourseLayout = bannerView.findViewById(R.id.rlPlayCourse);
		playCourseTitle = bannerView.findViewById(R.id.tvPlayCourse);
		playCourseMore = bannerView.findViewById(R.id.tvPlayCourseMore);
		playCourseDragText = bannerView.findViewById(R.id.rvPlayCourseDragOpen);
		courseDragOpenLayout = bannerView.findViewById(R.id.CourseDragOpenLayout);
		playCourseOutLayout = bannerView.findViewById(R.id.rvPlayCourseOut);
		playCourseList = bannerView.findViewById(R.id.rvPlayCourse);
		playCourseScrollView = bannerView.findViewById(R.id.hsvPlayCourse);
		// A first width equal to the screen; refreshPlayCourse replaces it with the adapter's
		// content width once it has data.
		playCourseList.getLayoutParams().width = ScreenUtil.getScreenWidth(playCourseList.getContext());
		// Both the course strip and its two banner images stay hidden until refreshPlayCourse
		// finds a non-empty list, a title and valid banner entries.
		playCourseLayout.setVisibility(View.GONE);

		// Banner images
		courseTitleBanner = bannerView.findViewById(R.id.ivCourseTitleBanner);
		courseBanner = bannerView.findViewById(R.id.ivCourseBanner);
		courseTitleBanner.setVisibility(View.GONE);
		courseBanner.setVisibility(View.GONE);
	}

	/**
	 * Turns a course banner into an open action for the host. Click types 8, 9, 10 and 11 map to
	 * open types 4, 3, 7 and 1, taking the template id, category id, recommend id or URL from the
	 * click parameters; type 11 passes the URL as the key and an empty value. Any other type, or
	 * missing parameters, still calls the host, with -1 and empty strings. Example: type 9 with
	 * category "c" calls setOpenTypeAction(3, "c", "").
	 */
	void handleBannerClick(CloadConfigBean.RecommendBean.Banner1Bean banner) {
		if (banner == null) {
			return;
		}
		int clickType = banner.getClicktype();
		CloadConfigBean.RecommendBean.Banner1Bean.ClickparamBean paramBean = banner.getClickparam();
		int openType = -1;
		String key = "";
		String value = "";
		if (paramBean != null) {
			if (clickType == 8) {
				openType = 4;
				value = paramBean.templateId;
			} else if (clickType == 9) {
				openType = 3;
				value = paramBean.categoryId;
			} else if (clickType == 10) {
				openType = 7;
				value = paramBean.recommendId;
			} else if (clickType == 11) {
				openType = 1;
				key = paramBean.getUrl();
				value = "";
			}
		}
		if (getActivity() != null) {
			((MainActivity) getActivity()).setOpenTypeAction(openType, value, key);
		}
	}

	/**
	 * The click listeners are attached on every call, even without data. The strip is filled only
	 * when the loader exists and playCourse has a non-empty list and a non-empty title.
	 */
	final void refreshPlayCourse() {
		playCourseMore.setOnClickListener(new PlayCourseMoreClickListener(this));
		courseBanner.setOnClickListener(new CourseBannerClickListener(this));
		courseTitleBanner.setOnClickListener(new CourseTitleBannerClickListener(this));
		if (playCourse == null || courseHelper == null) {
			return;
		}
		List<PlayCourseBean.ListBean> list = playCourse.getList();
		String title = playCourse.getTitle();
		if (list != null && list.size() != 0 && !TextUtils.isEmpty(title)) {
			PlayCourseLoader playCourseLoader = courseHelper;
			recommendList = PlayCourseLoader.toRecommendList(list);
			playCourseLayout.setVisibility(View.VISIBLE);
			playCourseTitle.setText(playCourse.getTitle());
			String dataStr = CloudConfig.getCourseBannerConfig();
			// A local of the same name as the field; only a valid position-1 banner sets it, and
			// it chooses the header height below.
			boolean hasBannerData = false;
			if (!TextUtils.isEmpty(dataStr)) {
				try {
					List<CloadConfigBean.RecommendBean.Banner1Bean> banners = JsonUtils2.parseList(dataStr, CloadConfigBean.RecommendBean.Banner1Bean.class);
					int size = banners.size();
					for (int i = 0; i < size; i++) {
						CloadConfigBean.RecommendBean.Banner1Bean bean = banners.get(i);
						if (bean.getPosition() == 1) {
							String image = bean.getImage();
							// An entry is used only if it has an image, a non-negative click type
							// and click parameters; position 1 fills the lower course banner and
							// position 2 the title banner.
							if (!TextUtils.isEmpty(image) && bean.getClicktype() >= 0 && bean.getClickparam() != null) {
								courseBanner.setVisibility(View.VISIBLE);
								courseBannerBean = bean;
								ImageUtils.loadImage(MediaApplication.getAppContext(), image, courseBanner);
								hasBannerData = true;
							}
						} else if (bean.getPosition() == 2) {
							String image2 = bean.getImage();
							if (!TextUtils.isEmpty(image2) && bean.getClicktype() >= 0 && bean.getClickparam() != null) {
								courseTitleBanner.setVisibility(View.VISIBLE);
								courseTitleBannerBean = bean;
								ImageUtils.loadImage(MediaApplication.getAppContext(), image2, courseTitleBanner);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The header height comes from two flags: whether the first button row is visible and
			// whether a position-1 banner was accepted. Visible with a banner gives 630 and
			// without gives 552; hidden gives 546 or 468. The banner adds 78 in either case.
			if (bannerView.findViewById(R.id.line1_btn_area).getVisibility() == View.VISIBLE) {
				if (hasBannerData) {
					parentLayout.setTopViewHeight(630);
				} else {
					parentLayout.setTopViewHeight(552);
				}
			} else if (hasBannerData) {
				parentLayout.setTopViewHeight(546);
			} else {
				parentLayout.setTopViewHeight(468);
			}
			// A pending template id needs the content area scrolled into view
			if (templateId != null && !TextUtils.isEmpty(templateId)) {parentLayout.scrollToContent(); }
			// On the first call the adapter, the horizontal layout manager and the drag-to-open
			// scroll view are set up; later calls only swap in the new list.
			if (playCourseAdapter == null) {
				RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
				linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
				playCourseAdapter = new PlayCourseAdapter(list);
				// The RecyclerView is sized to its full content width and sits inside
				// playCourseScrollView, which scrolls it and drives the drag-open area after it.
				playCourseList.getLayoutParams().width = playCourseAdapter.computeContentWidth();
				playCourseList.setLayoutManager(linearLayoutManager);
				playCourseList.setAdapter(playCourseAdapter);
				// maxPadding is the list width plus the minimum drag-open width plus the drag
				// area's left margin, and offsetLeft is the list width plus that margin. Example:
				// width 1000, minimum 60, margin 20 give maxPadding 1080 and offsetLeft 1020.
				int maxPadding = playCourseList.getLayoutParams().width + getResources().getDimensionPixelSize(R.dimen.dragopen_min_width);
				int offsetLeft = playCourseList.getLayoutParams().width + ((LinearLayout.LayoutParams) courseDragOpenLayout.getLayoutParams()).leftMargin;
				maxPadding += ((LinearLayout.LayoutParams) courseDragOpenLayout.getLayoutParams()).leftMargin;
				playCourseScrollView.setupDragOpen(playCourseOutLayout, courseDragOpenLayout, playCourseDragText, maxPadding, offsetLeft);
				playCourseScrollView.setOpenRunnable(new OpenRunnable(this));
				playCourseAdapter.setItemClickListener(new PlayCourseItemClickListener(this, list));
			} else {
				playCourseAdapter.setCourses(list);
				playCourseAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A video picked from the web page opens with fromGuide false.
	 */
	public void onWebVideoSelected(WebJSData data) {
		openVideoById(data.videoId, false);
	}

	/**
	 * An empty or null id does nothing; any other id opens the video with fromGuide true.
	 */
	public void onKuaiAnHaoId(String anHaoId) {
		Log.i("wjw02", "Fragment_MainEdit-dealKuaiAnHao-id->" + anHaoId);
		if (anHaoId == null || anHaoId.length() <= 0) {
			return;
		}
		openVideoById(anHaoId, true);
	}

	/**
	 * Nothing happens for an empty id or without a context. Without a network connection the user
	 * gets a toast. Otherwise the loading indicator is shown and the request starts, with
	 * VideoInfoCallback carrying the fromGuide flag.
	 */
	public void openVideoById(String videoId, boolean fromGuide) {
		if (videoId == null || videoId.length() <= 0) {
			return;
		}
		if (getContext() == null) {
			return;
		}
		if (!Tools.isNetworkConnected(getContext())) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
			return;
		}
		LoadingHelper.getInstance().show(getActivity());
		videoRequest = new VideoInfoCallback(this, fromGuide);
		BaseHttp.getVideoInfo(getContext(), videoId, videoRequest);
		CourseLogger.log("wjw02","Fragment_MainEdit-openVideoById-start-video_id->"+videoId);
	}

	/**
	 * Opens the vertical player at index 0. The first video's width and height become the view
	 * size, and isFaved is passed through unchanged. With isEnd set, the home fragment's tab 2 is
	 * also selected.
	 */
	public void openCourseTrack(List<VideoListRecommend> videoList, final boolean isEnd, boolean... isFaved) {
		CourseLogger.log("wjw02","Fragment_MainEdit-openTrackbgCourse-01->");
		if (videoList == null || videoList.size() == 0) {
			return;
		}
		int[] viewSize = new int[]{videoList.get(0).width, videoList.get(0).height};
		((MainActivity) getActivity()).openVerticalVideo(this, videoList, viewSize, 0, VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE, isFaved);
		if (isEnd) {
			((MainActivity)hostContext).getHomeFragment().selectTab(2,false);
		}
	}

	/**
	 * Abandons any banner request still in flight before starting a new one, so only the latest
	 * response goes on to BannerConfigCallback.
	 */
	public void loadRecommendList() {
		if (bannerRequest != null) {
			bannerRequest.abandon();
		}
		bannerRequest = new BannerConfigCallback(this);
		BaseHttp.getHomeBanner(bannerRequest);
	}

	/**
	 * Reads the "list" array under "kjj_index_banner" and parses it into BannerResInfo entries.
	 * bannerList is replaced only when that gives a non-empty list, so a bad or empty response
	 * keeps the previous banners. In the test environment a clone of the first banner with a
	 * different click parameter is also inserted at the front.
	 */
	final void parseBannerList(String response) {
		String title = "";
		try {
			JSONObject json = new JSONObject(response);
			JSONObject indexJson = json.getJSONObject("kjj_index_banner");
			JSONArray listJson = indexJson.getJSONArray("list");
			title = listJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<BannerResInfo> listRes = null;
		try {
			listRes = JsonUtils2.parseList(title, BannerResInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listRes != null && listRes.size() > 0) {
			bannerList.clear();
			bannerList.addAll(listRes);
			hasBannerData = true;
			try {
				if (Tools.isTestEnv()) {
					BannerResInfo bannerResInfo = (BannerResInfo) listRes.get(0).clone();
					bannerResInfo.clickparam = "http://promo.example/activity/m/ceshi-ua.html";
					bannerResInfo.clickparam = "https://promo.example/activity/m/crux_h5_01.html";
					bannerList.add(0, bannerResInfo);
				}
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}

	/**
	 * Hides the network-error layout and builds the banner; an exception during the build is
	 * printed and swallowed.
	 */
	final void showBannerView() {
		try {
			bannerNetErrorLayout.setVisibility(View.GONE);
			setupBanner(bannerOutLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds one indicator dot with a 4dp left margin and a white background with 3dp rounded
	 * corners; updateSnapIndicator sets its width and alpha.
	 */
	public void addSnapItem() {
		int snapMargin = Tools.dip2px(getContext(), 4.0f);
		View inflateSnap = View.inflate(getContext(), R.layout.main_snap_item, null);
		bannerSnapLayout.addView(inflateSnap);
		((LinearLayout.LayoutParams) inflateSnap.getLayoutParams()).leftMargin = snapMargin;
		inflateSnap.setBackgroundDrawable(Tools.createRoundRectDrawable(0xffffffff, Tools.dip2px(hostContext, 3.0f)));
	}

	/**
	 * Removes ad banners and rebuilds the pager only when at least one was removed; indicator
	 * dots are taken away until one remains per banner in that case.
	 */
	public void removeAdBanners() {
		if (bannerList != null && bannerList.size() > 0) {
			ArrayList<BannerResInfo> newList = new ArrayList<>();
			for (int i = 0; i < bannerList.size(); i++) {
				BannerResInfo item = bannerList.get(i);
				if (!item.isAd) {
					newList.add(item);
				}
			}
			// Only a list that actually shrank triggers a rebuild. Example: five banners with two
			// ads leave three, and the five dots are trimmed to three. When the pager was never
			// built, for example with a single banner, the list is still replaced before the early
			// return.
			if (bannerList.size() > newList.size()) {
				bannerList.clear();
				bannerList.addAll(newList);
				if (recommendBanner == null || bannerAdapter == null) {
					return;
				}
				recommendBanner.setAdapter(bannerAdapter);
				bannerAdapter.notifyDataSetChanged();
				while (bannerSnapLayout != null && bannerSnapLayout.getChildCount() > bannerList.size()) {
					// Dots are removed until one remains per banner, and the indicator is
					// then reset to the first page.
					bannerSnapLayout.removeViewAt(0);
				}
				updateSnapIndicator(0);
				recommendBanner.setCurrentItem(0);
			}
		}
	}

	/**
	 * Shows banners 165dp tall. With more than one, there is one dot per banner, the auto-playing
	 * pager gets the data before its adapter is attached, and a click listener and a page-change
	 * listener are added. With exactly one, the dots and the pager are hidden and a static image
	 * with its own click listener is shown. An empty list changes nothing.
	 */
	private void setupBanner(View root) {
		int bannerHeight = Tools.dip2px(hostContext, 165.0f);
		if (bannerList != null && bannerList.size() > 0) {
			clipBannerView = root.findViewById(R.id.clip_banner);
			singleBannerImage = root.findViewById(R.id.single_banner);
			if (bannerList.size() > 1) {
				bannerSnapLayout.setVisibility(View.VISIBLE);
				Tools.dip2px(getContext(), 1.0f);
				int count = bannerList.size();
				for (int i = 0; i < count; i++) {
					addSnapItem();
				}
				updateSnapIndicator(0);
				clipBannerView.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) clipBannerView.getLayoutParams()).height = bannerHeight;
				singleBannerImage.setVisibility(View.GONE);
				recommendBanner = root.findViewById(R.id.recommend_banner);
				bannerAdapter = new HomePageBannerAdapter(hostContext, recommendBanner, this);
				recommendBanner.setCurrentItem(0);
				bannerAdapter.setData(bannerList);
				recommendBanner.setAdapter(bannerAdapter);
				bannerAdapter.notifyDataSetChanged();
				recommendBanner.startAutoPlay();
				recommendBanner.setOnPageClickListener(new BannerPageClickListener(this));
				recommendBanner.addOnPageChangeListener(new BannerPageChangeListener(this));
			} else {
				bannerSnapLayout.setVisibility(View.GONE);
				final BannerResInfo banner = bannerList.get(0);
				if (banner != null) {
					clipBannerView.setVisibility(View.GONE);
					singleBannerImage.setVisibility(View.VISIBLE);
					((RelativeLayout.LayoutParams) singleBannerImage.getLayoutParams()).height = bannerHeight;
					ImageUtils.loadImageWithDefault(MediaApplication.getAppContext(), banner.imageUrl, singleBannerImage, R.drawable.common_default_icon_big, 0);
					singleBannerImage.setOnClickListener(new SingleBannerClickListener(this, banner));
				}
			}
		}
	}

	/**
	 * Only the mapped indexes 1, 7, 8, 9, 10, 12, 13 and 14 act, meaning the strings "2", "8",
	 * "9", "10", "11", "13", "14" and "15"; any other value, or an unknown string that stays at
	 * -1, does nothing. Example: "9" becomes 8, which asks the host for open type 3 and then
	 * scrolls to a pending template.
	 */
	void dispatchBannerAction(String openType, String type, String parameter, int bid) {
		// Map the banner open type "1".."15" to an index 0..14
		int openWhat = -1;
		switch (openType) {
			case "1":
				openWhat = 0;
				break;
			case "2":
				openWhat = 1;
				break;
			case "3":
				openWhat = 2;
				break;
			case "4":
				openWhat = 3;
				break;
			case "5":
				openWhat = 4;
				break;
			case "6":
				openWhat = 5;
				break;
			case "7":
				openWhat = 6;
				break;
			case "8":
				openWhat = 7;
				break;
			case "9":
				openWhat = 8;
				break;
			case "10":
				openWhat = 9;
				break;
			case "11":
				openWhat = 10;
				break;
			case "12":
				openWhat = 11;
				break;
			case "13":
				openWhat = 12;
				break;
			case "14":
				openWhat = 13;
				break;
			case "15":
				openWhat = 14;
				break;
			default:
				break;
		}
		switch (openWhat) {
			case 1:
				if (getActivity() != null) {
					((MainActivity) getActivity()).openMediaPicker();
				}
				break;
			// Banner kinds 8, 9, 10 and 15 are passed to the host as open types 4, 3, 7 and 5,
			// with type and parameter unchanged.
			case 7:
				if (getActivity() != null && getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).setOpenTypeAction(4, type, parameter);
				}
				break;
			case 8:
				if (getActivity() != null && getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).setOpenTypeAction(3, type, parameter);
				}
				// scrollToTemplate also scrolls to the content, but only when it finds the id;
				// this earlier call scrolls even when the template is not in the list yet.
				if (templateId != null && !TextUtils.isEmpty(templateId)) {
					parentLayout.scrollToContent();
				}
				if (templateId != null && !TextUtils.isEmpty(templateId)) {
					scrollToTemplate(templateId);
				}
				break;
			case 9:
				if (getActivity() != null && getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).setOpenTypeAction(7, type, parameter);
				}
				break;
			// Opens the parameter as a web page and, outside the overseas build, records the click
			// together with the banner index.
			case 10:
				WebViewFragment.openWebPage(getContext(), parameter);
				try {
					if (!MediaApplication.isOverSea()) {
						HashMap<String, String> map = new HashMap<>();
						map.put("index", "" + bid);
						StatisticsHelper.onEventWithMap(getContext(), "qhme_creation_banner_click", map);
						new HashMap().put("qhme_home_bannerclick_id", "" + parameter);
						DeviceIdProvider.reportEvent(getContext(), "qhme_home_bannerclick");
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			case 12:
				VipManager.getInstance().showBannerVip();
				break;
			case 13:
				if (getActivity() != null) {
					FragmentNavigator2.showFragment(new DownloadVideoFragment(), 0, 0, 0, 0);
					try {
						if (!MediaApplication.isOverSea()) {
							StatisticsHelper.onEvent(getContext(), "qhme_download_page_show");
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
				break;
			case 14:
				if (getActivity() != null && getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).setOpenTypeAction(5, type, parameter);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Clamps the index into the range of dots, so 7 with three dots becomes 2. The selected dot
	 * becomes 12dp wide and opaque, and the others 4dp at half alpha. With no dots the index ends
	 * at -1 and no child is touched.
	 */
	public void updateSnapIndicator(int index) {
		if (index < 0) {
			index = 0;
		}
		if (index >= bannerSnapLayout.getChildCount()) {
			index = bannerSnapLayout.getChildCount() - 1;
		}
		for (int i = 0; i < bannerSnapLayout.getChildCount(); i++) {
			View v = bannerSnapLayout.getChildAt(i);
			if (index == i) {
				v.getLayoutParams().width = Tools.dip2px(getContext(), 12.0f);
				v.setAlpha(1.0f);
			} else {
				v.getLayoutParams().width = Tools.dip2px(getContext(), 4.0f);
				v.setAlpha(0.5f);
			}
		}
		bannerSnapLayout.requestLayout();
	}

	/**
	 * The loader is created lazily once and reused; each call starts a new fetch whose result goes
	 * to PlayCourseLoadCallback.
	 */
	public void loadPlayCourseData() {
		if (courseHelper == null) {
			courseHelper = new PlayCourseLoader();
		}
		courseHelper.fetchCourse(this, new PlayCourseLoadCallback(this));
	}

	public void loadConfigData() {
		if (categoryAdapter != null) {
			categoryAdapter.setLoading(false);
		}

		// As with banners, a type-list request still in flight is abandoned so that only the
		// latest one reaches TypeListCallback.
		if (configRequest != null) {
			configRequest.abandon();
		}
		configRequest = new TypeListCallback(this);
		BaseHttp.getTemplateTypes(configRequest);
	}

	/**
	 * templateList is replaced only by a non-empty parse, while the titles are always rebuilt from
	 * whatever templateList then holds. The template pager is built whenever templateList is
	 * non-empty, so an empty response rebuilds it from the previous list.
	 */
	final void parseTemplateTypes(String templateTitle) {
		CourseLogger.log("wjw02","Fragment_MainEdit-dealTemplateTypeData-response->"+templateTitle);
		try {
			List<TemplateResInfo> listRes = JsonUtils2.parseList(templateTitle, TemplateResInfo.class);
			if (listRes != null && listRes.size() > 0) {
				templateList.clear();
				templateList.addAll(listRes);
			}
			templateTitles.clear();
			for (int i = 0; i < templateList.size(); i++) {
				TemplateResInfo info = templateList.get(i);
				templateTitles.add(info.title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (templateList.size() > 0) {
			setupTemplatePager();
		}
		CourseLogger.log("wjw02","Fragment_MainEdit-dealTemplateTypeData-99->");
	}

	/**
	 * The placeholder adapter is created and attached only once; every call puts it back into its
	 * loading state.
	 */
	final void setupCategoryPager() {
		// Initialize category pager
		if (categoryAdapter == null) {
			categoryAdapter = new CategoryPagerAdapter(hostContext, this, getChildFragmentManager());
			viewPager.setAdapter(categoryAdapter);
			viewPager.setCurrentItem(0, false);
		}
		categoryAdapter.setLoading(true);
	}

	/**
	 * Swaps the placeholder for the real category pages. The placeholder is cleared, the pager's
	 * old children are removed, a new TemplatePagerAdapter is attached at page 0 and the tabs are
	 * bound to it. A runnable is posted 300 ms later, and a pending template id is then jumped to.
	 */
	private void setupTemplatePager() {
		CourseLogger.log("wjw02","Fragment_MainEdit-dealTemplateViewPager-01->");
		if (categoryAdapter != null) {
			categoryAdapter.clear();
			categoryAdapter.notifyDataSetChanged();
		}
		viewPager.removeAllViews();
		templateAdapter = new TemplatePagerAdapter(hostContext, this, getChildFragmentManager(), templateList);
		viewPager.setAdapter(templateAdapter);
		templateAdapter.notifyDataSetChanged();
		// ColorStateList takes the first state set that matches, so the selected entry (opaque
		// black) must come before the empty catch-all set (black at 0x66 alpha).
		int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
		int[] colors = new int[]{-16777216, 0x66000000};
		ColorStateList csl = new ColorStateList(states, colors);
		tabLayout.setDefaultTabTextColor(csl);
		tabLayout.getSmartTabStrip().setIndicatorFixedWidth(Tools.dip2px(hostContext, 5.0f));
		tabLayout.getSmartTabStrip().setIndicatorBottomMargin(Tools.dip2px(hostContext, 14.0f));
		tabLayout.setViewPager(viewPager);
		viewPager.setCurrentItem(0, false);
		AnimaManager.reset();
		mainHandler.postDelayed(new CategoryScrollRunnable(this), 300);
		if (templateId != null && !TextUtils.isEmpty(templateId)) {
			scrollToTemplate(templateId);
		}
	}

	/**
	 * Looks up the trimmed id in templateList and stops at the first match. If the id is found,
	 * the pager jumps there without animation, the content area is scrolled into view and a
	 * runnable follows 100 ms later. An unknown id changes nothing.
	 */
	public void scrollToTemplate(String templateId) {
		templateId = templateId.trim();
		int index = -1;
		for (int i = 0; i < templateList.size(); i++) {
			if (templateList.get(i).id.equals(templateId)) {
				index = i;
				break;
			}
		}
		if (index >= 0 && index < templateList.size()) {
			viewPager.setCurrentItem(index, false);
			parentLayout.scrollToContent();
			mainHandler.postDelayed(new ScrollToTemplateRunnable(this), 100);
		}
	}

	/**
	 * Runs when the nested scroll settles. It finds the page holder whose position equals the
	 * pager's current item by checking each child view's tag. When the index is in range and
	 * differs from the last one, it remembers the holder, calls onSelected and, outside the
	 * overseas build, records the category title. Any exception while recording is swallowed.
	 */
	public void onScrollIdle() {
		CourseLogger.log("wjw02","Fragment_MainEdit-dealScrollIdle-01-curIndex->"+currentPageIndex);
		int index = viewPager.getCurrentItem();
		if (index >= templateList.size() || index < 0) {
			return;
		}
		// An unchanged index returns here, so onSelected fires once per page change rather than on
		// every idle.
		if (currentPageIndex == index) {
			return;
		}
		View childView = null;
		boolean findHolder = false;
		MainTemplateRVFragment msgHolder = null;
		int count = viewPager.getChildCount();
		for (int i = 0; i < count; i++) {
			childView = viewPager.getChildAt(i);
			if (childView.getTag() instanceof MainTemplateRVFragment) {
				msgHolder = (MainTemplateRVFragment) childView.getTag();
				if (msgHolder.getPosition() == index) {
					findHolder = true;
					break;
				}
			}
		}
		// Pages whose view is not attached yet have no holder; currentPageIndex stays unchanged,
		// so the next idle tries again.
		if (!findHolder || msgHolder == null) {
			return;
		}
		currentPageIndex = index;
		currentTemplateHolder = msgHolder;
		msgHolder.onSelected();
		CourseLogger.log("wjw02","Fragment_MainEdit-dealScrollIdle-99-curIndex->"+currentPageIndex);
		try {
			if (!MediaApplication.isOverSea()) {
				HashMap<String, String> map = new HashMap<>();
				map.put("name", "" + templateList.get(index).title);
				StatisticsHelper.onEventWithMap(getContext(), "qhme_creation_category_click", map);
			}
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public void onNestedScrollStarted() {
	}

	@Override
	public void onNestedScrollStopped() {
	}

	/**
	 * Uses the holder chosen by onScrollIdle, or a fresh lookup when none has been chosen yet; the
	 * lookup result is not cached.
	 */
	@Override
	public void onScroll(int dx, int dy) {
		MainTemplateRVFragment holder = currentTemplateHolder;
		if (holder == null) {
			holder = findCurrentHolder();
		}
		if (holder != null) {
			holder.onScroll(dx, dy);
		}
	}

	/**
	 * Uses the same tag search as onScrollIdle and returns null when no attached child holds the
	 * current position.
	 */
	private MainTemplateRVFragment findCurrentHolder() {
		MainTemplateRVFragment holder = null;
		int index = viewPager.getCurrentItem();
		View view = null;
		boolean find = false;
		int count = viewPager.getChildCount();
		for (int i = 0; i < count; i++) {
			view = viewPager.getChildAt(i);
			if (view.getTag() instanceof MainTemplateRVFragment) {
				holder = (MainTemplateRVFragment) view.getTag();
				if (holder.getPosition() == index) {
					find = true;
					break;
				}
			}
		}
		if (find) {
			return holder;
		} else {
			return null;
		}
	}

	public ScrollHelper.Parent getParentScrollHelper() {
		return parentLayout;
	}

	/**
	 * Always a single row whose item view is the shared bannerView, so the whole header scrolls as
	 * one item; the parent passed to createHolder is not used.
	 */
	class TopBarAdapter extends RecyclerView.Adapter {
		private LayoutInflater inflater = LayoutInflater.from(hostContext);

		public TopBarAdapter() {
		}

		public TopBarHolder createHolder(ViewGroup parent, int viewType) {
			return new TopBarHolder(bannerView);
		}

		public void bindHolder(TopBarHolder holder, int position) {
			holder.position = position;
			// With only position 0 ever bound, the modulo always gives 0; it keeps the holder
			// index within functionItems.
			holder.position %= functionItems.length;
			holder.contentView.setTag(holder);
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder supaHolder, int position) {
			bindHolder((TopBarHolder) supaHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		class TopBarHolder extends RecyclerView.ViewHolder {
			View contentView;
			public int position;

			public TopBarHolder(View itemView) {
				super(itemView);
				this.contentView = itemView;
			}
		}

	}

	/**
	 * One grid cell per entry in functionItems. Every cell shares one click listener, and each
	 * cell's holder is stored as its view tag so the listener can tell which tool was tapped.
	 */
	class FunctionAdapter extends RecyclerView.Adapter {
		private View.OnClickListener itemClickListener = new ItemClickListener(this);
		private LayoutInflater inflater = LayoutInflater.from(hostContext);

		public FunctionAdapter() {
		}

		public FunctionHolder createHolder(ViewGroup parent, int viewType) {
			return new FunctionHolder(inflater.inflate(R.layout.fragment_main_edit_rv_item, parent, false));
		}

		public void bindHolder(FunctionHolder holder, int position) {
			holder.position = position;
			// The modulo keeps the index inside functionItems even if the adapter's count were
			// larger.
			holder.position %= functionItems.length;
			holder.iconView.setImageResource(functionItems[holder.position].iconRes);
			holder.labelView.setText(functionItems[holder.position].label);
			holder.contentView.setTag(holder);
		}

		@Override
		public int getItemCount() {
			return functionItems.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder supaHolder, int position) {
			bindHolder((FunctionHolder) supaHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		class FunctionHolder extends RecyclerView.ViewHolder {
			ImageView iconView;
			TextView labelView;
			View contentView;
			public int position;

			public FunctionHolder(View itemView) {
				super(itemView);
				this.contentView = itemView;
				iconView = itemView.findViewById(R.id.image);
				labelView = itemView.findViewById(R.id.text);
				this.contentView.setOnClickListener(itemClickListener);
			}
		}

		/**
		 * Each tool opener opens its screen first and then, outside the overseas build, records
		 * its own click and a shared event whose "from" value is 4 for beauty, 5 for joint, 6 for
		 * speed and 7 for split screen.
		 */
		public void openBeautyTool() {
			openBeautify();
			if (!MediaApplication.isOverSea()) {
				StatisticsHelper.onEvent(getContext(), "qhme_creation_beauty_click");
				HashMap<String, String> map = new HashMap();
				map.put("from", "4");
				StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_do_video", map);
			}
		}

		public void openJointTool() {
			openMultiJoint();
			if (!MediaApplication.isOverSea()) {
				StatisticsHelper.onEvent(getContext(), "qhme_creation_joint_click");
				HashMap<String, String> map = new HashMap();
				map.put("from", "5");
				StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_do_video", map);
			}
		}

		public void openSpeedTool() {
			openSpeed();
			if (!MediaApplication.isOverSea()) {
				StatisticsHelper.onEvent(getContext(), "qhme_creation_speed_click");
				HashMap<String, String> map = new HashMap();
				map.put("from", "6");
				StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_do_video", map);
			}
		}

		public void openSplitTool() {
			openSplitScreen();
			if (!MediaApplication.isOverSea()) {
				StatisticsHelper.onEvent(getContext(), "qhme_creation_spilt_screen_click");
				HashMap<String, String> map = new HashMap();
				map.put("from", "7");
				StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_do_video", map);
			}
		}

		/**
		 * Does nothing when the host has no top fragment or the recorder is already on top, so
		 * repeated taps do not stack recorders.
		 */
		final void openRecorder() {
			MainActivity activity = (MainActivity) getActivity();
			Fragment fragment = activity.getTopFragment();
			if (fragment == null || fragment instanceof MediaRecordFragment) return;
			Fragment mediaRecorder = new MediaRecordFragment();
			FragmentNavigator2.showFragment(mediaRecorder, 0, 0, 0, 0);
		}
	}

	/**
	 * The order of these five entries is the order of the grid cells: beauty, merge, speed, split
	 * screen and screen capture; the last one uses a literal label instead of a string resource.
	 */
	private FunctionItem[] functionItems = new FunctionItem[]{
			new FunctionItem(R.drawable.home_create_function_beauty, ResourceUtil.getString(R.string.function_beauty)),
			new FunctionItem(R.drawable.home_create_function_merge, ResourceUtil.getString(R.string.function_merge)),
			new FunctionItem(R.drawable.home_create_function_speed, ResourceUtil.getString(R.string.function_speed)),
			new FunctionItem(R.drawable.home_create_function_splitscreen, ResourceUtil.getString(R.string.function_splitscreen)),
			new FunctionItem(R.drawable.home_create_function_screencap, "快速录屏"),
	};

	/**
	 * ActionGuard drops rapid repeat taps. Fragment_MultiJoint gets the host context, then opens
	 * its media picker with one runnable for a confirmed pick and one for a cancel.
	 */
	public void openMultiJoint() {
		if (ActionGuard.isFastClick()) {return; }
		Fragment_MultiJoint mj = new Fragment_MultiJoint();
		mj.setContext(hostContext);
		mj.showMediaPicker(new JointPickerRunnable(this, mj), new JointCancelRunnable(this));
	}

	/**
	 * Speed and beautify open the same VideoEffectFragment and differ only in the mode set before
	 * show.
	 */
	private void openSpeed() {
		if (ActionGuard.isFastClick()) {return; }
		VideoEffectFragment fragment = new VideoEffectFragment();
		fragment.setFromType(FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED);
		fragment.show(hostContext, false);
	}

	private void openBeautify() {
		if (ActionGuard.isFastClick()) {return; }
		VideoEffectFragment fragment = new VideoEffectFragment();
		fragment.setFromType(FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY);
		fragment.show(hostContext, false);
	}

	private void openSplitScreen() {
		if (ActionGuard.isFastClick()) {return; }
		Fragment_SplitScreen splitScreen = new Fragment_SplitScreen();
		splitScreen.setContext(hostContext);
		FragmentNavigator2.showFragment(splitScreen, 0, 0, 0, 0);
	}

	/**
	 * Hides the host's bottom bar and, when a player tracker exists, hides it and pauses playback.
	 * The host context is cast to MainActivity directly.
	 */
	public void stopVideoPlayer() {
		MainActivity mainActivity = (MainActivity) hostContext;
		mainActivity.setBottomVisibility(View.GONE);
		if (com.dratalia.videoplayer.tracker.PlayerManager.getTracker(mainActivity) != null) {
			com.dratalia.videoplayer.tracker.PlayerManager.getTracker(mainActivity).hide();
			com.dratalia.videoplayer.tracker.PlayerManager.setPaused(true);
		}
	}

	/**
	 * Types 3, 4, 5 and 6 run beauty, joint, speed and split screen through the adapter, so each
	 * also records its events; other types and a missing adapter do nothing. Example: type 5 opens
	 * the speed tool.
	 */
	public void onFunctionAction(int type) {
		if (bannerRecyclerView != null) {
			FunctionAdapter adapter = (FunctionAdapter) bannerRecyclerView.getAdapter();
			if (adapter != null) {
				if (type == 3) {
					adapter.openBeautyTool();
				} else if (type == 4) {
					adapter.openJointTool();
				} else if (type == 5) {
					adapter.openSpeedTool();
				} else if (type == 6) {
					adapter.openSplitTool();
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isUser) {
		super.setUserVisibleHint(isUser);
		if (isUser) {
			isUserVisible = true;
		} else {
			isUserVisible = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An edit that closed while another page covered home gives the bottom bar back here.
		if (MainEditSession.closed && hostContext instanceof MainActivity) {
			// The flag is cleared first so the bottom bar is restored only once per closed edit.
			MainEditSession.closed = false;
			((MainActivity) hostContext).setBottomVisibility(View.VISIBLE);
		}
		// Repeats the VIP rule on every resume, so a change made on another screen shows up here.
		if (!CloudConfig.isVipEnabled() && !VipManager.getInstance().isVip()) {
			if (homeVipLayout != null && homeVipAnimation != null) {
				homeVipLayout.setVisibility(View.VISIBLE);
				helpVipText.setVisibility(View.GONE);
				homeVipAnimation.setAnimation("lottie_home_vip.json");
				homeVipAnimation.setImageAssetsFolder("images/");
				homeVipAnimation.setRepeatCount(ValueAnimator.INFINITE);
				homeVipAnimation.playAnimation();
			}
		} else if (homeVipLayout != null && homeVipAnimation != null) {
			homeVipLayout.setVisibility(View.GONE);
			if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
				helpVipText.setVisibility(View.VISIBLE);
			}
			if (homeVipAnimation.isAnimating()) {
				homeVipAnimation.cancelAnimation();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final EventbusEvents.SignCreditEvent event) {
		if (event != null) {
			ThreadUtils2.postDelayed(new SignCreditDelayRunnable(this), 3000);
			if (signCreditHelper != null && !signCreditHelper.shown) {
				signCreditHelper.refresh();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoginSuccessEvent event) {
		if (event != null && signCreditHelper != null) {
			signCreditHelper.refresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventbusEvents.GuideEvent event) {
		if (event != null && guideHelper != null) {
			guideHelper.update();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventbusEvents.IntegralPrizeEvent event) {
		if (event != null && signCreditHelper != null) {
			int showIntegralPrize = CloudConfig.getShowIntegralPrize();
			signCreditHelper.setPrizeEnabled(showIntegralPrize == 1);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final EventbusEvents.VipStateEvent event) {
		if (event == null) {
			return;
		}
		if (!CloudConfig.isVipEnabled() && !VipManager.getInstance().isVip()) {
			if (homeVipLayout != null && homeVipAnimation != null) {
				homeVipLayout.setVisibility(View.VISIBLE);
				helpVipText.setVisibility(View.GONE);
				homeVipAnimation.setAnimation("lottie_home_vip.json");
				homeVipAnimation.setImageAssetsFolder("images/");
				homeVipAnimation.setRepeatCount(ValueAnimator.INFINITE);
				homeVipAnimation.playAnimation();
			}
		} else {
			if (homeVipLayout != null && homeVipAnimation != null) {
				homeVipLayout.setVisibility(View.GONE);
				if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
					helpVipText.setVisibility(View.VISIBLE);
				}
				if (homeVipAnimation.isAnimating()) {
					homeVipAnimation.cancelAnimation();
				}
			}
			removeAdBanners();
		}
	}

}
