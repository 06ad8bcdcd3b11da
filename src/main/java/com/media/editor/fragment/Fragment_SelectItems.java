/*
 * Fragment page that lists scanned videos and images, plus saved projects as drafts, in grids of
 * four cells per row, lets the user pick items and passes the picks on to editing. One of the init
 * methods (and setContext) must run before the view is built: they fix the mode flags, limits and
 * callbacks that onViewCreated reads to choose tabs, hint, title and bottom panel. Taps go from
 * ItemHolder cells through onItemClick into selectedItems, which the hint, the cell marks and the
 * next button all read. Confirming goes through confirmSelection, onQuickConfirm or onBottomClick
 * to startEdit and jumpToEdit, and the static cached lists keep this visit's media for the next
 * instance.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.engine.logger.FileProviderUtil;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.aialbum.AiAlbumManager;
import com.media.editor.dialog.LoadingDialog;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.RefreshHelper;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.fragment.FragmentPIPMaterialList;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.player.PlayerReleaseHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.scan.MediaThumbLoader;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.util.FileUtil2;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ViewHelper;
import com.media.editor.video.EditorController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.video.manager.ImageToVideoController;
import com.media.editor.view.NavTitleBar;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;
import com.qihoo.vue.QhMediaInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import common.logger.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择媒体页面
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class Fragment_SelectItems extends BaseFragment implements BackPressListener {
	private static final String TAG = "Fragment_SelectItems";
	/**
	 * Request code handled in onActivityResult: returned data is read through queryMediaFromUri
	 * and the entry is put at the top of the video list.
	 */
	private static final int REQUEST_PICK_VIDEO = 1000;
	/**
	 * Request code of the camera intent built by openCamera; onActivityResult keeps the photo only
	 * if captureFile ends up non-empty.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 1001;
	/**
	 * Pick limit for pages outside the embedded flow; embedded pages use maxSelect instead, and
	 * updateHint shows this value as the denominator for them.
	 */
	private static final int MAX_SELECTION = 8;
	/**
	 * Static, so one value serves every instance; onViewCreated reads it to start a first refresh
	 * of the whole-device source and, when false, to reload embedded and pick modes from the
	 * source's current results.
	 */
	static boolean initialLoad = true;
	/**
	 * Static lists shared across instances: deliverResult and finishSelect store this visit's
	 * lists here, and onFolderLoaded reuses them when called with no folder.
	 */
	private static List<MediaBean> cachedAll;
	private static List<MediaBean> cachedVideos;
	private static List<MediaBean> cachedImages;
	/**
	 * Static flag set true by setLists and false when the page is left through onBackAction or
	 * onFinishRequested.
	 */
	public static boolean active;
	/**
	 * Activity used for drawing, toasts and the window service; onViewCreated reads it on its
	 * first lines, so setContext must be called before the view is created.
	 */
	Context context;
	/**
	 * Adapter of the tab on screen; the show methods and onFolderLoaded switch it, and most redraw
	 * paths call notifyDataSetChanged on it.
	 */
	MediaGridAdapter currentAdapter;
	View selectedPanel;
	GridView selectsGrid;
	MaterialItem selectAdapter;
	/**
	 * Picks in the order they were made; onViewCreated takes it from the bottom grid adapter,
	 * setSelectedItems can replace it, and it drives the hint counts, the cell marks and the next
	 * button.
	 */
	ArrayList<MaterialItem.SelectedItem> selectedItems;
	/**
	 * Videos and images together for the all tab, rebuilt by setLists and onFolderLoaded and
	 * sorted by last modified time; showAlbumResult swaps in an album's items after copying the
	 * old content to mixedBackup.
	 */
	List<MediaBean> mixedMedia;
	List<MediaBean> imageList;
	List<MediaBean> videoList;
	/**
	 * Saved projects turned into MediaBeans by ProjectManager, reloaded and sorted on every
	 * setLists call.
	 */
	List<MediaBean> draftList;
	/**
	 * Mirrors onHiddenChanged; onItemClick, onQuickConfirm and onBackAction do nothing while it is
	 * true.
	 */
	boolean hidden;
	MediaFolderFragment folderFragment;
	/**
	 * Picks handed in before the view exists; onViewCreated appends them to selectedItems once the
	 * bottom grid adapter is built.
	 */
	private ArrayList<MaterialItem.SelectedItem> pendingSelected;
	/**
	 * Package name of the app whose media are listed, or empty for the whole device. Empty shows
	 * the draft tab and, outside the embedded flow, selects fileSource; each pick is stamped with
	 * it so marks and removals match only within the same source.
	 */
	private String currentSource;
	AddResListener addResListener;
	private int screenWidth;
	/**
	 * Cell last passed to showPreview; its highlight is cleared when another cell takes over, and
	 * updateItem highlights only while it is set.
	 */
	ItemHolder currentHolder;
	private RelativeLayout rootLayout;
	ListView videoListView;
	private ListView imageListView;
	private ListView draftListView;
	MediaGridAdapter allAdapter;
	MediaGridAdapter videoAdapter;
	MediaGridAdapter imageAdapter;
	MediaGridAdapter draftAdapter;
	/**
	 * Width-to-height bound that onItemClick compares each pick against when ratio is set.
	 */
	private float cropRatio;
	/**
	 * Toast text for a pick that fails the ratio check; null falls back to the generic
	 * unsupported-scale string.
	 */
	private String ratioHint;
	/**
	 * Each of these three is set only by its own init method; onViewCreated reads them when
	 * deciding whether to reload from the scanner source.
	 */
	private boolean videoPickMode;
	private boolean mixedPickMode;
	private boolean photoPickMode;
	LinearLayout allContainer;
	SmartRefreshLayout allRefresh;
	private ListView allList;
	private TextView hintText;
	private TextView hintSubText;
	/**
	 * Upper bound on picks in the embedded flow and the base of the remaining counts passed to
	 * updateHint.
	 */
	int maxSelect;
	private int groupSize;
	/**
	 * Run by deliverResult before editing starts.
	 */
	private Runnable startCallback;
	/**
	 * Run by finishSelect right after the page is removed.
	 */
	private Runnable finishCallback;
	/**
	 * Most recent pick on embedded pages; in replace mode it is removed before the next pick is
	 * added.
	 */
	private MaterialItem.SelectedItem lastSelected;
	ImageView previewImage;
	private ImageView coverImage;
	TextView emptyHint;
	NavTitleBar titleBar;
	/**
	 * File that openCamera creates for the camera to write into; onActivityResult reads or deletes
	 * it.
	 */
	private File captureFile;
	private RadioButton allTab;
	private RadioButton videoTab;
	private RadioButton imageTab;
	private RadioButton draftTab;
	LinearLayout videoContainer;
	LinearLayout imageContainer;
	ViewHelper viewHelper;
	ImageView albumArrow;
	RadioGroup tabGroup;
	LinearLayout albumLayout;
	RelativeLayout bottomArea;
	com.scwang.smartrefresh.layout.api.RefreshLayout videoRefresh;
	com.scwang.smartrefresh.layout.api.RefreshLayout imageRefresh;
	/**
	 * Folder whose scanner source feeds the lists; onViewCreated builds it, bindFolder can replace
	 * it, and onDestroy clears the listener on its source.
	 */
	MediaFolderFragment.FolderInfo folderInfo;
	private MediaScanner2.ScanGroupBase.ScanListener scanListener;
	RelativeLayout.LayoutParams listLayoutParams;
	private LinearLayout support720Layout;
	ImageView preview720Icon;
	com.media.editor.util.ConfirmDialog2 highQualityDialog;
	private TextView albumNameText;
	private TextView nextButton;
	TextView aiThumbText;
	private SelectResFragment albumFragment;
	QHVCTextureView playView;
	QHVCPlayer player;
	/**
	 * Compared in onItemClick: at or below 1000 a new tap first drops the waiting delayed message
	 * before posting its own.
	 */
	long pendingDelay;
	long unusedTime;
	LoadingDialog loadingDialog;
	ImageToVideoController imageConverter;
	String hintMessage;
	/**
	 * Time of the last accepted onQuickConfirm, used for its 500 ms double-tap guard.
	 */
	long lastClickTime;
	SelectCallback selectCallback;
	private SortFragment sortFragment;
	private FragmentPIPMaterialList pipMaterialList;
	private MediaFolderFragment parentFolderFragment;
	MediaScanner2 scanner;
	/**
	 * Set in onDestroyView so a showPreview that arrives late returns without touching released
	 * views.
	 */
	private boolean destroyed = false;
	/**
	 * Main-thread handler; onDestroy clears its queue and sets it to null, which is why every use
	 * checks for null first.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Chooses the branch in onFolderLoaded: true takes the lists straight from the folder source
	 * or the static cache, false rebuilds the video list and may drop short clips.
	 */
	boolean useCachedLists = true;
	/**
	 * When true the four tab flags below decide which tabs show and which one is checked first.
	 */
	private boolean tabsEnabled = false;
	/**
	 * When true deliverResult takes this page off FragmentNavigator2 after starting the edit,
	 * removing or hiding it as finishOnDone says.
	 */
	boolean eventRouted = true;
	boolean allTabEnabled = false;
	boolean videoTabEnabled = false;
	boolean imageTabEnabled = false;
	boolean draftTabEnabled = false;
	/**
	 * False hides the preview area on embedded tab pages and, together with tabsEnabled on an
	 * embedded page, stops onItemClick posting the delayed message.
	 */
	boolean previewEnabled = true;
	/**
	 * With tabsEnabled and embeddedFlow, one tap confirms at once, cell highlights stay off and
	 * the bottom area is pushed off screen.
	 */
	boolean autoAdvance = false;
	/**
	 * Read by initTemplateHint: with autoAdvance false it shows the hint row and next button,
	 * otherwise the row is collapsed.
	 */
	boolean templateHint = false;
	boolean showSelectedPanel = true;
	/**
	 * When true confirmSelection shows the scale alert and continues from its callback instead of
	 * going straight on.
	 */
	boolean checkRatio = false;
	/**
	 * False hides the tab bar on embedded pages; initFull sets it from how many tabs are on.
	 */
	boolean multiTab = true;
	/**
	 * Shortest video onItemClick accepts, in the unit of MediaBean.duration; -1 or any value at or
	 * below 0 turns the check off.
	 */
	long minDuration = -1L;
	String titleText = null;
	String backText = null;
	String confirmText = null;
	/**
	 * Which comparison against cropRatio a pick must pass; null turns the ratio check off.
	 */
	private WhRatio ratio = null;
	private boolean templateMode = false;
	/**
	 * 0 until an init method sets it to 1; it becomes 2 when a scale alert is shown, and its value
	 * picks which statistics event the alert sends.
	 */
	private int pickStep = 0;
	private boolean albumPickMode = false;
	/**
	 * When true onBottomClick goes to openSingleVideoEdit and updateHint leaves the hint blank.
	 */
	boolean singleVideoMode = false;
	private boolean hideTabBar = false;
	/**
	 * When true images whose path ends in gif are left out, and the image list and image adapter
	 * are used in place of the all list.
	 */
	boolean gifFilter = false;
	private String defaultTitle = "";
	/**
	 * Set by most init methods. It makes maxSelect the limit instead of MAX_SELECTION, selects the
	 * plain file source, enables replace-on-select and routes back through finishSelect.
	 */
	boolean embeddedFlow = false;
	/**
	 * When true (only via initSimple) showAllTab shows the image list instead, each tap confirms
	 * at once and cell highlights stay off.
	 */
	private boolean skipPreview = false;
	/**
	 * Fewest picks confirmSelection accepts; -1 or 0 leaves only the rule that zero picks is
	 * refused.
	 */
	int minSelect = -1;
	/**
	 * Embedded pages with this set drop the previous pick before each new one and skip the
	 * maxSelect check; their cells hide the number and icon.
	 */
	private boolean replaceOnSelect = false;
	/**
	 * 1 to 5 select which statistics event confirmSelection and finishSelect send; 2 also keeps
	 * the image tab hidden, uses the image adapter for album results and pushes the bottom area
	 * off screen.
	 */
	int flowType = 0;
	/**
	 * Either this or singleFunction sends confirmSelection down the template path; it also drops
	 * videos and drafts shorter than 3000 from album results.
	 */
	private boolean onlyTemplateType = false;
	private boolean singleFunction = false;
	/**
	 * Read by deliverResult when eventRouted: true removes the page, false only hides it.
	 */
	boolean finishOnDone = true;
	/**
	 * Flipped by each toggleAlbumArrow; while true, back closes the album list instead of leaving
	 * the page.
	 */
	boolean albumOpen = false;
	AddResListener defaultAddResListener = new SelectItemsAddResListener(this);
	private View.OnClickListener itemClickListener = new SelectItemsItemClickListener(this);
	/**
	 * Messages with what 1 carry the tapped ItemHolder; onItemClick posts them one second late and
	 * onDestroyView clears them.
	 */
	Handler delayHandler = new Handler(new SelectItemsPreviewCallback(this));
	private View.OnClickListener extraClickListener = new SelectItemsExtraClickListener(this);
	private View.OnClickListener deleteClickListener = new SelectItemsDeleteClickListener(this);
	/**
	 * Position of the previewed cell per list kind, -1 when none; showPreview sets one and resets
	 * the other two, and updateItem highlights the cell whose position matches.
	 */
	private int selectedVideoPos = -1;
	private int selectedImagePos = -1;
	private int selectedDraftPos = -1;
	/**
	 * True once showAlbumResult has shown an album; back then schedules a refresh instead of
	 * leaving, and confirmSelection sends an extra event.
	 */
	boolean albumLoaded = false;
	/**
	 * Copy of mixedMedia taken by showAlbumResult before the album's items replace it.
	 */
	List<MediaBean> mixedBackup = new ArrayList<>();
	List<MediaBean> aiAlbumList = new ArrayList<>();
	/**
	 * Registered with ProjectManager in onViewCreated and removed in onDestroy.
	 */
	private final EditorStateListener projectListener = new EditorStateListener(this);
	/**
	 * Created and registered only for pages outside the embedded flow; onDestroy removes it when
	 * present.
	 */
	private SelectItemsDraftListener draftListener;

	/**
	 * Ratio rule with no custom hint, so a failing pick shows the generic toast.
	 */
	public void setWhRatio(WhRatio ratio, float cropRatio) {
		this.setWhRatio(ratio, cropRatio, null);
	}

	/**
	 * Example: BigEqual with cropRatio 1.0 accepts a 1920x1080 video (1.78) and refuses a
	 * 1080x1920 one (0.56); onItemClick swaps width and height first for a 90 or 270 rotation.
	 */
	public void setWhRatio(WhRatio ratio, float cropRatio, String ratioHint) {
		this.ratio = ratio;
		this.cropRatio = cropRatio;
		this.ratioHint = ratioHint;
	}

	/**
	 * Template setup: single-function and embedded, video, image and draft tabs on with the all
	 * tab off, and a fixed hint.
	 */
	public void initTemplate(int maxCount, int minCount, int groupSize, String hintMessage, boolean hasVideo,
			boolean replaceOnSelect, List<MediaBean> list, Runnable startCallback, Runnable finishCallback) {
		singleFunction = true;
		templateMode = true;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		checkRatio = false;
		this.hintMessage = hintMessage;
		templateHint = true;
		videoTabEnabled = true;
		imageTabEnabled = true;
		draftTabEnabled = true;
		tabsEnabled = true;
		this.groupSize = groupSize;
		this.minSelect = minCount;
		this.replaceOnSelect = replaceOnSelect;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxCount;
		embeddedFlow = true;
		int currentMax = this.maxSelect;
		// setLists checks its views for null, so it can run before the view exists; empty lists
		// and an empty source leave the page blank and the draft tab eligible until a scan fills
		// it.
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * Video pick with ratio checking as given; pickStep 1 makes the first scale alert send the
	 * merge-picker event.
	 */
	public void initVideoPick(boolean eventRouted, boolean checkRatio, int maxSelect, int groupSize, boolean replaceOnSelect,
							  List<MediaBean> list, Runnable startCallback, Runnable finishCallback) {
		videoPickMode = true;
		singleFunction = true;
		this.checkRatio = checkRatio;
		previewEnabled = true;
		allTabEnabled = false;
		tabsEnabled = true;
		videoTabEnabled = true;
		templateHint = true;
		draftTabEnabled = true;
		this.eventRouted = eventRouted;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
		pickStep = 1;
		// A failing statistics call is printed and ignored so setup still finishes.
		try {
			if (!MediaApplication.isOverSea()) {
				StatisticsHelper.onEvent(getContext(), "qhme_cplicing_import_show");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Album quick pick: not embedded, so MAX_SELECTION and the per-package sources apply;
	 * albumPickMode routes the bottom button to onQuickConfirm and allows the 720p row.
	 */
	public void initQuickPick(boolean eventRouted, boolean checkRatio, int maxSelect, int groupSize, boolean replaceOnSelect,
							  Runnable startCallback, Runnable finishCallback) {
		singleFunction = true;
		this.checkRatio = checkRatio;
		previewEnabled = true;
		showSelectedPanel = true;
		allTabEnabled = false;
		tabsEnabled = true;
		videoTabEnabled = true;
		templateHint = true;
		draftTabEnabled = true;
		this.eventRouted = eventRouted;
		titleText = ResourceUtil.getString(R.string.photo_album);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		albumPickMode = true;
		imageTabEnabled = true;
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = false;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
		pickStep = 1;
	}

	/**
	 * No preview, no bottom panel and autoAdvance, so one tap confirms right away; finishOnDone
	 * false makes deliverResult hide the page instead of removing it.
	 */
	public void initMixedPick(boolean eventRouted, int maxSelect, int groupSize, boolean replaceOnSelect, List<MediaBean> list,
							  Runnable startCallback, Runnable finishCallback) {
		mixedPickMode = true;
		finishOnDone = false;
		singleFunction = true;
		previewEnabled = false;
		autoAdvance = true;
		tabsEnabled = true;
		allTabEnabled = false;
		videoTabEnabled = true;
		imageTabEnabled = true;
		draftTabEnabled = true;
		showSelectedPanel = false;
		this.eventRouted = eventRouted;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * Same setup as initMixedPick with the image tab turned off, leaving the video and draft tabs.
	 */
	public void initPhotoPick(boolean eventRouted, int maxSelect, int groupSize, boolean replaceOnSelect, List<MediaBean> list,
							  Runnable startCallback, Runnable finishCallback) {
		photoPickMode = true;
		finishOnDone = false;
		singleFunction = true;
		previewEnabled = false;
		autoAdvance = true;
		tabsEnabled = true;
		allTabEnabled = false;
		videoTabEnabled = true;
		imageTabEnabled = false;
		draftTabEnabled = true;
		showSelectedPanel = false;
		this.eventRouted = eventRouted;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * Single-video entry: onBottomClick sends the first pick to openSingleVideoEdit, and
	 * updateHint leaves the hint blank.
	 */
	public void initSingleVideo(boolean eventRouted, boolean checkRatio, int maxSelect, int groupSize, boolean replaceOnSelect,
								Runnable startCallback, Runnable finishCallback) {
		singleVideoMode = true;
		singleFunction = true;
		this.checkRatio = checkRatio;
		previewEnabled = true;
		showSelectedPanel = true;
		allTabEnabled = false;
		tabsEnabled = true;
		videoTabEnabled = true;
		templateHint = true;
		draftTabEnabled = true;
		this.eventRouted = eventRouted;
		titleText = ResourceUtil.getString(R.string.photo_album);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		imageTabEnabled = true;
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = false;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
		pickStep = 1;
	}

	/**
	 * Read in onViewCreated, so it takes effect only when set before the view is built.
	 */
	public void setHideTabBar(boolean hide) {
		hideTabBar = hide;
	}

	/**
	 * Image-only pick with GIFs filtered out; autoAdvance confirms on the first tap and the tab
	 * bar follows hideTabBar.
	 */
	public void initGifFilter(boolean eventRouted, int maxSelect, int groupSize, boolean replaceOnSelect, Runnable startCallback,
							  boolean hideTabBar, Runnable finishCallback) {
		gifFilter = true;
		singleFunction = true;
		previewEnabled = false;
		autoAdvance = true;
		tabsEnabled = true;
		allTabEnabled = false;
		videoTabEnabled = false;
		imageTabEnabled = true;
		draftTabEnabled = false;
		showSelectedPanel = true;
		this.eventRouted = eventRouted;
		this.hideTabBar = hideTabBar;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * flowType 2 with the all tab on and tabsEnabled left false; with skipPreview true, showAllTab
	 * switches to the image list and every tap confirms.
	 */
	public void initSimple(int maxSelect, int groupSize, boolean replaceOnSelect, boolean skipPreview, List<MediaBean> list,
						   Runnable startCallback, Runnable finishCallback) {
		flowType = 2;
		allTabEnabled = true;
		onlyTemplateType = true;
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		this.skipPreview = skipPreview;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		imageTabEnabled = true;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * Video-only with a minimum length: onItemClick refuses shorter videos with hintMessage as the
	 * toast, and multiTab false hides the tab bar.
	 */
	public void initDuration(long minDuration, String hintMessage, int maxSelect, int groupSize, boolean replaceOnSelect,
							 List<MediaBean> list, Runnable startCallback, Runnable finishCallback) {
		flowType = 3;
		onlyTemplateType = true;
		this.minDuration = minDuration;
		this.hintMessage = hintMessage;
		templateHint = true;
		multiTab = false;
		checkRatio = false;
		previewEnabled = true;
		allTabEnabled = false;
		tabsEnabled = true;
		showSelectedPanel = true;
		multiTab = false;
		videoTabEnabled = true;
		draftTabEnabled = false;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * Like initDuration but the caller chooses the three tabs; the tab flags set a few lines up
	 * are overwritten by the arguments.
	 */
	public void initFull(boolean showVideoTab, boolean showImageTab, boolean showDraftTab, int flowType, long minDuration,
						 String hintMessage, int maxSelect, int groupSize, boolean replaceOnSelect, List<MediaBean> list,
						 Runnable startCallback, Runnable finishCallback) {
		this.flowType = flowType;
		onlyTemplateType = true;
		this.minDuration = minDuration;
		this.hintMessage = hintMessage;
		templateHint = true;
		multiTab = false;
		checkRatio = false;
		previewEnabled = true;
		allTabEnabled = false;
		tabsEnabled = true;
		showSelectedPanel = true;
		multiTab = false;
		videoTabEnabled = true;
		draftTabEnabled = false;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		videoTabEnabled = showVideoTab;
		imageTabEnabled = showImageTab;
		draftTabEnabled = showDraftTab;
		// 可见标签数不少于两个时才显示标签栏
		int t = 0;
		if (videoTabEnabled) {
			t++;
		}
		if (imageTabEnabled) {
			t++;
		}
		if (draftTabEnabled) {
			t++;
		}
		// Example: video and image on, draft off gives t = 2 and the bar shows; video alone gives
		// t = 1 and it stays hidden.
		if (t >= 2) {
			multiTab = true;
		} else {
			multiTab = false;
		}
		skipPreview = false;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.groupSize = groupSize;
		this.replaceOnSelect = replaceOnSelect;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * Limit mode with a minimum and maximum; tabsEnabled is not set here, so onViewCreated shows
	 * the all tab unless it was set earlier. flowType 1 also turns the image tab flag on.
	 */
	public void initLimit(int flowType, int maxSelect, int minSelect, int groupSize, String hintMessage, boolean replaceOnSelect,
						  List<MediaBean> list, Runnable startCallback, Runnable finishCallback) {
		this.flowType = flowType;
		onlyTemplateType = true;
		titleText = ResourceUtil.getString(R.string.select_res);
		backText = ResourceUtil.getString(R.string.back);
		confirmText = "";
		this.hintMessage = hintMessage;
		templateHint = true;
		allTabEnabled = true;
		this.groupSize = groupSize;
		this.minSelect = minSelect;
		this.replaceOnSelect = replaceOnSelect;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
		this.maxSelect = maxSelect;
		embeddedFlow = true;
		if (flowType == 1) {
			imageTabEnabled = true;
		}
		setLists(new ArrayList<>(), new ArrayList<>(), "");
	}

	/**
	 * Checks the count against 1 and minSelect, releases the preview player, then takes one of
	 * three ways: the scale alert when checkRatio is on, deliverResult on plain editor pages, or
	 * the LightVideoHelper optimize flow on template and single-function pages. The flowType
	 * statistics event is sent after the way is started.
	 */
	public void confirmSelection() {
		if (albumLoaded) {
			try {
				if (!MediaApplication.isOverSea()) {
					StatisticsHelper.onEvent(getContext(), "qhme_aialbum_select_center_click");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<MediaBean> resList = getSelectedMedia();
		// Zero picks is refused before minSelect is looked at; with minSelect 3 and 2 picks the
		// second check shows the at-least-3 toast.
		if (resList.size() == 0) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_1_res));
			return;
		}
		if (resList.size() < minSelect) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_res_0) + minSelect
					+ ResourceUtil.getString(R.string.select_minimum_res_1));
			return;
		}
		CourseLogger.log("dbg02", "Fragment_SelectItems-dealTemplateNext-01-onlyTemplateType->"
				+ onlyTemplateType + "-singlefunction->" + singleFunction + "-selectWH->" + checkRatio + "-resList.size()->" + resList.size());
		// Stops and releases the preview before any next step starts.
		PlayerReleaseHelper.releaseWithTextureView(player, playView);
		// Plain editor pages: neither template-type nor single-function.
		if (!onlyTemplateType && !singleFunction) {
			if (checkRatio) {
				if (canProceedSingle(resList)) {
					return;
				}
				try {
					if (!MediaApplication.isOverSea()) {
						if (pickStep == 1) {
							StatisticsHelper.onEvent(getContext(), "qhme_video_merge_photo_picker_ratio_show");
						} else {
							StatisticsHelper.onEvent(getContext(), "qhme_video_photo_picker_ratio_show");
						}
					}
					pickStep = 2;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// pickStep becomes 2 before the alert, so a repeated confirm reports the
				// second-step event.
				SelectResHelper.showScaleAlert(getActivity(), resList, new SelectItemsScaleCallback(this));
			} else {
				deliverResult(resList);
			}
		} else {
			// Template and single-function pages.
			CourseLogger.log("dbg02", "Fragment_SelectItems-dealTemplateNext-02");
			if (checkRatio) {
				CourseLogger.log("dbg02", "Fragment_SelectItems-dealTemplateNext-03a");
				if (canProceedSingle(resList)) {
					return;
				}
				try {
					if (!MediaApplication.isOverSea()) {
						if (pickStep == 1) {
							StatisticsHelper.onEvent(getContext(), "qhme_video_merge_photo_picker_ratio_show");
						} else {
							StatisticsHelper.onEvent(getContext(), "qhme_video_photo_picker_ratio_show");
						}
					}
					pickStep = 2;
				} catch (Exception e) {
					e.printStackTrace();
				}
				SelectResHelper.showScaleAlert(getActivity(), resList, new SelectItemsTemplateScaleCallback(this));
			} else {
				CourseLogger.log("dbg02", "Fragment_SelectItems-dealTemplateNext-03b");
				// Without ratio checking the picks go straight to the optimize flow, and its
				// callback carries the result on.
				LightVideoHelper.getInstance().startOptimizeFlow(true, getActivity(), resList, false,
						new SelectItemsTemplateOptimizeCallback(this));
			}
		}
		// Sent only on embedded pages with a live context; flowType 0 sends nothing.
		if (!MediaApplication.isOverSea() && embeddedFlow && getContext() != null) {
			if (flowType == 1) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_preview_add_video_count");
			} else if (flowType == 2) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_face_select_photo_confirm");
			} else if (flowType == 3) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_wide_select_photo_confirm");
			} else if (flowType == 4) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_split_select_photo_confirm");
			} else if (flowType == 5) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_frame_select_photo_confirm");
			}
		}
	}

	/**
	 * Runs startCallback, starts editing, then, when eventRouted, removes or hides this page. Last
	 * it stores this visit's lists in the static caches for the next instance.
	 */
	void deliverResult(List<MediaBean> resList) {
		if (startCallback != null) {
			startCallback.run();
		}
		startEdit(resList);
		if (eventRouted) {
			if (finishOnDone) {
				FragmentNavigator2.remove(this);
			} else {
				FragmentNavigator2.hide(this, false);
			}
		}
		// 缓存本次列表，下次进入时复用
		try {
			// mixedMedia is rebuilt from videoList and imageList only when no list step has
			// created it; the try keeps a failure there from stopping the caching of the other two
			// lists.
			if (mixedMedia == null) {
				mixedMedia = new ArrayList<>();
				mixedMedia.clear();
				mixedMedia.addAll(videoList);
				mixedMedia.addAll(imageList);
				cachedAll = mixedMedia;
			} else {
				cachedAll = mixedMedia;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cachedVideos = videoList;
		cachedImages = imageList;
	}

	/**
	 * Leave path for embedded pages: sends the flowType back event, removes the page, runs
	 * finishCallback, then caches the lists the same way deliverResult does.
	 */
	private void finishSelect() {
		if (getContext() != null && !MediaApplication.isOverSea()) {
			if (flowType == 1) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_add_video_back");
			} else if (flowType == 2) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_face_select_photo_back");
			} else if (flowType == 3) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_wide_select_photo_back");
			} else if (flowType == 4) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_split_select_photo_back");
			} else if (flowType == 5) {
				StatisticsHelper.onEvent(getContext(), "qhme_vlog_frame_select_photo_back");
			}
		}
		FragmentNavigator2.remove(this);
		if (finishCallback != null) {
			finishCallback.run();
		}
		try {
			if (mixedMedia == null) {
				mixedMedia = new ArrayList<>();
				mixedMedia.clear();
				mixedMedia.addAll(videoList);
				mixedMedia.addAll(imageList);
				cachedAll = mixedMedia;
			} else {
				cachedAll = mixedMedia;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cachedVideos = videoList;
		cachedImages = imageList;
	}

	/**
	 * Confirm for album quick pick. In scale mode it sends only the previewed cell; otherwise it
	 * sends all picks, through the scale alert when no AddResListener is set, or an optimize
	 * dialog whose callback depends on embeddedFlow.
	 */
	final void onQuickConfirm() {
		if (hidden) {
			return;
		}
		// 防止连续点击
		if (System.currentTimeMillis() - lastClickTime < 500L) {
			return;
		}
		PlayerReleaseHelper.releaseWithTextureView(player, playView);
		lastClickTime = System.currentTimeMillis();
		// Scale mode works on the one previewed cell; an empty path means nothing is previewed
		// yet.
		if (SelectResHelper.getInstance().isScaleMode()) {
			if (currentHolder == null || currentHolder.mediaBean == null || TextUtils.isEmpty(currentHolder.mediaBean.path)) {
				ToastHelper.showToastOnUi(getActivity(), ResourceUtil.getString(R.string.select_minimum_1));
				return;
			}
			QhMediaInfo mediaInfo = new QhMediaInfo(currentHolder.mediaBean.path);
			// 4K video is refused here unless MediaBean.isDeal4K allows it.
			if (mediaInfo.hasVideoTrack() && MediaBean.is4K(mediaInfo.getWidth(), mediaInfo.getHeight()) && !MediaBean.isDeal4K()) {
				ToastHelper.showVideoNotSupported(getActivity());
				return;
			}
			List<MediaBean> resList = new ArrayList<>();
			resList.add(currentHolder.mediaBean);
			LightVideoHelper.getInstance().showOptimizeDialog(true, getActivity(), resList, new SelectItemsAddOptimizeCallback(this));
		} else {
			List<MediaBean> resList = getSelectedMedia();
			if (resList.size() == 0) {
				ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_1));
				return;
			}
			if (addResListener == null) {
				if (canProceedSingle(resList)) {
					return;
				}
				try {
					if (!MediaApplication.isOverSea()) {
						if (pickStep == 1) {
							StatisticsHelper.onEvent(getContext(), "qhme_video_merge_photo_picker_ratio_show");
						} else {
							StatisticsHelper.onEvent(getContext(), "qhme_video_photo_picker_ratio_show");
						}
					}
					pickStep = 2;
				} catch (Exception e) {
					e.printStackTrace();
				}
				SelectResHelper.showScaleAlert(getActivity(), resList, new SelectItemsQuickScaleCallback(this));
			} else if (addResListener != null && !embeddedFlow) {
				LightVideoHelper.getInstance().showOptimizeDialog(true, getActivity(), resList, new SelectItemsQuickOptimizeCallback(this));
			} else {
				LightVideoHelper.getInstance().showOptimizeDialog(true, getActivity(), resList, new SelectItemsEmbeddedOptimizeCallback(this));
			}
		}
	}

	/**
	 * Builds the hint row: either it shows the blue next button and a hint (the given message, or
	 * counts from updateHint), or collapses the row. nextButton is found only on the first path,
	 * so it stays null otherwise and later uses check for that.
	 */
	private void initTemplateHint() {
		if (templateHint && !autoAdvance) {
			hintText = (TextView) rootLayout.findViewById(R.id.templateHint);
			hintSubText = (TextView) rootLayout.findViewById(R.id.templateHint_);
			nextButton = (TextView) rootLayout.findViewById(R.id.templateNext);
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setBackground(Tools.createRoundDrawable(0xFF0087FF, Tools.dp2px(context, 4.0F)));
			nextButton.setOnClickListener(new SelectItemsNextClickListener(this));
			if (hintMessage != null) {
				hintText.setText(hintMessage);
				hintText.setVisibility(View.VISIBLE);
			} else {
				// No picks yet, so the full minSelect and maxSelect are the remaining counts.
				updateHint(minSelect, maxSelect);
			}
			return;
		}
		// Alpha 0, GONE and zero minimum height together keep the row from showing or taking
		// space.
		View hintLayout = rootLayout.findViewById(R.id.hintLayout);
		hintLayout.setAlpha(0.0f);
		hintLayout.setVisibility(View.GONE);
		hintLayout.setMinimumHeight(0);
	}

	/**
	 * Routes the bottom button: album quick pick to onQuickConfirm, single-video pages to
	 * openSingleVideoEdit once something is picked, every other page to confirmSelection.
	 */
	public void onBottomClick() {
		if (albumPickMode) {
			onQuickConfirm();
		} else if (singleVideoMode) {
			if (selectedItems == null || selectedItems.size() == 0) {
				return;
			}
			openSingleVideoEdit();
		} else {
			confirmSelection();
		}
	}

	/**
	 * Uses only the first pick; onBottomClick guarantees the list is non-empty. Unlike
	 * onQuickConfirm it refuses 4K video without consulting isDeal4K.
	 */
	private void openSingleVideoEdit() {
		MediaBean selected = selectedItems.get(0).mediaBean;
		QhMediaInfo mediaInfo = new QhMediaInfo(selected.path);
		if (mediaInfo.hasVideoTrack() && MediaBean.is4K(mediaInfo.getWidth(), mediaInfo.getHeight())) {
			ToastHelper.showVideoNotSupported(getActivity());
			return;
		}
		List<MediaBean> resList = new ArrayList<>();
		resList.add(selected);
		LightVideoHelper.getInstance().showOptimizeDialog(true, getActivity(), resList, new SelectItemsSingleVideoCallback(this));
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_video_edit_add_decoration");
		}
	}

	/**
	 * Writes progress into the hint from the remaining minimum and maximum. A set hintMessage
	 * means fixed text, left untouched here. With no minimum it shows picked/limit; with one it
	 * shows how many more are needed and allowed, or hides when no more may be added.
	 */
	private void updateHint(int remainingMin, int remainingMax) {
		try {
			if (hintText == null) {
				return;
			}
			if (singleVideoMode) {
				hintText.setText("");
				return;
			}
			if (hintMessage == null) {
				if (minSelect <= 0) {
					// With no minimum the hint shows picked/limit. maxSelect - remainingMax equals the
					// number selected, for example 8 - 5 gives "3/8".
					String text = (selectedItems == null ? 0 : maxSelect - remainingMax) + "/"
							+ (embeddedFlow ? maxSelect : MAX_SELECTION);
					hintText.setText(text);
					hintText.setVisibility(View.VISIBLE);
					hintSubText.setVisibility(View.VISIBLE);
				} else {
					// Example: minSelect 2, maxSelect 5 and one pick give remainingMin 1 and
					// remainingMax 4, so the least-and-most text; at five picks remainingMax is 0
					// and the text is hidden.
					if (remainingMax <= 0) {
						hintText.setVisibility(View.INVISIBLE);
					} else {
						String text = remainingMin <= 0
								? ResourceUtil.getString(R.string.select_add_most) + remainingMax
								+ ResourceUtil.getString(R.string.select_add_minimum_2)
								: ResourceUtil.getString(R.string.select_add_least_0) + remainingMin
								+ ResourceUtil.getString(R.string.select_add_minimum_3)
								+ ResourceUtil.getString(R.string.select_add_most) + remainingMax
								+ ResourceUtil.getString(R.string.select_add_minimum_2);
						hintText.setText(text);
						hintText.setVisibility(View.VISIBLE);
					}
					hintSubText.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the all tab's list with a TYPE_MEDIA adapter; load-more is turned off, leaving
	 * pull-to-refresh as the only gesture.
	 */
	private void initAllList() {
		allContainer = (LinearLayout) rootLayout.findViewById(R.id.refresh_layout_out_all);
		allRefresh = (SmartRefreshLayout) rootLayout.findViewById(R.id.refreshLayout_all);
		allRefresh.setEnableLoadMore(false);
		allList = (ListView) rootLayout.findViewById(R.id.items_list_all);
		allContainer.setVisibility(View.VISIBLE);
		View gridPanel = rootLayout.findViewById(R.id.select_scroll_panel);
		allAdapter = new MediaGridAdapter(MediaGridAdapter.TYPE_MEDIA, getActivity(), gridPanel, this);
		allList.setAdapter(allAdapter);
	}

	/**
	 * Shows the all list and hides the others; isLoading shows the loading text, otherwise the
	 * empty text appears only when mixedMedia is empty.
	 */
	void showAllTab(boolean isLoading) {
		if (isLoading) {
			emptyHint.setText(ResourceUtil.getString(R.string.loading_res));
		} else {
			if (null == mixedMedia || mixedMedia.size() == 0) {
				emptyHint.setText(ResourceUtil.getString(R.string.no_select_video_pic));
			} else {
				emptyHint.setText("");
			}
		}
		allContainer.setVisibility(View.VISIBLE);
		allList.setVisibility(View.VISIBLE);
		videoListView.setVisibility(View.GONE);
		videoContainer.setVisibility(View.GONE);
		imageListView.setVisibility(View.GONE);
		imageContainer.setVisibility(View.GONE);
		draftListView.setVisibility(View.GONE);
		selectedPanel.setVisibility(View.VISIBLE);
		allAdapter.notifyDataSetChanged();
		currentAdapter = allAdapter;
		updateNextButton();
		// skipPreview pages hide the preview and tab bar, title the page with the picture string
		// and show the image list in place of the all list.
		if (skipPreview) {
			rootLayout.findViewById(R.id.v_preview).setVisibility(View.GONE);
			rootLayout.findViewById(R.id.v_selectitems_tab).setVisibility(View.GONE);
			titleBar.setTitle(ResourceUtil.getString(R.string.pic));
			titleBar.setNextText("");
			allContainer.setVisibility(View.GONE);
			allList.setVisibility(View.GONE);
			imageContainer.setVisibility(View.VISIBLE);
			draftListView.setVisibility(View.GONE);
			selectedPanel.setVisibility(View.VISIBLE);
			showImageList(isLoading);
		}
	}

	/**
	 * Applies a finished scan: sets which tabs show, fills videoList, imageList and mixedMedia,
	 * sorts them by last modified time, then makes the first enabled tab current and checked.
	 */
	private void onFolderLoaded(MediaFolderFragment.FolderInfo folderViewBean, List<MediaBean> cachedAllList,
								List<MediaBean> cachedVideoList, List<MediaBean> cachedImageList) {
		int index = 0;
		if (tabsEnabled) {
			if (allTabEnabled) {
				allTab.setEnabled(true);
				allTab.setVisibility(View.VISIBLE);
			} else {
				allTab.setEnabled(false);
				allTab.setVisibility(View.GONE);
			}
			if (videoTabEnabled) {
				videoTab.setEnabled(true);
				videoTab.setVisibility(View.VISIBLE);
			} else {
				videoTab.setEnabled(false);
				videoTab.setVisibility(View.GONE);
			}
			if (imageTabEnabled) {
				imageTab.setEnabled(true);
				imageTab.setVisibility(View.VISIBLE);
			} else {
				imageTab.setEnabled(false);
				imageTab.setVisibility(View.GONE);
			}
			// The draft tab shows only for the whole-device view: no folder, or a folder with no
			// package name.
			if ((draftTabEnabled && folderViewBean == null) || (draftTabEnabled && folderViewBean != null && folderViewBean.packageName == null)) {
				draftTab.setEnabled(true);
				draftTab.setVisibility(View.VISIBLE);
			} else {
				draftTab.setEnabled(false);
				draftTab.setVisibility(View.GONE);
			}
		}
		CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-folderViewBean->" + folderViewBean
				+ "-mVideoImageList_cache_->" + cachedAllList + "-mVideoList_cache_->" + cachedVideoList + "-mImageList_cache_->" + cachedImageList);
		// Rebuild branch: on embedded pages that are not single-function, videos with duration at
		// or below 3000 are dropped.
		if (!useCachedLists) {
			try {
				if (embeddedFlow && !singleFunction) {
					if (videoList == null) {
						videoList = new ArrayList<>();
					}
					videoList.clear();
					// Example: a bean of duration 2500 is skipped and one of 3500 is kept.
					for (MediaBean bean : folderViewBean.source.videoResults) {
						if (bean.duration <= 3000L) {
							continue;
						}
						videoList.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-2->" + System.currentTimeMillis());
			MediaListHelper.sortByLastModified(videoList);
			imageList = folderViewBean.source.imageResults;
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-3->" + System.currentTimeMillis());
			MediaListHelper.sortByLastModified(imageList);
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-4->" + System.currentTimeMillis());
			if (folderViewBean != null) {
				try {
					// A source without its own combined list gets one built from videos then
					// images; the sort below puts it in order.
					if (folderViewBean.source.allMedia == null) {
						if (mixedMedia == null) {
							mixedMedia = new ArrayList<>();
						}
						mixedMedia.clear();
						mixedMedia.addAll(videoList);
						mixedMedia.addAll(imageList);
					} else {
						mixedMedia = folderViewBean.source.allMedia;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-1->" + System.currentTimeMillis());
			MediaListHelper.sortByLastModified(mixedMedia);
			// skipPreview points at the image adapter, but with tabsEnabled the tab choice below
			// replaces it.
			if (skipPreview) {
				currentAdapter = imageAdapter;
			}
			// The first enabled tab in the order all, video, image, draft becomes current and is
			// checked.
			if (tabsEnabled) {
				if (allTabEnabled) {
					currentAdapter = allAdapter;
					allTab.setChecked(true);
				} else if (videoTabEnabled) {
					currentAdapter = videoAdapter;
					videoTab.setChecked(true);
				} else if (imageTabEnabled) {
					currentAdapter = imageAdapter;
					imageTab.setChecked(true);
				} else if (draftTabEnabled) {
					currentAdapter = draftAdapter;
					draftTab.setChecked(true);
				}
			}
			if (currentAdapter != null) {
				currentAdapter.notifyDataSetChanged();
			}
		} else {
			// Cached branch: with no folder it takes the lists passed in, but only when the static
			// cachedAll is set.
			if (folderViewBean == null && cachedAll != null) {
				mixedMedia = cachedAllList;
				videoList = cachedVideoList;
				imageList = cachedImageList;
			} else if (folderViewBean != null) {
				if (folderViewBean.source.allMedia == null) {
					if (mixedMedia == null) {
						mixedMedia = new ArrayList<>();
					}
					mixedMedia.clear();
					mixedMedia.addAll(folderViewBean.source.videoResults);
					mixedMedia.addAll(folderViewBean.source.imageResults);
				} else {
					mixedMedia = folderViewBean.source.allMedia;
				}
				videoList = folderViewBean.source.videoResults;
				imageList = folderViewBean.source.imageResults;
				try {
					// index-- after a removal re-checks the element that moved into the same slot,
					// so two GIFs in a row are both removed.
					if (gifFilter) {
						for (; index < imageList.size(); index++) {
							if (imageList.get(index).path.endsWith("gif")) {
								imageList.remove(imageList.get(index));
								index--;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-b-1->" + System.currentTimeMillis());
			MediaListHelper.sortByLastModified(videoList);
			currentAdapter = videoAdapter;
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-b-2->" + System.currentTimeMillis());
			MediaListHelper.sortByLastModified(imageList);
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-mVideoPicMediaList.size()->" + mixedMedia.size() + "-mVideoMediaList.size()->" + videoList.size()
					+ "-mPicMediaList.size()->" + imageList.size());
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-b-3->" + System.currentTimeMillis());
			MediaListHelper.sortByLastModified(mixedMedia);
			CourseLogger.log("dbg02", "Fragment_SelectItems-onFinish-time-b-4->" + System.currentTimeMillis());
			if (mixedMedia.size() > 0) {
				emptyHint.setText("");
			} else {
				emptyHint.setText(ResourceUtil.getString(R.string.no_select_video_pic));
			}
			// The all adapter is the default; the skipPreview and tab choices below can replace
			// it.
			currentAdapter = allAdapter;
			if (allTab.getVisibility() == View.VISIBLE) {
				allTab.setChecked(true);
			}
			if (skipPreview) {
				currentAdapter = imageAdapter;
			}
			if (tabsEnabled) {
				if (allTabEnabled) {
					currentAdapter = allAdapter;
					allTab.setChecked(true);
				} else if (videoTabEnabled) {
					currentAdapter = videoAdapter;
					videoTab.setChecked(true);
				} else if (imageTabEnabled) {
					currentAdapter = imageAdapter;
					imageTab.setChecked(true);
				} else if (draftTabEnabled) {
					currentAdapter = draftAdapter;
					draftTab.setChecked(true);
				}
			}
			currentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Inflates the layout only; all wiring happens in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selectitems, container, false);
		return view;
	}

	/**
	 * Wires the page from the flags set earlier: finds views, builds the title bar and the four
	 * grid adapters, restores pending picks, shows the first tab, selects the scanner source,
	 * hooks scan and refresh listeners, then applies embedded-only tab and panel rules and the
	 * album, 720p and AI thumbnail controls.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Screen width in pixels sizes the cells in MediaGridAdapter.getView; without a window
		// service it stays 0 and cells keep their layout size.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
		rootLayout = (RelativeLayout) view;
		playView = (QHVCTextureView) view.findViewById(R.id.playView);
		previewImage = (ImageView) view.findViewById(R.id.iv_preview);
		coverImage = (ImageView) view.findViewById(R.id.iv_cover);
		allTab = (RadioButton) view.findViewById(R.id.v_tab_all);
		videoTab = (RadioButton) view.findViewById(R.id.v_tab_video);
		imageTab = (RadioButton) view.findViewById(R.id.v_tab_image);
		draftTab = (RadioButton) view.findViewById(R.id.v_tab_draft);
		tabGroup = (RadioGroup) view.findViewById(R.id.v_selectitems_tab);
		emptyHint = (TextView) view.findViewById(R.id.tv_items_list_empty);
		// hideTabBar comes from setHideTabBar or initGifFilter and hides the tab bar outright.
		if (hideTabBar) {
			tabGroup.setVisibility(View.GONE);
		} else {
			tabGroup.setVisibility(View.VISIBLE);
		}
		videoContainer = (LinearLayout) view.findViewById(R.id.refresh_l_layout);
		imageContainer = (LinearLayout) view.findViewById(R.id.refresh_l_layout_image);
		initTemplateHint();
		initAllList();
		RelativeLayout header = (RelativeLayout) view.findViewById(R.id.toolbar_item_select);
		titleBar = new SelectItemsTitleBar(this, header);
		titleBar.hideBackButton();
		// Scale mode labels the title button with the add string in an accent colour, others with
		// next step in white; updateNextButton then leaves the scale-mode button alone.
		if (SelectResHelper.getInstance().isScaleMode()) {
			titleBar.setNextText(ResourceUtil.getString(R.string.add));
			titleBar.setNextTextColor("#05D1FA");
		} else {
			titleBar.setNextText(ResourceUtil.getString(R.string.next_step));
			titleBar.setNextTextColor("#FFFFFF");
		}
		titleBar.setLastText(ResourceUtil.getString(R.string.back));
		titleBar.getNextText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		titleBar.showNextText();
		titleBar.showLastText();
		titleBar.hideNextButton();
		view.findViewById(R.id.select_scroll_panel);
		videoListView = (ListView) view.findViewById(R.id.items_list);
		imageListView = (ListView) view.findViewById(R.id.items_list_image);
		draftListView = (ListView) view.findViewById(R.id.items_list_draft);
		videoAdapter = new MediaGridAdapter(MediaGridAdapter.TYPE_VIDEO, getActivity(), view, this);
		videoListView.setAdapter(videoAdapter);
		imageAdapter = new MediaGridAdapter(MediaGridAdapter.TYPE_IMAGE, getActivity(), view, this);
		imageListView.setAdapter(imageAdapter);
		draftAdapter = new MediaGridAdapter(MediaGridAdapter.TYPE_DRAFT, getActivity(), view, this);
		draftListView.setAdapter(draftAdapter);
		// Keeps the draft tab in step with projects saved or deleted while this page is open.
		ProjectManager.getInstance().addListener(projectListener);
		selectedPanel = view.findViewById(R.id.selectedpanel);
		selectsGrid = (GridView) view.findViewById(R.id.selectsGridview);
		// selectedItems is taken from this adapter, so any pendingSelected picks can only be
		// appended after it exists.
		MaterialItem selectAdapter = new MaterialItem(getActivity(), view, this);
		selectAdapter.SetDelClickListener(deleteClickListener);
		selectsGrid.setAdapter(selectAdapter);
		this.selectAdapter = selectAdapter;
		selectedItems = selectAdapter.getSelectedItems();
		if (pendingSelected != null && pendingSelected.size() > 0) {
			selectedItems.addAll(pendingSelected);
		}
		bottomArea = (RelativeLayout) view.findViewById(R.id.bottom_area);
		selectedPanel.getViewTreeObserver().addOnGlobalLayoutListener(new SelectItemsLayoutListener(this));
		loadingDialog = LoadingDialog.newInstance();
		loadingDialog.setOnDialogCancelListener(new SelectItemsCancelListener(this));
		// Same rule as setLists: only an empty source shows drafts.
		if (null != currentSource && currentSource.isEmpty()) {
			draftTab.setVisibility(View.VISIBLE);
		} else {
			draftTab.setVisibility(View.GONE);
		}
		// Embedded pages choose their first tab from the flags, and a video-first page hides the
		// all tab; other pages always open on the video tab.
		if (embeddedFlow) {
			if (!multiTab) {
				rootLayout.findViewById(R.id.v_selectitems_tab).setVisibility(View.GONE);
			}
			if (tabsEnabled) {
				if (allTabEnabled) {
					showAllTab(true);
				} else if (videoTabEnabled) {
					allTab.setVisibility(View.GONE);
					videoTab.setChecked(true);
					showVideoList(true);
				} else if (!imageTabEnabled) {
					boolean draftEnabled = draftTabEnabled;
				}
			} else {
				showAllTab(true);
			}
		} else {
			allTab.setVisibility(View.GONE);
			videoTab.setChecked(true);
			showVideoTab();
		}
		tabGroup.setOnCheckedChangeListener(new SelectItemsTabListener(this));
		FragmentNavigator2.setupView(this, view, 0, 0, 0, 0);
		videoRefresh = (com.scwang.smartrefresh.layout.api.RefreshLayout) view.findViewById(R.id.refreshLayout);
		imageRefresh = (com.scwang.smartrefresh.layout.api.RefreshLayout) view.findViewById(R.id.refreshLayout_image);
		videoRefresh.setEnableLoadMore(false);
		imageRefresh.setEnableLoadMore(false);
		RefreshHelper videoRefreshHelper = new RefreshHelper(getContext(), videoRefresh, true);
		RefreshHelper imageRefreshHelper = new RefreshHelper(getContext(), imageRefresh, true);
		if (currentSource == null) {
			currentSource = "";
		}
		// Embedded pages start a pull refresh of both lists when there is no static cache, and
		// always on gif and flowType 2 pages; others refresh only on first load of the
		// whole-device source.
		if (embeddedFlow) {
			if (cachedAll != null && cachedAll.size() > 0 && !gifFilter && flowType != 2) {
				if (!videoPickMode && !mixedPickMode && !photoPickMode && !templateMode && !embeddedFlow) {
					onFolderLoaded(null, cachedAll, cachedVideos, cachedImages);
				}
			} else {
				videoRefreshHelper.startRefresh();
				imageRefreshHelper.startRefresh();
			}
		} else if (initialLoad && currentSource.isEmpty()) {
			videoRefreshHelper.startRefresh();
		}
		folderInfo = new MediaFolderFragment.FolderInfo();
		// Embedded pages always use the plain file source; others map known package names to their
		// matching scanner source and any other name to fileSource.
		if (embeddedFlow) {
			folderInfo.source = MediaScanner2.getInstance(getContext()).fileSource;
		} else {
			switch (currentSource) {
				case "com.UCMobile":
					folderInfo.source = MediaScanner2.getInstance(getContext()).ucBrowserSource;
					break;
				case "com.tencent.mobileqq":
					folderInfo.source = MediaScanner2.getInstance(getContext()).qqSource;
					break;
				case "com.tencent.mtt":
					folderInfo.source = MediaScanner2.getInstance(getContext()).qqBrowserSource;
					break;
				case "com.smile.gifmaker":
					folderInfo.source = MediaScanner2.getInstance(getContext()).gifmakerSource;
					break;
				case "com.tencent.mm":
					folderInfo.source = MediaScanner2.getInstance(getContext()).wechatSource;
					break;
				case "com.yixia.videoeditor":
					folderInfo.source = MediaScanner2.getInstance(getContext()).videoEditorSource;
					break;
				default:
					folderInfo.source = MediaScanner2.getInstance(getContext()).fileSource;
					break;
			}
			// Fills the lists from what the chosen source already holds, so the page is not blank
			// before a rescan.
			setLists(folderInfo.source.videoResults, folderInfo.source.imageResults, currentSource);
			currentAdapter.notifyDataSetChanged();
		}
		try {
			// After the first load, embedded and pick modes reload from the source's current
			// results; gif pages skip this.
			if (!initialLoad && (videoPickMode || mixedPickMode || photoPickMode || templateMode || embeddedFlow) && !gifFilter) {
				setLists(folderInfo.source.videoResults, folderInfo.source.imageResults, currentSource);
				currentAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		scanListener = new SelectItemsScanListener(this);
		// The source caches results for embedded pages; the listener receives scan results for
		// this page until onDestroy clears it.
		folderInfo.source.useCache = embeddedFlow;
		folderInfo.source.setListener(scanListener);
		// Pulling each list starts a rescan through its own listener.
		videoRefreshHelper.setOnRefreshListener(new MediaRescanListener(this), true);
		imageRefreshHelper.setOnRefreshListener(new StorageRescanListener(this), true);
		// Embedded-only rules: the all list gets its own refresh, then tab visibility is set again
		// from the flags, overriding the earlier draft-tab rule.
		if (embeddedFlow) {
			new RefreshHelper(getContext(), allRefresh, true).setOnRefreshListener(new ExternalStorageScanListener(this), true);
			draftTab.setVisibility(View.GONE);
			if (tabsEnabled) {
				if (allTabEnabled) {
					allTab.setEnabled(true);
					allTab.setVisibility(View.VISIBLE);
				} else {
					allTab.setEnabled(false);
					allTab.setVisibility(View.GONE);
				}
				if (videoTabEnabled) {
					videoTab.setEnabled(true);
					videoTab.setVisibility(View.VISIBLE);
				} else {
					videoTab.setEnabled(false);
					videoTab.setVisibility(View.GONE);
				}
				if (imageTabEnabled) {
					// gif and flowType 2 pages never make the image tab visible here, even with
					// the flag on.
					if (!gifFilter && flowType != 2) {
						imageTab.setEnabled(true);
						imageTab.setVisibility(View.VISIBLE);
					}
				} else {
					imageTab.setEnabled(false);
					imageTab.setVisibility(View.GONE);
				}
				if (draftTabEnabled) {
					draftTab.setEnabled(true);
					draftTab.setVisibility(View.VISIBLE);
				} else {
					draftTab.setEnabled(false);
					draftTab.setVisibility(View.GONE);
				}
				// Without preview the preview area goes and the tab bar gets a solid dark
				// background.
				if (!previewEnabled) {
					rootLayout.findViewById(R.id.v_preview).setVisibility(View.GONE);
					rootLayout.findViewById(R.id.v_selectitems_tab).setBackgroundColor(0xFF141416);
				}
			}
			if (showSelectedPanel) {
				selectedPanel.setVisibility(View.VISIBLE);
			} else {
				// The panel is taken out of the layout and the hint row pinned to the bottom, so
				// the hint takes the panel's place.
				try {
					((ViewGroup) selectedPanel.getParent()).removeView(selectedPanel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				selectedPanel.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.findViewById(R.id.hintLayout).getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			// Texts from the init methods override the defaults set on the title bar above; an
			// empty confirmText blanks the next text.
			if (titleText != null) {
				titleBar.setTitle(titleText);
			}
			if (backText != null) {
				titleBar.setLastText(backText);
			}
			if (confirmText != null) {
				titleBar.setNextText(confirmText);
			}
		} else {
			draftListener = new SelectItemsDraftListener(this);
			ProjectManager.getInstance().addListener(draftListener);
		}

		albumNameText = (TextView) view.findViewById(R.id.album_name_tv);
		support720Layout = (LinearLayout) view.findViewById(R.id.support_720p_layout);
		// The 720p row shows only for album quick pick when CloudConfig supports it; its icon
		// follows the current preview setting.
		if (support720Layout != null) {
			support720Layout.setOnClickListener(new HighQualityToggleListener(this));
			if (CloudConfig.isSupport720p() && albumPickMode) {
				support720Layout.setVisibility(View.VISIBLE);
			} else {
				support720Layout.setVisibility(View.GONE);
			}
		}
		preview720Icon = (ImageView) view.findViewById(R.id.support_720p_check);
		if (preview720Icon != null) {
			preview720Icon.setImageResource(editor_context.getInstance().isPreview720p()
					? R.drawable.videoedit_select_720_on : R.drawable.videoedit_select_720_off);
		}
		aiThumbText = (TextView) view.findViewById(R.id.ai_thumb_tv);
		if (aiThumbText != null) {
			if (AiAlbumManager.getInstance().isEnabled() && AiAlbumManager.getInstance().hasResult()) {
				aiThumbText.setVisibility(View.VISIBLE);
			}
			aiThumbText.setOnClickListener(new AiAlbumClickListener(this));
		}

		albumArrow = (ImageView) view.findViewById(R.id.album_open_img);
		albumLayout = (LinearLayout) view.findViewById(R.id.album_layout);
		if (albumLayout != null) {
			albumLayout.setOnClickListener(new ExpandToggleListener(this));
		}

		// Read as (tabsEnabled && autoAdvance && embeddedFlow) || flowType == 2, the same test
		// updateBottomButton uses. These pages confirm on tap, so the bottom area is moved 116 dp
		// below its place, for example -348 px at density 3.
		if (tabsEnabled && autoAdvance && embeddedFlow || flowType == 2) {
			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomArea.getLayoutParams();
			bottomParams.bottomMargin = (int) (getContext().getResources().getDisplayMetrics().density * -116.0F);
			bottomArea.setLayoutParams(bottomParams);
		}
	}

	/**
	 * Adds the album picker as a child fragment sliding in from the top, reusing one instance and
	 * passing it the current picks and mode flags; the preview player is released as it opens.
	 */
	final void showAlbumList() {
		if (albumFragment == null) {
			albumFragment = new SelectResFragment();
		}
		albumFragment.initParams(this, selectedItems, singleVideoMode, tabsEnabled, autoAdvance, embeddedFlow, gifFilter,
				flowType, imageTabEnabled, videoTabEnabled, allTabEnabled, singleFunction);
		albumFragment.attachContext(getActivity());
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_top_in, 0);
		transaction.add(R.id.album_framelayout, albumFragment);
		transaction.commitAllowingStateLoss();
		PlayerReleaseHelper.releaseWithTextureView(player, playView);
	}

	/**
	 * Turns the arrow half a turn and flips albumOpen; showing or hiding the album list is left to
	 * the caller. albumName must not be null.
	 */
	public void toggleAlbumArrow(String albumName) {
		RotateAnimation rotate1 = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate1.setDuration(300);
		rotate1.setInterpolator(new LinearInterpolator());
		rotate1.setFillAfter(true);
		albumArrow.startAnimation(rotate1);
		albumOpen = !albumOpen;
		rotate1.setAnimationListener(new SelectItemsArrowAnimationListener(this));
		if (null != albumNameText) {
			// An empty name shows the default phone album title.
			if (!albumName.isEmpty()) {
				albumNameText.setText(albumName);
			} else {
				albumNameText.setText(ResourceUtil.getString(R.string.phone_photo_album));
			}
		}
	}

	/**
	 * Slides the album picker out and redraws the current list so its marks match selectedItems.
	 */
	public void hideAlbumList() {
		if (albumFragment != null) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.setCustomAnimations(0, R.anim.slide_top_out);
			transaction.remove(albumFragment);
			transaction.commitAllowingStateLoss();
			if (currentAdapter != null) {
				currentAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adds or removes a pick by path through SelectListHelper, updates the hint and redraws all
	 * four adapters, since one bean can appear in more than one list.
	 */
	public void onItemSelectChanged(MediaBean selected, int playing, boolean removed) {
		if (removed) {
			SelectListHelper.removeItem(selectedItems, selected.path, bottomArea, selectsGrid);
		} else {
			SelectListHelper.selectItem(context, selectedItems, selected, bottomArea, selectsGrid, playing);
		}
		// Example: maxSelect 6 with 2 picks allows 4 more; minSelect 3 still needs 1.
		int selectCount = maxSelect - selectedItems.size();
		updateHint(minSelect - selectedItems.size(), selectCount);
		try {
			videoAdapter.notifyDataSetChanged();
			imageAdapter.notifyDataSetChanged();
			currentAdapter.notifyDataSetChanged();
			draftAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the hint, and when the last pick is gone slides the bottom area down and dims the
	 * next button.
	 */
	public void updateBottomButton() {
		int selectCount = maxSelect - selectedItems.size();
		updateHint(minSelect - selectedItems.size(), selectCount);
		if (selectedItems.size() == 0) {
			// Pages that confirm on tap already keep the bottom area off screen, so the slide is
			// skipped.
			if (tabsEnabled && autoAdvance && embeddedFlow || flowType == 2) {
				return;
			}
			bottomArea.startAnimation(new ItemFadeAnimation(bottomArea, 300, 1));
			if (nextButton != null) {
				nextButton.setBackground(Tools.createRoundDrawable(0xFF11253A, Tools.dp2px(context, 4.0F)));
				nextButton.setTextColor(Color.parseColor("#33FFFFFF"));
			}
		} else {
			if (nextButton != null) {
				nextButton.setBackground(Tools.createRoundDrawable(0xFF0087FF, Tools.dp2px(context, 4.0F)));
				nextButton.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}
	}

	/**
	 * Creates an empty, time-named JPEG in the image output folder, deleting any old file of that
	 * name, and hands its content URI to the camera as the output; the result arrives with
	 * REQUEST_CAPTURE_IMAGE. A failed create is only printed.
	 */
	void openCamera(Context context) {
		captureFile = new File(VideoConfig.getImageOutputDir(), "QH_" + System.currentTimeMillis() + ".jpg");
		try {
			if (captureFile.exists()) {
				captureFile.delete();
			}
			captureFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file is shared through a content URI from FileProviderUtil rather than a raw file
		// path.
		Uri fileUri = FileProviderUtil.getUriForFile(context, captureFile);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}

	final void showVideoTab() {
		showVideoList(false);
	}

	/**
	 * Hides the other lists, keeps the bottom panel visible, makes the video adapter current and
	 * sets the empty text; isLoading shows the loading text instead.
	 */
	private void showVideoList(boolean isLoading) {
		if (isLoading) {
			emptyHint.setText(ResourceUtil.getString(R.string.loading_res));
		} else {
			if (null == videoList || videoList.size() == 0) {
				emptyHint.setText(ResourceUtil.getString(R.string.no_video_select));
			} else {
				emptyHint.setText("");
			}
		}
		allContainer.setVisibility(View.GONE);
		videoListView.setVisibility(View.VISIBLE);
		videoContainer.setVisibility(View.VISIBLE);
		imageListView.setVisibility(View.GONE);
		imageContainer.setVisibility(View.GONE);
		draftListView.setVisibility(View.GONE);
		selectedPanel.setVisibility(View.VISIBLE);
		videoAdapter.notifyDataSetChanged();
		currentAdapter = videoAdapter;
		updateNextButton();
	}

	/**
	 * Image counterpart of showVideoList; it does not call updateNextButton.
	 */
	final void showImageList(boolean isLoading) {
		if (isLoading) {
			emptyHint.setText(ResourceUtil.getString(R.string.loading_res));
		} else {
			if (null == imageList || imageList.size() == 0) {
				emptyHint.setText(ResourceUtil.getString(R.string.no_pic_select));
			} else {
				emptyHint.setText("");
			}
		}
		allContainer.setVisibility(View.GONE);
		videoListView.setVisibility(View.GONE);
		videoContainer.setVisibility(View.GONE);
		imageListView.setVisibility(View.VISIBLE);
		imageContainer.setVisibility(View.VISIBLE);
		draftListView.setVisibility(View.GONE);
		selectedPanel.setVisibility(View.VISIBLE);
		imageAdapter.notifyDataSetChanged();
		currentAdapter = imageAdapter;
	}

	/**
	 * Drafts have no loading state; the empty text depends only on draftList.
	 */
	final void showDraftList() {
		if (null == draftList || draftList.size() == 0) {
			emptyHint.setText(ResourceUtil.getString(R.string.no_draft_select));
		} else {
			emptyHint.setText("");
		}
		allContainer.setVisibility(View.GONE);
		videoListView.setVisibility(View.GONE);
		videoContainer.setVisibility(View.GONE);
		imageListView.setVisibility(View.GONE);
		imageContainer.setVisibility(View.GONE);
		draftListView.setVisibility(View.VISIBLE);
		selectedPanel.setVisibility(View.VISIBLE);
		draftAdapter.notifyDataSetChanged();
		currentAdapter = draftAdapter;
	}

	/**
	 * Clears the empty text and hides the list containers and the bottom panel.
	 */
	final void hideAllLists() {
		emptyHint.setText("");
		allContainer.setVisibility(View.GONE);
		videoListView.setVisibility(View.GONE);
		videoContainer.setVisibility(View.GONE);
		imageListView.setVisibility(View.GONE);
		imageContainer.setVisibility(View.GONE);
		selectedPanel.setVisibility(View.GONE);
	}

	/**
	 * Back from the title bar or the device. With an album shown it schedules a refresh and stays.
	 * Course flags are cleared next; embedded pages then leave through finishSelect, others mark
	 * inactive, pass the picks to folderFragment, remove the page and call selectCallback.
	 */
	final void onBackAction() {
		if (albumLoaded) {
			scheduleAlbumRefresh();
			return;
		}
		MediaTabHelper.clearPlayCourseTag();
		CommonData.isUploadCourse = false;
		if (embeddedFlow) {
			finishSelect();
			return;
		}
		active = false;
		// A hidden page stays in place but is already marked inactive.
		if (hidden) {
			return;
		}
		if (folderFragment != null) {
			folderFragment.updateSelected(selectedItems);
		}
		FragmentNavigator2.remove(this);
		if (selectCallback == null) {
			return;
		}
		selectCallback.onSelectionDone();
	}

	/**
	 * Always consumes back: an open album list is closed first, otherwise onBackAction runs.
	 */
	@Override
	public boolean onBackPressed() {
		if (albumOpen) {
			if (albumArrow != null) {
				toggleAlbumArrow("");
				hideAlbumList();
			}
			return true;
		}
		onBackAction();
		return true;
	}

	/**
	 * Marks inactive, sends the picks to folderFragment and notifies selectCallback; returns false
	 * in every case. folderFragment must be set, since it is not checked for null here.
	 */
	public boolean onFinishRequested() {
		active = false;
		folderFragment.updateSelected(selectedItems);
		if (selectCallback == null) {
			return false;
		}
		selectCallback.onSelectionDone();
		return false;
	}

	public void setSelectCallback(SelectCallback cb) {
		selectCallback = cb;
	}

	private boolean hasVideoHeader(int position) {
		return null != videoList && videoList.size() > 0 && position == 0;
	}

	private boolean isImageHeader(int position) {
		int imageHeader = 0;
		if (null != videoList && videoList.size() > 0) {
			imageHeader = (videoList.size() + 2) / 3 + 1;
		}
		return null != imageList && imageList.size() > 0 && position == imageHeader;
	}

	private boolean isVideoRow(int position) {
		if (null != videoList && videoList.size() > 0) {
			int lastVideoRow = (videoList.size() + 2) / 3 + 1;
			if (position > 0 && position < lastVideoRow) {
				return true;
			}
		}
		return false;
	}

	private int imageRowIndex(int position) {
		int imageHeader;
		if (null != videoList && videoList.size() > 0) {
			imageHeader = (videoList.size() + 2) / 3;
			if (position > 0 && position <= imageHeader) {
				return (position - 1) * 3;
			}
			imageHeader++;
		} else {
			imageHeader = 0;
		}
		if (null == imageList || imageList.size() <= 0) {
			return -1;
		}
		return (position - imageHeader - 1) * 3;
	}

	private boolean isImageRow(int position) {
		int lastImageRow = 0;
		if (null != videoList && videoList.size() > 0) {
			lastImageRow = (videoList.size() + 2) / 3 + 2;
		}
		return null != imageList && imageList.size() > 0 && position > lastImageRow && position <= (lastImageRow + imageList.size());
	}

	/**
	 * Matches by path and type through SelectListHelper; a null list or bean counts as not picked.
	 */
	private boolean isSelected(MediaBean bean) {
		return selectedItems != null && bean != null && SelectListHelper.contains(bean.path, bean.type, selectedItems);
	}

	/**
	 * True when a pick of the same kind at the same list position came from the current source and
	 * is held in SelectResFragment.selectionMap; such cells show the check icon instead of a
	 * number.
	 */
	private boolean isSelectedAt(boolean isVideo, int index) {
		for (int i = 0; i < selectedItems.size(); ++i) {
			MaterialItem.SelectedItem item = selectedItems.get(i);
			if (item.isVideo == isVideo && item.position == index && currentSource.equals(item.source)
					&& SelectResFragment.selectionMap.containsKey(item.mediaBean)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Number shown on a picked cell, from SelectListHelper.indexOf by path; a null bean gives 1.
	 */
	private int selectionIndex(MediaBean mediaBean) {
		if (mediaBean == null) {
			return 1;
		}
		Logger2.debug("Fragment_SelectItems", "index " + SelectListHelper.indexOf(selectedItems, mediaBean.path));
		return SelectListHelper.indexOf(selectedItems, mediaBean.path);
	}

	/**
	 * Stamps the current source on the pick and appends it; the first pick slides the bottom area
	 * up when updateUi is true.
	 */
	private void addSelected(MaterialItem.SelectedItem itemInfo, boolean updateUi) {
		itemInfo.source = currentSource;
		CourseLogger.log("dbg02", "Fragment_SelectItems-SelectItem-info.mediaBean.path->" + itemInfo.mediaBean.path);
		selectedItems.add(itemInfo);
		if (selectedItems.size() == 1 && updateUi) {
			bottomArea.startAnimation(new ItemFadeAnimation(bottomArea, 300, 0));
		} else if (selectedItems.size() < 1) {
			bottomArea.startAnimation(new ItemFadeAnimation(bottomArea, 300, 1));
		}
	}

	private void removeSelected(MediaBean mediaBean, boolean isVideo, int index) {
		removeSelected(mediaBean, isVideo, index, true);
	}

	/**
	 * Removes the first pick with the same path whose source matches, or any source when the
	 * current one is empty, and stops there. When none remain and updateUi is true the bottom area
	 * slides down.
	 */
	void removeSelected(MediaBean toRemove, boolean isVideo, int index, boolean updateUi) {
		for (int i = 0; i < selectedItems.size(); ++i) {
			MaterialItem.SelectedItem item = selectedItems.get(i);
			// Items in SelectResFragment.selectionMap are never removed here.
			if (SelectResFragment.selectionMap.containsKey(item.mediaBean)) {
				continue;
			}
			// A null toRemove matches nothing, so the list is left as it was.
			if (null != toRemove && item.mediaBean.path.equals(toRemove.path)
					&& (TextUtils.isEmpty(currentSource) || currentSource.equals(item.source))) {
				selectedItems.remove(i);
				break;
			}
		}
		if (selectedItems.size() == 0 && updateUi) {
			bottomArea.startAnimation(new ItemFadeAnimation(bottomArea, 300, 1));
		}
	}

	private void removeAll(List<MediaBean> selectList) {
		if (null != selectList) {
			for (int i = 0; i < selectList.size(); i++) {
				if (selectedItems.contains(selectList.get(i))) {
					selectedItems.remove(selectList.get(i));
				}
			}
			if (selectedItems.size() == 0) {
				bottomArea.startAnimation(new ItemFadeAnimation(bottomArea, 300, 1));
			}
			currentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Plays a video or draft in the texture view, or loads an image into the preview image, then
	 * moves the highlight to this cell and hides the cover. The old player is released first.
	 */
	void showPreview(ItemHolder holder) {
		if (destroyed) {
			return;
		}
		// A tap on the cell already playing leaves the playback running.
		if (currentHolder == holder && null != player && player.isPlaying()) {
			return;
		}
		PlayerReleaseHelper.releaseWithTextureView(player, playView);
		if (holder.mediaBean == null) {
			return;
		}
		// Only one of the three position fields keeps a value, so updateItem highlights a cell in
		// just one list kind.
		if (holder.mediaBean.type == MediaBean.TYPE_VIDEO) {
			playView.setVisibility(View.VISIBLE);
			previewImage.setVisibility(View.GONE);
			playVideo(holder.mediaBean);
			selectedVideoPos = holder.position;
			selectedImagePos = -1;
			selectedDraftPos = -1;
		} else if (holder.mediaBean.type == MediaBean.TYPE_DRAFT) {
			playView.setVisibility(View.VISIBLE);
			previewImage.setVisibility(View.GONE);
			playVideo(holder.mediaBean);
			selectedDraftPos = holder.position;
			selectedImagePos = -1;
			selectedVideoPos = -1;
		} else if (holder.mediaBean.type == MediaBean.TYPE_IMAGE) {
			playView.setVisibility(View.GONE);
			previewImage.setVisibility(View.VISIBLE);
			ImageUtils.loadImage(getContext(), holder.mediaBean.path, previewImage);
			selectedImagePos = holder.position;
			selectedVideoPos = -1;
			selectedDraftPos = -1;
		}
		if (currentHolder != null) {
			currentHolder.setSelectedState(false);
		}
		currentHolder = holder;
		holder.setSelectedState(true);
		coverImage.setVisibility(View.GONE);
	}

	/**
	 * Tap on a grid cell. A picked item is unpicked; an unpicked one must pass the length and
	 * ratio checks and the limit, is added, and posts a delayed message with its holder. Then the
	 * bottom grid, next button and list are refreshed, or the page confirms at once on skipPreview
	 * and auto-advance pages.
	 */
	void onItemClick(View v) {
		if (hidden) {
			return;
		}
		ItemHolder holder = (ItemHolder) v.getTag();
		if (holder == null) {
			return;
		}
		// Damaged media cannot be picked.
		if (holder.mediaBean.damage) {
			return;
		}
		// The holder's position is checked against its own list so padding cells past the end of
		// the last row are ignored.
		if (holder.listType == MediaGridAdapter.TYPE_MEDIA) {
			if (holder.position >= mixedMedia.size()) {
				return;
			}
		} else {
			if (holder.mediaBean.type == MediaBean.TYPE_VIDEO && holder.position >= videoList.size()) {
				return;
			}
			if (holder.mediaBean.type == MediaBean.TYPE_DRAFT && holder.position >= draftList.size()) {
				return;
			}
			if (!holder.isVideo && holder.position >= imageList.size()) {
				return;
			}
		}
		if (isSelected(holder.mediaBean)) {
			removeSelected(holder.mediaBean, holder.isVideo, holder.position);
			// The shared counter in SelectListHelper follows every removal and is kept from going
			// below zero.
			SelectListHelper.selectCount--;
			if (SelectListHelper.selectCount < 0) {
				SelectListHelper.selectCount = 0;
			}
			int selectCount = maxSelect - selectedItems.size();
			updateHint(minSelect - selectedItems.size(), selectCount);
		} else {
			MaterialItem.SelectedItem itemInfo = new MaterialItem.SelectedItem();
			itemInfo.isVideo = holder.isVideo;
			itemInfo.position = holder.position;
			if (holder.mediaBean.type == MediaBean.TYPE_VIDEO) {
				itemInfo.mediaBean = holder.mediaBean;
			} else if (holder.mediaBean.type == MediaBean.TYPE_DRAFT) {
				itemInfo.mediaBean = holder.mediaBean;
				SortFragment.fillMediaData(itemInfo.mediaBean.mediaData, itemInfo.mediaBean);
			} else if (holder.mediaBean.type == MediaBean.TYPE_IMAGE) {
				itemInfo.mediaBean = holder.mediaBean;
			}
			// Example: minDuration 5000 refuses a video of duration 3000 and shows hintMessage.
			if (itemInfo.isVideo && minDuration > 0L && itemInfo.mediaBean.duration < minDuration) {
				ToastUtils.showShortToast(hintMessage);
				return;
			}
			// The ratio uses the displayed size: a 90 or 270 rotation swaps width and height
			// before dividing.
			if (ratio != null) {
				int rotate = new QhMediaInfo(itemInfo.mediaBean.path).getDirect();
				float ratioWidth;
				int ratioHeight;
				if (rotate != 90 && rotate != 270) {
					ratioWidth = itemInfo.mediaBean.width;
					ratioHeight = itemInfo.mediaBean.height;
				} else {
					ratioWidth = itemInfo.mediaBean.height;
					ratioHeight = itemInfo.mediaBean.width;
				}
				float currentRatio = ratioWidth / ratioHeight;
				// Each WhRatio value maps to one comparison with cropRatio; Equal needs the two
				// floats to be exactly equal.
				boolean matched = ratio == WhRatio.Big ? currentRatio > cropRatio
						: ratio == WhRatio.BigEqual ? currentRatio >= cropRatio
						: ratio == WhRatio.Equal ? currentRatio == cropRatio
						: ratio == WhRatio.Little ? currentRatio < cropRatio
						: ratio == WhRatio.LittleEqual && currentRatio <= cropRatio;
				if (!matched) {
					if (ratioHint != null) {
						ToastUtils.showShortToast(ratioHint);
					} else {
						ToastUtils.showShortToast(ResourceUtil.getString(R.string.not_support_scale_video));
					}
					return;
				}
			}
			int previousSize = selectedItems.size();
			if (embeddedFlow) {
				if (replaceOnSelect) {
					// 单选替换模式：先移除上一次选中的素材
					if (lastSelected != null) {
						// updateUi false keeps the bottom area from sliding down between this
						// removal and the add below.
						removeSelected(lastSelected.mediaBean, lastSelected.isVideo, lastSelected.position, false);
						SelectListHelper.selectCount--;
						if (SelectListHelper.selectCount < 0) {
							SelectListHelper.selectCount = 0;
						}
					}
				} else {
					// Example: maxSelect 3 with 3 picks refuses a fourth with the at-most-3 toast.
					if (selectedItems.size() >= maxSelect) {
						ToastUtils.showShortToast(ResourceUtil.getString(R.string.maximum_add) + maxSelect
								+ ResourceUtil.getString(R.string.select_minimum_res_1));
						return;
					}
					int useVideo = maxSelect - selectedItems.size();
					// useVideo - 1 counts the pick being added now, so the hint already shows the
					// numbers after it.
					updateHint(minSelect - selectedItems.size(), useVideo - 1);
				}
			} else {
				if (selectedItems.size() >= MAX_SELECTION) {
					ToastHelper.showMaxCountFailed(context);
					return;
				}
				int useVideo = maxSelect - selectedItems.size();
				updateHint(minSelect - selectedItems.size(), useVideo - 1);
			}
			// Outside the embedded flow SelectListHelper.reserveSlot is also asked; a true result
			// is treated as full.
			if (!embeddedFlow && SelectListHelper.reserveSlot()) {
				ToastHelper.showMaxCountFailed(context);
				return;
			}
			// updateUi is read before the add. A first pick has previousSize 0, giving true and
			// sliding the area up; in replace mode with one old pick the removal leaves size 0 and
			// previousSize 1, giving false, so an area that never slid down is not slid up again.
			addSelected(itemInfo, selectedItems.size() != 0 || previousSize != 1);
			if (!tabsEnabled || previewEnabled || !embeddedFlow) {
				// When pendingDelay is at most 1000 a new tap drops any waiting message first, so
				// quick taps leave only the last one queued.
				if (pendingDelay <= 1000L) {
					delayHandler.removeMessages(1);
				}
				Message message = new Message();
				message.what = 1;
				message.obj = holder;
				delayHandler.sendMessageDelayed(message, 1000L);
			}
			if (embeddedFlow) {
				lastSelected = itemInfo;
			}
		}
		// Resizes the bottom grid to fit the new pick count.
		MaterialItem.updateGridHeight(selectsGrid, selectedItems.size());
		updateNextButton();
		// These pages confirm on every tap, including taps that unpick; with nothing left
		// confirmSelection shows its toast.
		if (skipPreview) {
			confirmSelection();
			return;
		}
		if (tabsEnabled && autoAdvance && embeddedFlow) {
			confirmSelection();
			return;
		}
		currentAdapter.notifyDataSetChanged();
	}

	/**
	 * With no picks the title next text drops to 20 % alpha and a next button turns dark with
	 * faded text; with picks both return to full look. Scale mode keeps its own styling.
	 */
	final void updateNextButton() {
		if (titleBar != null && selectedItems != null) {
			if (SelectResHelper.getInstance().isScaleMode()) {
				return;
			}
			titleBar.setNextTextAlpha(selectedItems.size() == 0 ? 0.2f : 1f);
			if (nextButton != null) {
				if (selectedItems.size() == 0) {
					nextButton.setBackground(Tools.createRoundDrawable(0xFF11253A, Tools.dp2px(context, 4.0F)));
					nextButton.setTextColor(Color.parseColor("#33FFFFFF"));
				} else {
					nextButton.setBackground(Tools.createRoundDrawable(0xFF0087FF, Tools.dp2px(context, 4.0F)));
					nextButton.setTextColor(Color.parseColor("#FFFFFF"));
				}
			} else {
				titleBar.setNextTextAlpha(selectedItems.size() != 0 ? 1f : 0.2f);
			}
		}
	}

	/**
	 * Unregisters both project listeners, closes the loading dialog, removes the page, clears and
	 * drops the handler, detaches the scan listener and marks the select page as no longer
	 * showing.
	 */
	@Override
	public void onDestroy() {
		Logger2.info("Fragment_SelectItems", "onDestroy");
		ProjectManager.getInstance().removeListener(projectListener);
		if (draftListener != null) {
			ProjectManager.getInstance().removeListener(draftListener);
			draftListener = null;
		}
		if (loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismissDialog();
		}
		FragmentNavigator2.remove(this);
		super.onDestroy();
		// Setting handler to null makes later posts such as scheduleAlbumRefresh skip, since each
		// use checks for null.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (folderInfo != null && folderInfo.source != null) {
			folderInfo.source.setListener(null);
		}
		AdSwitchHelper.selectPageShowing = false;
	}

	/**
	 * The preview is released whenever the page stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
		pausePreview();
	}

	/**
	 * New list of the picked beans in pick order; empty, not null, when nothing is picked.
	 */
	public List<MediaBean> getSelectedMedia() {
		List<MediaBean> toReturn = new ArrayList<>();
		if (null != selectedItems) {
			for (int i = 0; i < selectedItems.size(); ++i) {
				toReturn.add(selectedItems.get(i).mediaBean);
			}
		}
		return toReturn;
	}

	/**
	 * Builds a new QHVCPlayer bound to the texture view, unmuted, and prepares it asynchronously;
	 * callers release the previous player first. A data source failure is printed and preparation
	 * still starts.
	 */
	private void playVideo(MediaBean mediaBean) {
		playView.setVisibility(View.VISIBLE);
		player = new QHVCPlayer(getContext());
		playView.onPlay();
		playView.setPlayer(player);
		player.setDisplay(playView);
		try {
			Map<String, Object> varMap = new HashMap<>();
			varMap.put("mute", false);
			player.setDataSource(1, mediaBean.path, "YOUR_BUSINESS_ID", varMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		player.setOnPreparedListener(new SelectItemsPreparedListener(this));
		player.setOnErrorListener(new SelectItemsErrorListener(this));
		player.setOnInfoListener(new SelectItemsInfoListener(this));
		player.setOnVideoSizeChangedListener(new SelectItemsVideoSizeListener(this, mediaBean));
		player.setOnCompletionListener(new SelectItemsCompletionListener(this));
		player.prepareAsync();
	}

	/**
	 * Zero picks shows a toast and stops. With images among the picks the loading dialog opens and
	 * conversion starts through genVideos; without images jumpToEdit runs at once.
	 */
	public void startEdit(List<MediaBean> resList) {
		if (resList.size() == 0) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_1));
			return;
		}
		imageConverter = new SelectItemsImageToVideoController(this, resList, resList);
		// 含图片时需先把图片转成视频
		if (imageConverter.checkHasImage()) {
			// The dialog is shown only if not already showing, so a repeated confirm does not
			// stack a second one.
			if (loadingDialog != null && !loadingDialog.isDialogShowing()) {
				loadingDialog.showDialog(getChildFragmentManager(), "loadingDialog");
			}
			imageConverter.genVideos();
		} else {
			jumpToEdit(resList);
		}
	}

	/**
	 * Last check before editing: every picked path must still be a valid file and the list passed
	 * in must match the pick count. Each pick is then copied with the bean at its index; with an
	 * AddResListener the copies go to the optimize flow, otherwise skipToEdit opens the editor.
	 */
	void jumpToEdit(List<MediaBean> itemSortList) {
		CourseLogger.log("dbg02", "Fragment_SelectItems--jump--01->");
		if (selectedItems != null) {
			for (MaterialItem.SelectedItem itemInfo : selectedItems) {
				if (itemInfo != null && itemInfo.mediaBean != null && !TextUtils.isEmpty(itemInfo.mediaBean.path)) {
					try {
						CourseLogger.log("dbg02", "Fragment_SelectItems-jump-itemInfo.mediaBean.path->" + itemInfo.mediaBean.path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// One bad file stops the whole jump with an error toast.
					if (FileUtil.isFileInvalid(new File(itemInfo.mediaBean.path))) {
						ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
						return;
					}
				}
			}
		}
		// 已选列表与传入列表数量不一致时提示用户重新导入
		if (selectedItems.size() != itemSortList.size()) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
			return;
		}
		CourseLogger.log("dbg02", "Fragment_SelectItems--jump--mAddresListener->" + addResListener);
		CourseLogger.log("dbg02", "Fragment_SelectItems--jump--mSelectedList.size()->" + selectedItems.size());

		// 带上之前的分段设置
		ArrayList<MaterialItem.SelectedItem> copiedItems = new ArrayList<>();
		for (int i = 0; i < selectedItems.size(); i++) {
			MaterialItem.SelectedItem itemInfo = new MaterialItem.SelectedItem();
			// Each copy takes its settings from the selected item at the same index, then gets the
			// matching bean from the list passed in.
			itemInfo.copyFrom(selectedItems.get(i));
			itemInfo.mediaBean = itemSortList.get(i);
			copiedItems.add(itemInfo);
		}

		// The copies keep each pick's earlier segment settings while taking the bean from the list
		// passed in.
		if (addResListener != null) {
			LightVideoHelper.getInstance().startOptimizeFlow(true, getActivity(), itemSortList, false,
					new SelectItemsAddResOptimizeCallback(this, copiedItems));
		} else if (selectedItems.size() >= 1) {
			skipToEdit(itemSortList, this, folderFragment != null && folderFragment.bottomBar != null ? folderFragment.bottomBar : null);
		} else {
			SortFragment sortFragment = new SortFragment();
			sortFragment.setContext(context);
			sortFragment.loadMedia(getSelectedMedia(), selectedItems);
			sortFragment.setSelectItems(this);
			FragmentNavigator2.addFragmentAnimated(sortFragment, 0, 0, 0, 0);
		}

		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
		Logger2.info("Fragment_SelectItems", "jump end");
	}

	/**
	 * Adds each bean's MediaData to the simple editor's clip list, building it and storing it on
	 * the bean when missing, then copies the resolution into SimpleEditConfig, resets title and
	 * video settings, notifies the clip change and opens EditFragment while removing this page.
	 */
	private void skipToEdit(List<MediaBean> itemSortList, Fragment_SelectItems fragmentSelectItems, SelectResFragment resFragment) {
		Logger2.debug("WriteToFile\t", SelectResFragment.class.getName() + "\tskipToFragment_Edit start");
		LoadingHelper.getInstance().show(getActivity());
		for (int i = 0; i < itemSortList.size(); ++i) {
			MediaBean item = itemSortList.get(i);
			if (null != item.mediaData) {
				MediaData mediaData = item.mediaData;
				if (mediaData != null && !TextUtils.isEmpty(mediaData.path)) {
					EditorController.getSimpleInstance().getClipList().add(mediaData);
				}
			} else {
				MediaData mediaData = new MediaData();
				if (item.type == MediaBean.TYPE_VIDEO || item.type == MediaBean.TYPE_DRAFT) {
					SortFragment.fillMediaData(mediaData, item);
				} else if (item.type == MediaBean.TYPE_IMAGE) {
					SortFragment.fillImageMediaData(mediaData, item);
				}
				// endTimeOld is copied from endTime except for an image whose endTimeOld is
				// already 10000000.
				if (mediaData.type != MediaData.TYPE_IMAGE || mediaData.endTimeOld != 10000000L) {
					mediaData.endTimeOld = mediaData.endTime;
				}
				// A clip without a path is kept on the bean but not added to the editor.
				if (!TextUtils.isEmpty(mediaData.path)) {
					EditorController.getSimpleInstance().getClipList().add(mediaData);
				}
				item.mediaData = mediaData;
			}
		}
		SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
		SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
		SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;
		FlowLogToFile.getInstance().createNewFileLog(new String[0]);
		VideoSettingController.getInstance().listToFile();
		TitleMediaController.getInstance().setIndexName("");
		VideoSettingController.getInstance().reset();
		editor_context.getInstance().notifyClipChanged();
		EditFragment editFragment = new EditFragment();
		editFragment.setContext(context);
		FragmentNavigator2.addFragmentAnimated(editFragment, 0, 0, 0, 0);
		FragmentNavigator2.remove(this);
	}

	/**
	 * Puts a picked video or a new photo at the top of its list and checks that tab; the photo is
	 * also passed to the media scan.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_PICK_VIDEO:
				if (data != null) {
					MediaBean entry = queryMediaFromUri(getContext(), data.getData());
					if (entry != null) {
						videoList.add(0, entry);
						videoAdapter.notifyDataSetChanged();
						videoTab.setChecked(true);
					}
				}
				break;
			case REQUEST_CAPTURE_IMAGE:
				// A capture that wrote nothing leaves the file openCamera created at length 0, and
				// it is deleted.
				if (captureFile != null && captureFile.exists()) {
					if (captureFile.length() == 0L) {
						captureFile.delete();
					} else {
						QhMediaInfo mediaInfo = new QhMediaInfo(captureFile.getPath());
						MediaBean entry = new MediaBean();
						entry.type = MediaBean.TYPE_IMAGE;
						entry.path = captureFile.getPath();
						entry.size = captureFile.length();
						entry.width = mediaInfo.getWidth();
						entry.height = mediaInfo.getHeight();
						imageList.add(0, entry);
						imageAdapter.notifyDataSetChanged();
						FileUtil2.notifyMediaScan(getContext(), captureFile.getPath());
						imageTab.setChecked(true);
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads path, size, modified time, width and height from the first row of a content URI and
	 * closes the cursor in every case; a null URI or cursor gives null, and a missing column
	 * throws from getColumnIndexOrThrow. The bean's type is set to TYPE_IMAGE.
	 */
	public static MediaBean queryMediaFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			cursor.moveToFirst();
			MediaBean entry = new MediaBean();
			entry.type = MediaBean.TYPE_IMAGE;
			entry.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			entry.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
			entry.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
			entry.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
			entry.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
			return entry;
		} finally {
			cursor.close();
		}
	}

	/**
	 * destroyed stops late previews, and clearing delayHandler drops waiting messages before the
	 * views go away.
	 */
	@Override
	public void onDestroyView() {
		destroyed = true;
		delayHandler.removeCallbacksAndMessages(null);
		PlayerReleaseHelper.releaseWithTextureView(player, playView);
		FragmentNavigator2.remove(this);
		super.onDestroyView();
	}

	/**
	 * hidden is stored first so taps are ignored at once; showing again redraws the list and
	 * resizes the bottom grid, hiding releases the preview.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		this.hidden = hidden;
		if (!hidden) {
			currentAdapter.notifyDataSetChanged();
			MaterialItem.updateGridHeight(selectsGrid, selectedItems.size());
		}
		super.onHiddenChanged(hidden);
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
		if (hidden) {
			pausePreview();
		}
	}

	// Not declared in BaseFragment: called directly by the pages that open this one.
	public void setContext(Context context) {
		this.context = context;
		// A non-Activity context is replaced by MainActivity.instance.
		if (!(this.context instanceof Activity)) {
			this.context = MainActivity.instance;
		}
	}

	/**
	 * A scanned media list handed over by MediaPickHelper.deliver: split into the video and the
	 * image lists of the current source.
	 */
	void loadMediaList(List<MediaBean> list) {
		List<MediaBean> videos = new ArrayList<>();
		List<MediaBean> images = new ArrayList<>();
		for (MediaBean bean : list) {
			// Beans that are neither video nor image are left out.
			if (bean.isVideo()) {
				videos.add(bean);
			} else if (bean.isImage()) {
				images.add(bean);
			}
		}
		setLists(videos, images, currentSource);
		if (currentAdapter != null) {
			currentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Installs new video and image lists with their source: sorts them, reloads drafts, sets the
	 * draft tab and empty text, and rebuilds mixedMedia from videos then images. The lists are
	 * kept by reference.
	 */
	public void setLists(List<MediaBean> videoList, List<MediaBean> imageList, String sourcePkg) {
		// Every init method and source change passes through here, so each marks the page active.
		active = true;
		MediaListHelper.sortByLastModified(videoList);
		MediaListHelper.sortByLastModified(imageList);
		draftList = ProjectManager.getInstance().toMediaBeans();
		MediaListHelper.sortByLastModified(draftList);
		this.videoList = videoList;
		this.imageList = imageList;
		this.currentSource = sourcePkg;
		if (draftTab != null) {
			if (null != currentSource && currentSource.isEmpty()) {
				draftTab.setVisibility(View.VISIBLE);
			} else {
				draftTab.setVisibility(View.GONE);
			}
		}
		// gif and flowType 2 pages judge emptiness by images, others by videos.
		if (!gifFilter && flowType != 2) {
			if (null != emptyHint) {
				if (videoList.size() == 0) {
					emptyHint.setText(ResourceUtil.getString(R.string.no_select_video_pic));
				} else {
					emptyHint.setText("");
				}
			}
		} else if (null != emptyHint) {
			if (imageList.size() == 0) {
				emptyHint.setText(ResourceUtil.getString(R.string.no_select_video_pic));
			} else {
				emptyHint.setText("");
			}
		}
		// mixedMedia is cleared and refilled instead of replaced, so whoever holds the same list
		// object sees the new content.
		if (mixedMedia == null) {
			mixedMedia = new ArrayList<>();
		}
		mixedMedia.clear();
		mixedMedia.addAll(this.videoList);
		mixedMedia.addAll(this.imageList);
		MediaListHelper.sortByLastModified(mixedMedia);
	}

	public void setFolderFragment(MediaFolderFragment fragment) {
		folderFragment = fragment;
	}

	/**
	 * Stores picks to restore when the view is built and passes them to folderFragment at once if
	 * one is set.
	 */
	public void setPendingSelected(ArrayList<MaterialItem.SelectedItem> items) {
		pendingSelected = items;
		if (folderFragment != null) {
			folderFragment.updateSelected(items);
		}
	}

	public void SetAddResListener(AddResListener SetAddResListener) {
		addResListener = SetAddResListener;
	}

	/**
	 * Release rather than pause: showPreview builds a new player for the next preview.
	 */
	public void pausePreview() {
		PlayerReleaseHelper.releaseWithTextureView(player, playView);
	}

	/**
	 * Shows an album's items in the list: disables pull refresh, backs up mixedMedia, filters the
	 * album items into it, hides the tabs and album switcher and shows the album name with a back
	 * button. albumLoaded then routes back to scheduleAlbumRefresh.
	 */
	public void showAlbumResult(List<MediaBean> images, String albumName) {
		try {
			if (listLayoutParams == null) {
				listLayoutParams = (RelativeLayout.LayoutParams) allContainer.getLayoutParams();
			}
			listLayoutParams.topMargin = (int) (getContext().getResources().getDisplayMetrics().density * 2.0F);
			allContainer.setLayoutParams(listLayoutParams);

			allRefresh.setEnableRefresh(false);
			imageRefresh.setEnableRefresh(false);
			videoRefresh.setEnableRefresh(false);
			albumLoaded = true;
			if (mixedMedia == null) {
				mixedMedia = new ArrayList<>();
			}
			mixedBackup.clear();
			mixedBackup.addAll(mixedMedia);
			mixedMedia.clear();
			if (null != images && images.size() >= 0) {
				for (MediaBean bean : images) {
					// gif pages drop videos, drafts and GIFs; template-type pages drop videos and
					// drafts shorter than 3000; example: on a template page a draft of duration
					// 2000 is skipped.
					if (gifFilter ? bean.type == MediaBean.TYPE_VIDEO || bean.type == MediaBean.TYPE_DRAFT || bean.path.endsWith("gif")
							: onlyTemplateType && (bean.type == MediaBean.TYPE_VIDEO || bean.type == MediaBean.TYPE_DRAFT) && bean.duration < 3000L) {
						continue;
					}
					mixedMedia.add(bean);
				}
			} else {
				mixedMedia.addAll(images);
			}
			if (!gifFilter && flowType != 2) {
				allContainer.setVisibility(View.VISIBLE);
				imageContainer.setVisibility(View.GONE);
			} else {
				allContainer.setVisibility(View.GONE);
				imageContainer.setVisibility(View.VISIBLE);
			}
			videoContainer.setVisibility(View.GONE);
			draftListView.setVisibility(View.GONE);
			tabGroup.setVisibility(View.GONE);
			titleBar.showBackButton();
			titleBar.setTitle(albumName);

			if (AiAlbumManager.getInstance().isEnabled() && AiAlbumManager.getInstance().hasResult()) {
				aiThumbText.setVisibility(View.VISIBLE);
			}

			albumLayout.setVisibility(View.GONE);
			if (!gifFilter && flowType != 2) {
				currentAdapter = allAdapter;
			} else {
				// gif and flowType 2 pages show images through the image adapter, so the filtered
				// items are copied into imageList.
				if (imageList == null) {
					imageList = new ArrayList<>();
				}
				imageList.clear();
				imageList.addAll(mixedMedia);
				currentAdapter = imageAdapter;
			}
			currentAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the album refresh runnable 500 ms later on the main handler; after onDestroy the
	 * handler is null and nothing is posted.
	 */
	private void scheduleAlbumRefresh() {
		try {
			if (handler != null) {
				handler.postDelayed(new SelectItemsAlbumRefreshRunnable(this), 500L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ImageView getCoverImage() {
		return coverImage;
	}

	/**
	 * Switches to another folder's source and gives it the scan listener; album quick pick also
	 * checks the video tab and shows its list.
	 */
	public void bindFolder(MediaFolderFragment.FolderInfo folderInfo) {
		try {
			this.folderInfo = folderInfo;
			this.folderInfo.source.setListener(scanListener);
			if (albumPickMode) {
				tabGroup.check(R.id.v_tab_video);
				videoListView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the pick list by reference without redrawing; restoreSelection adds the redraw.
	 */
	public void setSelectedItems(ArrayList<MaterialItem.SelectedItem> selected) {
		selectedItems = selected;
	}

	/**
	 * Puts a selection back (the sort page's back button) and redraws the marks on the list.
	 */
	public void restoreSelection(ArrayList<MaterialItem.SelectedItem> selected) {
		setSelectedItems(selected);
		refresh();
	}

	/**
	 * Shows the name of the folder whose media are listed.
	 */
	public void setTitle(String title) {
		titleText = title;
		// Before the view exists only titleText is kept, and onViewCreated applies it on embedded
		// pages.
		if (titleBar != null && title != null) {
			titleBar.setTitle(title);
		}
	}

	/**
	 * Redraws the list on screen after its data were replaced.
	 */
	public void refresh() {
		if (currentAdapter != null) {
			currentAdapter.notifyDataSetChanged();
		}
		updateNextButton();
	}

	private void onListsChanged(List<MediaBean> list) {
	}

	private boolean canProceedSingle(List<MediaBean> list) {
		return false;
	}

	/**
	 * Shared cell-binding code for the grids; it reads the fragment's lists directly, so every
	 * adapter sees the same data, while MediaGridAdapter supplies the row count and row views.
	 */
	private class BaseMediaAdapter extends BaseAdapter {
		private View rootView;
		private FragmentActivity activity;
		private Fragment fragment;
		public LayoutInflater inflater;

		public BaseMediaAdapter(FragmentActivity activity, View rootView, Fragment fragment) {
			this.rootView = rootView;
			this.activity = activity;
			this.fragment = fragment;
			this.inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			int count;
			if (videoList != null && videoList.size() > 0) {
				count = (videoList.size() + 2) / 3 + 1;
			} else {
				count = 0;
			}
			return imageList != null && imageList.size() > 0 ? count + ((imageList.size() + 2) / 3 + 1) : count;
		}

		public void updateItem(boolean isVideo, int position, ItemHolder holder, View view) {
			Logger2.info("UpdateItem", "UpdateItem pos " + position);
			if (isVideo && position >= videoList.size()) {
				view.setVisibility(View.INVISIBLE);
				return;
			}
			if (!isVideo && position >= imageList.size()) {
				view.setVisibility(View.INVISIBLE);
				return;
			}
			view.setVisibility(View.VISIBLE);
			if (isVideo) {
				holder.mediaBean = videoList.get(position);
				Logger2.info("UpdateItem", "UpdateItem path " + holder.mediaBean.path);
				if (holder.mediaBean.damage) {
					holder.resImage.setImageResource(R.drawable.thumb_damage);
				} else {
					ImageUtils.loadImageSafely(context, holder.mediaBean.path, holder.resImage);
				}
				if (holder.mediaBean.duration != 0L) {
					holder.timeText.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf(holder.mediaBean.duration)));
				}
			} else {
				holder.mediaBean = imageList.get(position);
				ImageUtils.loadImageSafely(context, holder.mediaBean.path, holder.resImage);
				MediaThumbLoader.getInstance().loadInfo(holder.mediaBean);
			}
			if (SelectResHelper.getInstance().isScaleMode()) {
				holder.indexPanel.setVisibility(View.GONE);
				holder.selectedBg.setVisibility(View.GONE);
				holder.selectIcon.setVisibility(View.GONE);
				holder.indexText.setVisibility(View.GONE);
			} else if (isSelectedAt(isVideo, position)) {
				holder.indexPanel.setVisibility(View.INVISIBLE);
				holder.selectedBg.setVisibility(View.INVISIBLE);
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.selectIcon.setImageResource(R.drawable.videoedit_common_select);
			} else if (isSelected(holder.mediaBean)) {
				holder.indexPanel.setVisibility(View.VISIBLE);
				holder.selectedBg.setVisibility(View.VISIBLE);
				holder.selectIcon.setVisibility(View.INVISIBLE);
				holder.indexText.setVisibility(View.VISIBLE);
				holder.indexText.setText(String.format("%d", Integer.valueOf(selectionIndex(holder.mediaBean))));
			} else {
				holder.indexPanel.setVisibility(View.INVISIBLE);
				holder.selectedBg.setVisibility(View.INVISIBLE);
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.selectIcon.setImageResource(R.drawable.videoedit_select_unselected);
			}
			holder.isVideo = isVideo;
			int previewPos = -1;
			if (holder.mediaBean.type == MediaBean.TYPE_VIDEO) {
				holder.imageDesc.setVisibility(View.INVISIBLE);
				holder.videoDesc.setVisibility(View.VISIBLE);
				previewPos = selectedVideoPos;
			} else if (holder.mediaBean.type == MediaBean.TYPE_DRAFT) {
				holder.imageDesc.setVisibility(View.INVISIBLE);
				holder.videoDesc.setVisibility(View.VISIBLE);
				previewPos = selectedDraftPos;
			} else if (holder.mediaBean.type == MediaBean.TYPE_IMAGE) {
				holder.imageDesc.setVisibility(View.VISIBLE);
				holder.videoDesc.setVisibility(View.INVISIBLE);
				previewPos = selectedImagePos;
			}
			if (currentHolder != null && previewPos == position) {
				holder.setSelectedState(true);
			} else {
				holder.setSelectedState(false);
			}
			holder.position = position;
			holder.selectView.setTag(holder);
			if (SelectResHelper.getInstance().isScaleMode()) {
				holder.selectView.setOnClickListener(itemClickListener);
			}
			holder.thumbView.setTag(holder);
			holder.thumbView.setOnClickListener(itemClickListener);
		}

		/**
		 * Binds one cell: picks the list by listType (mixed, video, draft, or images without GIFs
		 * on gif pages), loads the thumbnail and time, then sets the pick mark, the preview
		 * highlight and the tap target.
		 */
		public void updateItem(boolean isVideo, int position, ItemHolder holder, View view, int listType) {
			Logger2.info("UpdateItem", "UpdateItem pos " + position);
			// Positions past the end are the spare cells of the last row of four; they are made
			// invisible rather than gone, so the row keeps its spacing.
			if (listType == MediaGridAdapter.TYPE_MEDIA) {
				if (position >= mixedMedia.size()) {
					view.setVisibility(View.INVISIBLE);
					return;
				}
			} else {
				if (isVideo) {
					if (listType == MediaGridAdapter.TYPE_VIDEO) {
						if (position >= videoList.size()) {
							view.setVisibility(View.INVISIBLE);
							return;
						}
					} else if (listType == MediaGridAdapter.TYPE_DRAFT && position >= draftList.size()) {
						view.setVisibility(View.INVISIBLE);
						return;
					}
				}
				if (!isVideo && position >= imageList.size()) {
					view.setVisibility(View.INVISIBLE);
					return;
				}
			}
			view.setVisibility(View.VISIBLE);
			List<MediaBean> mediaList;
			if (listType == MediaGridAdapter.TYPE_MEDIA) {
				mediaList = mixedMedia;
			} else if (isVideo) {
				if (listType == MediaGridAdapter.TYPE_VIDEO) {
					mediaList = videoList;
				} else {
					mediaList = draftList;
				}
			} else if (imageList != null && imageList.size() >= 1) {
				mediaList = new ArrayList<>();
				for (MediaBean bean : imageList) {
					if (gifFilter && bean.path.endsWith("gif")) {
						continue;
					}
					mediaList.add(bean);
				}
			} else {
				mediaList = imageList;
			}
			if (position >= mediaList.size()) {
				return;
			}
			holder.mediaBean = mediaList.get(position);
			// isVideo is reset from the bean itself, so in the mixed list each cell takes its own
			// kind.
			try {
				if (holder.mediaBean.type == MediaBean.TYPE_IMAGE) {
					isVideo = false;
				} else {
					isVideo = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (holder.mediaBean == null) {
				return;
			}
			if (isVideo) {
				if (holder.mediaBean.damage) {
					holder.resImage.setImageResource(R.drawable.thumb_damage);
				} else if (holder.mediaBean.path != null && !holder.mediaBean.path.isEmpty()) {
					ImageUtils.loadImageSafely(context, holder.mediaBean.path, holder.resImage);
				}
				if (holder.mediaBean.duration != 0L) {
					holder.timeText.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf(holder.mediaBean.duration)));
				}
			} else if (holder.mediaBean.path != null && !holder.mediaBean.path.isEmpty()) {
				ImageUtils.loadImageSafely(context, holder.mediaBean.path, holder.resImage);
			}
			// Mark priority: scale mode hides every mark; a selectionMap pick shows the check
			// icon; other picks show their number; the rest show the unselected icon.
			if (SelectResHelper.getInstance().isScaleMode()) {
				holder.indexPanel.setVisibility(View.GONE);
				holder.selectedBg.setVisibility(View.GONE);
				holder.selectIcon.setVisibility(View.GONE);
				holder.indexText.setVisibility(View.GONE);
			} else if (isSelectedAt(isVideo, position)) {
				holder.indexPanel.setVisibility(View.INVISIBLE);
				holder.selectedBg.setVisibility(View.INVISIBLE);
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.selectIcon.setImageResource(R.drawable.videoedit_common_select);
			} else if (isSelected(holder.mediaBean)) {
				holder.indexPanel.setVisibility(View.VISIBLE);
				holder.selectedBg.setVisibility(View.VISIBLE);
				holder.selectIcon.setVisibility(View.INVISIBLE);
				holder.indexText.setVisibility(View.VISIBLE);
				holder.indexText.setText(String.format("%d", Integer.valueOf(selectionIndex(holder.mediaBean))));
			} else {
				holder.indexPanel.setVisibility(View.INVISIBLE);
				holder.selectedBg.setVisibility(View.INVISIBLE);
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.selectIcon.setImageResource(R.drawable.videoedit_select_unselected);
			}
			holder.isVideo = isVideo;
			int previewPos = -1;
			if (listType == MediaGridAdapter.TYPE_VIDEO) {
				holder.imageDesc.setVisibility(View.INVISIBLE);
				holder.videoDesc.setVisibility(View.VISIBLE);
				previewPos = selectedVideoPos;
			} else if (listType == MediaGridAdapter.TYPE_DRAFT) {
				holder.imageDesc.setVisibility(View.INVISIBLE);
				holder.videoDesc.setVisibility(View.VISIBLE);
				previewPos = selectedDraftPos;
			} else if (listType == MediaGridAdapter.TYPE_IMAGE) {
				holder.imageDesc.setVisibility(View.VISIBLE);
				holder.videoDesc.setVisibility(View.INVISIBLE);
				previewPos = selectedImagePos;
			} else if (listType == MediaGridAdapter.TYPE_MEDIA) {
				CourseLogger.log("dbg02", "Fragment_SelectItems-UpdateItem-TYPE_Media-bVideo->" + isVideo);
				if (isVideo) {
					holder.imageDesc.setVisibility(View.INVISIBLE);
					holder.videoDesc.setVisibility(View.VISIBLE);
					previewPos = selectedVideoPos;
				} else {
					holder.imageDesc.setVisibility(View.VISIBLE);
					holder.videoDesc.setVisibility(View.INVISIBLE);
					previewPos = selectedImagePos;
				}
			}
			// The highlight goes to the cell whose position equals the stored preview position for
			// its list kind.
			if (currentHolder != null && previewPos == position) {
				holder.setSelectedState(true);
			} else {
				holder.setSelectedState(false);
			}
			holder.position = position;
			holder.selectView.setTag(holder);
			if (SelectResHelper.getInstance().isScaleMode()) {
				holder.selectView.setOnClickListener(itemClickListener);
			}
			holder.thumbView.setTag(holder);
			// The holder is put in the view tag because onItemClick reads it back from there.
			holder.thumbView.setOnClickListener(itemClickListener);
			com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(holder.timeText);
		}

		public int columnOffset(int column, int row) {
			int index;
			if (videoList != null && videoList.size() > 0) {
				index = videoList.size() * row + column;
			} else {
				index = 0;
			}
			return imageList != null && imageList.size() > 0 ? index + (imageList.size() * row + column) : index;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}

	/**
	 * Grid adapter for one list kind, drawing four cells per row; TYPE_MEDIA is the all tab's
	 * mixed list.
	 */
	class MediaGridAdapter extends BaseMediaAdapter {
		private static final int TYPE_VIDEO = 0;
		private static final int TYPE_IMAGE = 1;
		private static final int TYPE_DRAFT = 2;
		private static final int TYPE_MEDIA = 3;
		private boolean dirty = false;
		private int listType;

		public MediaGridAdapter(int listType, FragmentActivity activity, View rootView, Fragment fragment) {
			super(activity, rootView, fragment);
			this.listType = listType;
		}

		@Override
		public int getCount() {
			return rowCount();
		}

		public int rowCountFiltered() {
			List<MediaBean> list = null;
			if (listType == TYPE_IMAGE) {
				list = imageList;
			} else if (listType == TYPE_VIDEO) {
				if (videoList != null && videoList.size() > 0) {
					removeMovFiles(videoList);
				}
				list = videoList;
			} else if (listType == TYPE_DRAFT) {
				list = draftList;
			} else if (listType == TYPE_MEDIA) {
				if (mixedMedia != null && mixedMedia.size() > 0) {
					removeMovFiles(mixedMedia);
				}
				list = mixedMedia;
			}
			int rows = 0;
			if (list != null) {
				int calc = list.size();
				rows = calc / 4;
				if (calc % 4 > 0) {
					rows += 1;
				}
			}
			return rows;
		}

		/**
		 * 去除mov视频文件的显示
		 * @param list
		 */
		private void removeMovFiles(List<MediaBean> list) {
			if (list != null && list.size() > 0) {
				for (MediaBean bean : list) {
					if (bean.path != null && bean.path.toLowerCase().endsWith(".mov")) {
						list.remove(bean);
					}
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			dirty = false;
			super.notifyDataSetChanged();
		}

		/**
		 * Rows of four, rounded up: 10 items give 2 full rows plus 1, so 3 rows; a null list gives
		 * 0.
		 */
		public int rowCount() {
			List<MediaBean> list = null;
			if (listType == TYPE_IMAGE) {
				list = imageList;
			} else if (listType == TYPE_VIDEO) {
				list = videoList;
			} else if (listType == TYPE_DRAFT) {
				list = draftList;
			} else if (listType == TYPE_MEDIA) {
				list = mixedMedia;
			}
			int rows = 0;
			if (list != null) {
				int calc = list.size();
				rows = calc / 4;
				if (calc % 4 > 0) {
					rows += 1;
				}
			}
			return rows;
		}

		/**
		 * Inflates a row of four cells once and keeps their holders in the row's tag for reuse.
		 * Each bind sizes the cells square from the screen width and binds items row*4 to row*4+3.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			RowHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.select_resline_4, null);
				holder = new RowHolder();
				view.setTag(holder);
				holder.cell1 = view.findViewById(R.id.resitem_1);
				holder.holder1 = new ItemHolder(holder.cell1);
				holder.cell2 = view.findViewById(R.id.resitem_2);
				holder.holder2 = new ItemHolder(holder.cell2);
				holder.cell3 = view.findViewById(R.id.resitem_3);
				holder.holder3 = new ItemHolder(holder.cell3);
				holder.cell4 = view.findViewById(R.id.resitem_4);
				holder.holder4 = new ItemHolder(holder.cell4);
				// Replace-on-select pages hide the number and icon on every cell with zero width
				// and alpha; this is set once at inflate time and reused rows keep it.
				if (embeddedFlow && replaceOnSelect) {
					holder.cell1.findViewById(R.id.resinfo_bg).setBackgroundResource(R.drawable.videoedit_common_select);
					holder.cell2.findViewById(R.id.resinfo_bg).setBackgroundResource(R.drawable.videoedit_common_select);
					holder.cell3.findViewById(R.id.resinfo_bg).setBackgroundResource(R.drawable.videoedit_common_select);
					holder.cell4.findViewById(R.id.resinfo_bg).setBackgroundResource(R.drawable.videoedit_common_select);
					holder.holder1.indexText.setMaxWidth(0);
					holder.holder2.indexText.setMaxWidth(0);
					holder.holder3.indexText.setMaxWidth(0);
					holder.holder4.indexText.setMaxWidth(0);
					holder.holder1.indexText.setAlpha(0.0f);
					holder.holder2.indexText.setAlpha(0.0f);
					holder.holder3.indexText.setAlpha(0.0f);
					holder.holder4.indexText.setAlpha(0.0f);
					holder.holder1.selectIcon.setMaxWidth(0);
					holder.holder2.selectIcon.setMaxWidth(0);
					holder.holder3.selectIcon.setMaxWidth(0);
					holder.holder4.selectIcon.setMaxWidth(0);
					holder.holder1.selectIcon.setAlpha(0);
					holder.holder2.selectIcon.setAlpha(0);
					holder.holder3.selectIcon.setAlpha(0);
					holder.holder4.selectIcon.setAlpha(0);
				}
			} else {
				holder = (RowHolder) convertView.getTag();
				view = convertView;
			}
			holder.cell1.setVisibility(View.VISIBLE);
			holder.cell2.setVisibility(View.VISIBLE);
			holder.cell3.setVisibility(View.VISIBLE);
			holder.cell4.setVisibility(View.VISIBLE);
			holder.holder1.listType = listType;
			holder.holder2.listType = listType;
			holder.holder3.listType = listType;
			holder.holder4.listType = listType;
			holder.position = position;
			if (screenWidth != 0) {
				// Example: a 1080 px wide screen gives (1080 - 24 - 32) / 4 = 256 px cells; the 24
				// equals the margins set below, 8 + 8 on cell 2 and 8 on cell 3.
				int columnWidth = (screenWidth - 24 - 32) / 4;

				LinearLayout.LayoutParams holderCell1 = (LinearLayout.LayoutParams) holder.cell1.getLayoutParams();
				holderCell1.width = columnWidth;
				holderCell1.height = columnWidth;
				holder.cell1.setLayoutParams(holderCell1);

				LinearLayout.LayoutParams holderCell2 = (LinearLayout.LayoutParams) holder.cell2.getLayoutParams();
				holderCell2.width = columnWidth;
				holderCell2.height = columnWidth;
				holderCell2.setMargins(8, 0, 8, 0);
				holder.cell2.setLayoutParams(holderCell2);

				LinearLayout.LayoutParams holderCell3 = (LinearLayout.LayoutParams) holder.cell3.getLayoutParams();
				holderCell3.width = columnWidth;
				holderCell3.height = columnWidth;
				holderCell3.setMargins(0, 0, 8, 0);
				holder.cell3.setLayoutParams(holderCell3);

				LinearLayout.LayoutParams holderCell4 = (LinearLayout.LayoutParams) holder.cell4.getLayoutParams();
				holderCell4.width = columnWidth;
				holderCell4.height = columnWidth;
				holder.cell4.setLayoutParams(holderCell4);
			}
			// Row n starts at item 4n.
			int firstPositionPerLine = rowStart(position);
			Logger2.info("getFirstPositionPerLine", "item " + firstPositionPerLine);
			boolean isVideo = false;
			if (listType == TYPE_VIDEO) {
				isVideo = true;
			} else if (listType == TYPE_IMAGE) {
				isVideo = false;
			} else if (listType == TYPE_DRAFT) {
				isVideo = true;
			} else if (listType == TYPE_MEDIA) {
				if (position < mixedMedia.size()) {
					int mediaType = mixedMedia.get(position).type;
					if (mediaType == 1) {
						isVideo = false;
					} else {
						isVideo = true;
					}
				}
			}
			CourseLogger.log("dbg02", "Fragment_SelectItems-"
					+ "MediaItemsAdapter-getView-isVideo->" + isVideo + "-type->" + listType);
			updateItem(isVideo, firstPositionPerLine, holder.holder1, holder.cell1, listType);
			updateItem(isVideo, firstPositionPerLine + 1, holder.holder2, holder.cell2, listType);
			updateItem(isVideo, firstPositionPerLine + 2, holder.holder3, holder.cell3, listType);
			updateItem(isVideo, firstPositionPerLine + 3, holder.holder4, holder.cell4, listType);
			return view;
		}

		private int rowStart(int row) {
			return row * 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}
	}

	/**
	 * Views and item holders of one four-cell row, stored in the row view's tag.
	 */
	private class RowHolder {
		View cell1;
		View cell2;
		View cell3;
		View cell4;
		ItemHolder holder1;
		ItemHolder holder2;
		ItemHolder holder3;
		ItemHolder holder4;
		TextView titleView;
		int position = -1;
	}

	private class HeaderHolder {
		public TextView title;
	}

	/**
	 * One grid cell: its views, the bean shown and where it sits (position, list kind, video or
	 * not). It is stored in the cell's tags so tap handling can find the bean.
	 */
	public class ItemHolder {
		public int position;
		public boolean isVideo;
		public MediaBean mediaBean;
		public int listType;
		public View thumbView;
		public ImageView resImage;
		public TextView timeText;
		public View imageDesc;
		public View videoDesc;
		public ImageView selectIcon;
		public RelativeLayout indexPanel;
		public View selectedBg;
		public TextView indexText;
		public View shadow;
		public View selectedMark;
		public View selectView;

		public ItemHolder() {
		}

		public ItemHolder(View view) {
			this.thumbView = view.findViewById(R.id.v_thumb);
			this.resImage = (ImageView) view.findViewById(R.id.resImage);
			this.timeText = (TextView) view.findViewById(R.id.video_time);
			this.imageDesc = view.findViewById(R.id.image_desc);
			this.videoDesc = view.findViewById(R.id.video_desc);
			this.selectIcon = (ImageView) view.findViewById(R.id.select);
			this.indexPanel = (RelativeLayout) view.findViewById(R.id.index_panel);
			this.selectedBg = view.findViewById(R.id.v_selected_bg);
			this.indexText = (TextView) view.findViewById(R.id.resinfo);
			this.shadow = view.findViewById(R.id.res_shadow);
			this.selectedMark = view.findViewById(R.id.v_res_selected);
			this.selectView = view.findViewById(R.id.v_select);
		}

		/**
		 * Shows the selected frame and hides the shadow, or the reverse; pages that confirm on tap
		 * keep every cell unhighlighted.
		 */
		public void setSelectedState(boolean selected) {
			if (skipPreview) {
				return;
			}
			if (tabsEnabled && autoAdvance && embeddedFlow) {
				return;
			}
			if (selected) {
				this.selectedMark.setVisibility(View.VISIBLE);// 选中效果
				this.shadow.setVisibility(View.GONE);
			} else {
				this.selectedMark.setVisibility(View.GONE);
				this.shadow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Slides a RelativeLayout child by animating its bottom margin between 0 and -(height - 50
	 * dp): from > 0 slides it down so 50 dp stays visible, otherwise slides it back to 0. Example:
	 * height 450 px at density 3 gives an end margin of -300 px. The view must be laid out
	 * already, since its height is read here.
	 */
	public static class ItemFadeAnimation extends Animation {
		private int to = 0;
		private int from = 0;
		private View object = null;
		private RelativeLayout.LayoutParams layoutParams = null;

		public ItemFadeAnimation(View object, int duration, int from) {
			init(object, duration, from);
		}

		private void init(View object, int duration, int from) {
			setDuration(duration);
			this.object = object;
			layoutParams = (RelativeLayout.LayoutParams) object.getLayoutParams();
			if (from > 0) {
				this.from = 0;
				this.to = (int) (0.0F - (object.getHeight() - MediaApplication.getInstance().getResources().getDisplayMetrics().density * 50.0F));
			} else {
				this.from = (int) -(object.getHeight() - MediaApplication.getInstance().getResources().getDisplayMetrics().density * 50.0F);
				this.to = 0;
			}
		}

		/**
		 * Sets the bottom margin per frame by linear interpolation, with top margin 0; the last
		 * frame lands exactly on to, so rounding cannot leave it short.
		 */
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				layoutParams.setMargins(layoutParams.leftMargin, 0,
						layoutParams.rightMargin, from + (int) ((to - from) * interpolatedTime));
				object.requestLayout();
			} else {
				layoutParams.setMargins(layoutParams.leftMargin, 0,
						layoutParams.rightMargin, to);
				object.requestLayout();
			}
		}
	}

	/**
	 * Notified when the page is left through onBackAction or onFinishRequested.
	 */
	public interface SelectCallback {
		void onSelectionDone();
	}

	/**
	 * How a pick's width-to-height ratio must compare with cropRatio in onItemClick: greater,
	 * greater or equal, equal, less, less or equal.
	 */
	public enum WhRatio {
		Big,
		BigEqual,
		Equal,
		Little,
		LittleEqual
	}
}
