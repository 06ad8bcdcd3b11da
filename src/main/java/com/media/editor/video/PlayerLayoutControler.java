/*
 * Manages the shared video preview area: it inflates the player layout, finds its surface,
 * subtitle, color-picker, reference-line and play-bar views, and connects them to an
 * IPlayerControl taken from editor_context. Playback requests (play, pause, seek, play range)
 * update local state first, namely toggle_state_, currentState and the stored seek times, and then
 * go to the wrapped player. The player reports back through mPreviewListener and
 * mChangePreivewCallback, which update the buttons and the progress bar and forward each event to
 * up to two external listeners. The class also implements IPlayerControl, so callers can drive
 * playback through it. One lazily created static instance is shared by most callers.
 */
package com.media.editor.video;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.colorpicker.ColorPickerCursorView;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.template.TemplatePlayControl;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceViewReferenceLine;
import com.media.editor.view.VideoSplitEditFL;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.Vector;

public final class PlayerLayoutControler implements View.OnClickListener, IPlayerControl {
	private RelativeLayout rlSurfaceView;
	private View rootView;
	public RelativeLayout rlParent;
	private FrameLayout iv_play_frame;
	PreSurfaceView previewView;
	private RecordSubtitleView recordAiSubtitleView;
	private PlayerAISubtitleBmpView recordAiSubtitleImageView;
	private SubtitleView subtitleView;
	private SurfaceViewReferenceLine surfaceViewReferenceLine;
	private RelativeLayout rlVoiceToSubtitle;
	ImageView previewBack;
	public ColorPickerCursorView colorPickerCursorView;
	/**
	 * Shared by getInstance and getInstanceSimple; whichever runs first decides whether the normal
	 * or the shared editor_context player is wired in, and the other factory then returns that
	 * same object.
	 */
	private static PlayerLayoutControler instance;
	/**
	 * When true, play and playAll call dealStartPlay directly instead of going through the
	 * play-frame click path.
	 */
	public static boolean isSimpleEditMark;
	private ViewGroup llPlayBar;
	private ImageView ivPlay;
	private ImageView ivPause;
	private PlayerScaleMoveView mPlayerScaleMoveView;
	private final static String TAG = "PlayLayoutCtrl.Kevin";
	private Animation hideAnim;
	Animation play_btn_toplay;
	Animation pause_btn_toplay;
	Animation play_btn_topause;
	Animation pause_btn_topause;

	/**
	 * Clip index handed to mPlayer.play; -1 means the whole timeline is played through playAll.
	 */
	private int mCurrentIndex = 0;
	private int screenWidth; // 屏幕宽度
	/**
	 * 入场/出场/时长编辑颜色取色
	 */
	private int rlSurfaceViewColor_last;
	private ImageView vip_tag;
	private ImageView ivForeground;
	private SeekBar mediaSeekbar;

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	Activity mActivity;

	/**
	 * 改变播放暂停按钮的外观状态
	 * 
	 * @param ispause
	 */
	final void setPlayBtnStatus(boolean ispause) {
		// Shows the button change with animation by default.
		setPlayBtnStatus(ispause, true);
	}

	/**
	 * 更新播放暂停按钮的外观状态
	 * 
	 * @param ispause
	 * @param anim
	 */
	public void setPlayBtnStatus(boolean ispause, boolean anim) {
		// ispause true is passed when playback starts (see onPreviewStarted), so the template
		// control shows the pause icon while playing and the play icon otherwise.
		if (ispause) {
			TemplatePlayControl.setImageResource(R.drawable.pause);
		} else {
			TemplatePlayControl.setImageResource(R.drawable.btn_play);
		}

		// The swap animation runs only while the play bar is visible. Without animation, ivPlay's
		// image is reset only in the ispause case.
		if (anim) {
			if (this.llPlayBar.getVisibility() == View.VISIBLE) {
				initPlayAnim(ispause);
			}
		} else {
			if (ispause)
				this.ivPlay.setImageResource(R.drawable.btn_play);
		}

	}

	@Override
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public static PlayerLayoutControler getInstance() {
		// Not synchronized, so creation must happen on one thread, normally the UI thread, to
		// avoid two instances.
		if (instance == null) {
			CourseLogger.log("wjw02", "PlayerLayoutControler--getInstance->");
			instance = new PlayerLayoutControler(MediaApplication.getAppContext(), false);
		}
		return instance;
	}

	public static PlayerLayoutControler getInstanceSimple() {
		if (instance == null) {
			CourseLogger.log("wjw02", "PlayerLayoutControler--getInstanceSimple->");
			instance = new PlayerLayoutControler(MediaApplication.getAppContext(), true);
		}
		return instance;
	}

	/**
	 * Inflates the layout with no parent; getView or getViewBySplitScreen hand out the root view
	 * for a container to attach.
	 */
	private PlayerLayoutControler(Context context, boolean simple) {
		Logger2.debug("mtest", "PlayerLayoutControler context" + context);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.player_layout, null);
		initView(rootView);
		initPlayControl(simple);
	}

	/**
	 * Binds to a layout the caller already has but never calls initPlayControl, so mPlayer stays
	 * null and any method that uses the player fails on this path.
	 */
	public PlayerLayoutControler(View rootView) {
		initView(rootView);
	}

	public void setPlayerBgColor(int playerBgColor) {
		// The color and the mark are stored even before any view exists, so a later
		// recoverPlayerBgColor can still restore it.
		rlSurfaceViewColor_last = playerBgColor;
		rlSurfaceViewColor_last_mark = true;
		if (rootView != null)
			rlSurfaceView.setBackgroundColor(playerBgColor);
	}

	/**
	 * 记录原先的背景如果入场/出场/时长编辑颜色取色 意外退出
	 */
	private boolean rlSurfaceViewColor_last_mark = false;

	public void recoverPlayerBgColor() {
		// Restores once and clears the mark; a second call does nothing until setPlayerBgColor
		// runs again.
		if (rlSurfaceViewColor_last_mark) {
			rlSurfaceViewColor_last_mark = false;
			if (rootView != null)
				rlSurfaceView.setBackgroundColor(rlSurfaceViewColor_last);
		}
	}

	@Deprecated
	public View getView() {
		// Detaches by clearing every child of the current parent, so any sibling of the root view
		// is removed as well, not just this layout.
		ViewGroup view = (ViewGroup) rootView.getParent();
		if (null != view) {
			Logger2.debug("mtest", "PerviewView has parent");
			view.removeAllViews();
		} else {
			Logger2.debug("mtest", "PerviewView no parent can be added");
		}

		return rootView;
	}

	/**
	 * 切换分屏时将根View从父容器中移除后返回
	 * 
	 * @return
	 */
	public View getViewBySplitScreen() {
		ViewGroup view = (ViewGroup) rootView.getParent();
		if (null != view) {
			view.removeAllViews();
		} else {
			Logger2.debug(TAG, "PerviewView no parent can be added");
		}
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Looks up every child view, links the subtitle view with its touch-full companion in both
	 * directions, and builds the play bar controller, whose seekTo comes back into this class.
	 */
	private void initView(View rootView) {
		mediaSeekbar = (SeekBar) rootView.findViewById(R.id.media_seekbar);
		rlSurfaceView = (RelativeLayout) rootView.findViewById(R.id.rlSurface);
		previewView = (PreSurfaceView) rootView.findViewById(R.id.surfaceview);
		previewBack = (ImageView) rootView.findViewById(R.id.surfaceviewBack);
		hideAnim = AnimationUtils.loadAnimation(rootView.getContext(),
				R.anim.fade_out_500);
		rlParent = rootView.findViewById(R.id.rlParent);
		ivPlay = (ImageView) rootView.findViewById(R.id.ivPlay);
		ivPause = (ImageView) rootView.findViewById(R.id.ivPause);
		iv_play_frame = rootView.findViewById(R.id.iv_play_frame);

		subtitleView = (SubtitleView) rootView.findViewById(R.id.subtitleView);
		recordAiSubtitleView = (RecordSubtitleView) rootView
				.findViewById(R.id.record_ai_subtitle);
		recordAiSubtitleImageView = (PlayerAISubtitleBmpView) rootView
				.findViewById(R.id.iv_record_ai_subtitle_container);
		colorPickerCursorView = rootView
				.findViewById(R.id.colorPickerCursorView);
		surfaceViewReferenceLine = (SurfaceViewReferenceLine) rootView
				.findViewById(R.id.referenceLine);
		llPlayBar = (ViewGroup) rootView.findViewById(R.id.play_control);
		rlVoiceToSubtitle = (RelativeLayout) rootView
				.findViewById(R.id.rlVoiceToSubtitle);
		vip_tag = (ImageView) rootView.findViewById(R.id.vip_tag);

		SubtitleView.SubtitleViewTouchFull SubtitleViewTouchFull_a = rootView
				.findViewById(R.id.SubtitleViewTouchFull_a);
		subtitleView.setSubtitleViewTouchFull(SubtitleViewTouchFull_a);
		SubtitleViewTouchFull_a.setSubtitleView(subtitleView);
		pbController = new PlayerBarController(llPlayBar) {

			// Last progress sent from the bar; an equal value is dropped so repeated seek events
			// for the same position do not reach the player twice.
			long currentPro = 0;

			@Override
			public void seekTo(long progress) {
				if (currentPro == progress) {
					return;
				}
				currentPro = progress;
				// mPlayer is null when the view-only constructor was used, so seeks from the bar
				// are ignored in that case.
				if (mPlayer != null) {
					PlayerLayoutControler.this.seekTo(progress);
					Logger2.debug("mtest", "====seekto progress=" + progress);
				}
			}

		};
		previewView.setOnClickListener(this);
		iv_play_frame.setOnClickListener(this);
		subtitleView
				.setSurfaceViewReferenceLine(surfaceViewReferenceLine);
		// In debug mode a tinted view with the same bounds as the preview is inserted directly
		// above it in rlParent, which makes the surface bounds visible.
		if (Tools.isDebugMode(iv_play_frame.getContext())) {
			CourseLogger.log("wjw02",
					"PlayerLayoutControler-initView-in-01->");
			View view = new View(iv_play_frame.getContext());
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					previewView.getId());
			mLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
					previewView.getId());
			mLayoutParams.addRule(RelativeLayout.ALIGN_TOP, previewView.getId());
			mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
					previewView.getId());
			view.setLayoutParams(mLayoutParams);
			view.setBackgroundColor(0x4000FF00);
			int indexOfChild = rlParent.indexOfChild(previewView);
			// indexOfChild is -1 when the preview is not a direct child of rlParent; the overlay
			// is then skipped.
			if (indexOfChild != -1) {
				indexOfChild++;
				rlParent.addView(view, indexOfChild);
			}
			CourseLogger.log("wjw02",
					"PlayerLayoutControler-initView-in-last->");
		}
	}

	/**
	 * 设置是否显示划区编辑View
	 * @param videoSplitEdit
	 * @param splitScreenEditFL
	 * @param visible
	 */
	public void set_videoSplitEdit_visible(VideoSplitEditFL videoSplitEdit,
			ViewGroup splitScreenEditFL, boolean visible) {
		// When shown, the split edit view is pinned to the preview's four edges and added only if
		// it is not already a child, so repeated calls do not add it twice.
		if (visible) {

			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					previewView.getId());
			mLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
					previewView.getId());
			mLayoutParams.addRule(RelativeLayout.ALIGN_TOP, previewView.getId());
			mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
					previewView.getId());
			
			int margin = VideoSplitEditFL.cornerSize/2;
			CourseLogger.log("wjw02", "190527v-PlayerLayoutControler-set_videoSplitEdit_visible-margin->"+margin);
			
			
			videoSplitEdit.setLayoutParams(mLayoutParams);
			int indexOfChild = rlParent.indexOfChild(videoSplitEdit);
			if (indexOfChild == -1)
				rlParent.addView(videoSplitEdit);
		} else {
			// When hiding, the split edit view and the separate splitScreenEditFL container are
			// each removed from their parents if attached; a failure while removing the container
			// is only printed.
			int indexOfChild = rlParent.indexOfChild(videoSplitEdit);
			if (indexOfChild != -1)
				rlParent.removeView(videoSplitEdit);

			try {
				ViewGroup viewGroup = (ViewGroup) splitScreenEditFL
						.getParent();
				if (viewGroup != null) {
					indexOfChild = viewGroup
							.indexOfChild(splitScreenEditFL);
					if (indexOfChild != -1)
						viewGroup.removeView(splitScreenEditFL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public PreSurfaceView get_previewView() {
		return previewView;
	}

	public void manualCountSize() {
		// rlParent must be a PlayerOutView in the inflated layout, or this cast throws.
		if (rlParent != null)
			((PlayerOutView) rlParent).manualCountSize();
	}

	// 隐藏控制条前记录的各View可见性
	private int subtitleView_visible, surfaceViewReferenceLine_visible,
			colorPickerCursorView_visible;

	/**
	 * visible=false enters scale/move mode: the play bar and overlay views are hidden and a
	 * PlayerScaleMoveView covers the preview. visible=true leaves that mode, restores the saved
	 * views and either commits (dealSure) or rolls back (dealCannel) based on sureornot, which is
	 * unboxed there and must not be null.
	 */
	public PlayerScaleMoveView setPlayerControlBarVisible(MediaData data,
			View scaleIn, View scaleOut, boolean visible, Boolean sureornot) {
		if (visible) {
			llPlayBar.setVisibility(View.VISIBLE);
			rlSurfaceView.setOnClickListener(null);
			rlSurfaceView.setEnabled(false);
			// A view saved as GONE stays untouched on restore; the others get back exactly the
			// visibility they had before hiding.
			if (subtitleView_visible != View.GONE)
				subtitleView.setVisibility(subtitleView_visible);
			if (surfaceViewReferenceLine_visible != View.GONE)
				surfaceViewReferenceLine
						.setVisibility(surfaceViewReferenceLine_visible);
			if (colorPickerCursorView_visible != View.GONE)
				colorPickerCursorView
						.setVisibility(colorPickerCursorView_visible);

			if (mPlayerScaleMoveView != null) {
				if(sureornot)
				{
					mPlayerScaleMoveView.dealSure();
				}
				else
				{
					mPlayerScaleMoveView.dealCannel();
				}
				mPlayerScaleMoveView.removeSelf(rlParent);
			}
		} else {
			// The scale view is created once and reused on later calls.
			if (mPlayerScaleMoveView == null) {
				mPlayerScaleMoveView = new PlayerScaleMoveView(rootView
						.getContext(), previewView);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mPlayerScaleMoveView.setLayoutParams(layoutParams);
			}
			// The scale standard is the mean of the preview's width and height, e.g. 1080 wide and
			// 1920 high gives 3000 / 2 = 1500.
			int standard = previewView.getWidth() + previewView.getHeight();
			mPlayerScaleMoveView.setTargetScaleStandard(data, standard / 2,
					scaleIn, scaleOut);
			mPlayerScaleMoveView.setVisibility(View.VISIBLE);
			llPlayBar.setVisibility(View.GONE);
			rlSurfaceView.setEnabled(true);
			// An empty click listener on the enabled surface container takes taps that would
			// otherwise reach the views behind it while scaling.
			rlSurfaceView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 不可点击
				}
			});

			// Visibilities must be saved before the views are hidden, otherwise the restore would
			// bring back GONE.
			subtitleView_visible = subtitleView.getVisibility();
			surfaceViewReferenceLine_visible = surfaceViewReferenceLine
					.getVisibility();
			colorPickerCursorView_visible = colorPickerCursorView
					.getVisibility();

			if (subtitleView_visible != View.GONE)
				subtitleView.setVisibility(View.GONE);
			if (surfaceViewReferenceLine_visible != View.GONE)
				surfaceViewReferenceLine.setVisibility(View.GONE);
			if (colorPickerCursorView_visible != View.GONE)
				colorPickerCursorView.setVisibility(View.GONE);
			mPlayerScaleMoveView.addSelf(rlParent, previewView);
		}
		return mPlayerScaleMoveView;
	}

	public boolean isPasue() {
		// toggle_state_ 0 means not playing; 1 means playing was requested.
		return toggle_state_ == 0;
	}

	public void showPlayControlLayout() {
		if (llPlayBar != null)
			llPlayBar.setVisibility(View.VISIBLE);

	}

	public void hidePlayControlLayout() {
		if (llPlayBar != null)
			llPlayBar.setVisibility(View.INVISIBLE);
	}

	public void setSubtitleViewEditable(boolean should) {
		if (this.subtitleView != null)
			subtitleView.setIsEditSubtitleSticker(should);
	}

	private void setSubtitleViewTouchEventRecieveMark(boolean bool) {
		if (this.subtitleView != null)
			subtitleView.setTouchEventRecieveMark(bool);
	}

	public void setJionSimple(boolean joinsimple) {
		if (joinsimple) {
			subtitleView.setVisibility(View.GONE);
			// The reference line keeps its layout and is only made fully transparent, while
			// subtitle touch handling is switched off on the shared instance.
			this.surfaceViewReferenceLine.setAlpha(0f);
			getInstance().setSubtitleViewTouchEventRecieveMark(false);
		} else {
			subtitleView.setVisibility(View.VISIBLE);
			this.surfaceViewReferenceLine.setAlpha(1f);
			getInstance().setSubtitleViewTouchEventRecieveMark(true);
		}
	}

	/**
	 * The width and height arguments are not used; the method only waits for the next layout pass
	 * of the preview.
	 */
	public void setSurfaceView(int videoWidth, int videoHeight) {
		previewView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself on its first call, so the event is posted
						// and the sizes are copied once per setSurfaceView call.
						previewView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						EventBusHelper.post(new EventbusEvents.SurfaceLayoutEvent());

						// The sizes are read from the shared instance's preview view, not from
						// this object's, and are stored in SubtitleView's static fields for the
						// subtitle code.
						int previewW = PlayerLayoutControler.getInstance()
								.getSurfaceViewWidth();
						int previewH = PlayerLayoutControler.getInstance()
								.getSurfaceViewHeight();
						SubtitleView.surfaceWidth = previewW;
						SubtitleView.surfaceHeight = previewH;
					}
				});
	}

	IPlayerControl mPlayer;
	PlayerBarController pbController;
	Handler mHandlerSafeHide = new Handler(Looper.getMainLooper());
	private OnPreviewListener mPreviewListener = new OnPreviewListener() {
		@Override
		public void onPreviewError(int w) {
			Logger2.debug("mtest", "  onPreviewError");
			// Codes -7, -11 and -20 each show a toast with a resource message followed by the
			// code; any other code shows nothing, but every code is still forwarded to both
			// listeners.
			if (w == -7) {
				ToastUtils.showShortToast(ResourceUtil
						.getString(R.string.video_format_not_support)
						+ w);
			} else if (w == -11) {
				ToastUtils.showShortToast(ResourceUtil
						.getString(R.string.player_error)
						+ w);
			} else if (w == -20) {
				ToastUtils.showShortToast(ResourceUtil
						.getString(R.string.video_param_error)
						+ w);
			}

			if (mExternListener != null) {
				mExternListener.onPreviewError(w);
			}
			if (mTmpExternListener != null) {
				mTmpExternListener.onPreviewError(w);
			}
		}

		@Override
		public void onPreviewUpdateProgress(int index, long progress) {
			double get_fps = pbController.get_fps();
			if (get_fps > 0) {
				Logger2.debug(TAG, "now_fps=" + get_fps);
			}
			// Progress is clamped to the total duration, e.g. progress 10040 with duration 10000
			// is reported as 10000 to the bar and to the listeners.
			if (progress > getDuration()) {
				progress = getDuration();
			}
			if (pbController != null) {
				// In section mode the bar is given the section start time so it can show progress
				// inside that range; otherwise it gets the clip index and the raw progress.
				if (isPlaySectionVideo) {
					pbController.setCurVideoCurProgress(progress, videoStartTime);
				} else {
					pbController.setCurrentProgress(index, progress);
				}
			}

			if (mExternListener != null) {
				mExternListener.onPreviewUpdateProgress(index, progress);
			}
			if (mTmpExternListener != null) {
				mTmpExternListener.onPreviewUpdateProgress(index, progress);
			}
		}

		@Override
		public void onPreviewPaused() {
			setPlayImageViewState(true);
			// Every listener event sets currentState, toggle_state_ and the button together, so
			// these three stay in step with what the player last reported.
			currentState = PLAY_STATE.PAUSED;
			setPlayBtnStatus(false);
			toggle_state_ = 0;
			if (mExternListener != null) {
				mExternListener.onPreviewPaused();
			}
			if (mTmpExternListener != null) {
				mTmpExternListener.onPreviewPaused();
			}
		}

		@Override
		public void onPreviewStoped() {
			Logger2.debug("mtest", "  onPreviewStoped");
			currentState = PLAY_STATE.STOPPED;
			setPlayBtnStatus(false);
			toggle_state_ = 0;
			if (mExternListener != null) {
				mExternListener.onPreviewStoped();
			}
			if (mTmpExternListener != null) {
				mTmpExternListener.onPreviewStoped();
			}
		}

		@Override
		public void onPreviewPrepared() {
			currentState = PLAY_STATE.PREPARED;
			// A pending second seek time is dropped when a preview becomes prepared.
			currentTime2 = -1;
			// needStart was set by dealPlay or dealStartPlay. The playAll call here goes back
			// through dealPlay, which sets needStart again, so it is cleared only after playAll
			// returns to avoid a restart on the next prepare.
			if (needStart) {
				playAll();
				needStart = false;
			}
			// After the deferred start toggle_state_ and the button are still reset to the paused
			// state here.
			toggle_state_ = 0;
			setPlayBtnStatus(false);
			if (mExternListener != null) {
				mExternListener.onPreviewPrepared();
			}
			if (mTmpExternListener != null) {
				mTmpExternListener.onPreviewPrepared();
			}
			// hideForeground does nothing in this class.
			hideForeground();
			setPlayImageViewState(true);
		}

		@Override
		public void onMltPrepared() {
			if (mExternListener != null) {
				mExternListener.onMltPrepared();
			}
			if (mTmpExternListener != null) {
				mTmpExternListener.onMltPrepared();
			}
		}

		@Override
		public void onPreviewStarted() {
			pbController.fps_start();
			currentState = PLAY_STATE.STARTED;
			toggle_state_ = 1;
			setPlayBtnStatus(true);
			if (mExternListener != null) {
				mExternListener.onPreviewStarted();
			}
			if (mTmpExternListener != null) {
				mTmpExternListener.onPreviewStarted();
			}
		}
	};

	public void refreshBtnState() {
		// Passes the negation of the player's isPlaying to the one-argument button update.
		setPlayBtnStatus(!mPlayer.isPlaying());
	}

	/**
	 * currentState tracks the preview life cycle; END is set by resetPlayer and makes further
	 * resetPlayer calls do nothing.
	 */
	public enum PLAY_STATE {
		IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, END
	}

	/**
	 * mExternListener is set through setOnPreviewListener and mTmpExternListener through
	 * setOnPreviewListenerTmp; every preview event is passed to both when present.
	 */
	OnPreviewListener mExternListener, mTmpExternListener;

	/**
	 * Queue of seek times recorded by needSeek; it is cleared by resetPlayer, reset and
	 * clearSeekVector.
	 */
	private Vector<Long> needSeekList = new Vector<>();

	public void resetPlayer() {
		Logger2.debug("mtest", "PlayerLayoutControler--resetPlayer--01->");
		// Once END is reached the method returns at once, so a second call has no effect until
		// another state is set, e.g. PREPARING by previewPrepare.
		if (currentState == PLAY_STATE.END)
			return;
		needSeekList.clear();
		if (currentState != PLAY_STATE.IDLE) {
			Logger2.debug("mtest", "====mPlayer release");
			// The surface is released only when a preview was set up, i.e. the state is not IDLE.
			mPlayer.removeSufaceView();
			currentState = PLAY_STATE.IDLE;
		}
		Logger2.debug("mtest", "PlayerLayoutControler--resetPlayer--02->");
		pbController.reset();
		setPlayBtnStatus(false);
		toggle_state_ = 0;
		Logger2.debug("mtest", "PlayerLayoutControler--resetPlayer--03->");
		// Index -1 makes the next dealPlay or dealStartPlay call mPlayer.playAll.
		mCurrentIndex = -1;
		// Both external listeners are dropped, so owners must register again after a reset.
		mExternListener = null;
		mTmpExternListener = null;

		currentState = PLAY_STATE.END;
		Logger2.debug("mtest", "====PLAYER===END==============");
	}

	/**
	 * 字幕编辑view
	 * 
	 * @return
	 */
	public SubtitleView getSubtitleView() {
		return subtitleView;
	}

	/**
	 * ai字幕view
	 * 
	 * @return
	 */
	public RecordSubtitleView getRecordAiSubtitleView() {
		return recordAiSubtitleView;

	}

	public PlayerAISubtitleBmpView getRecordAiSubtitleImageView() {
		return recordAiSubtitleImageView;

	}

	/**
	 * surfaceView宽高
	 * 
	 * @return
	 */
	public int getSurfaceViewWidth() {
		return previewView.getWidth();
	}

	public int getSurfaceViewHeight() {
		return previewView.getHeight();
	}

	/**
	 * 毫秒转换为 帧
	 * 
	 * @param progress
	 * @return
	 */
	private static long ms_to_frame(long progress) {
		// The narrowing cast keeps only the low 32 bits of the millisecond value, so the input
		// must fit in an int.
		return (long) ConvertDataUtils.convertFrameIndex((int) progress);
	}

	/**
	 * 从 p1 到 p2 播放视频
	 * 
	 * @param p1
	 * @param p2
	 */
	public boolean dealPlayFromTo(long p1,long p2) {

		// Any separate audio preview is paused first so it does not play over the video.
		AudioPlayHelper.pauseAudio(true);
		setPlayBtnStatus(true);
		// Marking the state as playing means the next dealPlay takes its pause branch; a later
		// dealPlay without a new index plays all, because playFromTo sets mCurrentIndex to -1.
		toggle_state_ = 1;
		mPlayer.playFromTo(p1, p2);
		mbPausingByDrag = false;
		return false;
	}

	/**
	 * 视频 播放/暂停 切换
	 */
	public boolean dealPlay() {
		// Toggles on toggle_state_ and returns true only when playback was started; a pause or any
		// state other than 0 or 1 returns false.
		Logger2.debug("mtest", "PlayerLayoutControler--dealPlay--mCurrentIndex->" + mCurrentIndex + "   toggle_state_: " + toggle_state_);
		AudioPlayHelper.pauseAudio(true);
		if (toggle_state_ == 0) {
			setPlayBtnStatus(true,false);
			toggle_state_ = 1;
			// Sets needStart on the shared instance so onPreviewPrepared starts playback if the
			// player must prepare first.
			getInstance().needStart();
			if (mCurrentIndex > -1) {
				mPlayer.play(mCurrentIndex);
			} else {
				mPlayer.playAll();
			}
			mbPausingByDrag = false;
			return true;
		} else if (toggle_state_ == 1) {
			Logger2.debug("mtest", "dealPlay  toggle_state_ == 1");
			setPlayBtnStatus(false,false);
			toggle_state_ = 0;
			mPlayer.pause();
		}
		return false;
	}

	/**
	 * 视频 开始播放
	 */
	public void dealStartPlay() {
		AudioPlayHelper.pauseAudio(true);
		setPlayBtnStatus(true);
		toggle_state_ = 1;
		getInstance().needStart();
		if (mCurrentIndex > -1) {
			mPlayer.play(mCurrentIndex);
		} else {
			mPlayer.playAll();
		}
		mbPausingByDrag = false;
	}

	/**
	 * 视频 开始暂停
	 */
	public void dealStartPause() {
		// Unlike pause, this always calls the player and sets PAUSED, even if toggle_state_ was
		// already 0, and it cancels a pending deferred start.
		AudioPlayHelper.pauseAudio(true);
		needStart = false;
		setPlayBtnStatus(false);
		toggle_state_ = 0;
		currentState = PLAY_STATE.PAUSED;
		mPlayer.pause();
	}

	/**
	 * 视频 停止
	 */
	public void dealStop() {
		AudioPlayHelper.pauseAudio(true);
		needStart = false;
		setPlayBtnStatus(false);
		toggle_state_ = 0;
		currentState = PLAY_STATE.STOPPED;
		mPlayer.stop();
	}

	public void setPlayImageViewState(boolean isenable) {
		// While a dialog has locked the play control (stateforDialog), these calls are ignored;
		// only setPlayImageViewStateforDialogShow can change the state.
		if (!stateforDialog)
			dealPlayImageViewState(isenable, false);
	}

	public void setPlayImageViewState(boolean isenable, boolean isdim) {
		if (!stateforDialog)
			dealPlayImageViewState(isenable, isdim);
	}

	/**
	 * 是否在弹dialog时候不能点击,默认false
	 */
	private boolean stateforDialog = false;

	public void setPlayImageViewStateforDialogShow(boolean bool) {
		stateforDialog = bool;
		// Goes straight to dealPlayImageViewState so the lock itself can disable or re-enable the
		// control.
		dealPlayImageViewState(!bool, false);
	}

	/**
	 * Enabled gives full opacity. Disabled with isdim gives alpha 0.3; disabled without it gives
	 * alpha 0, so the controls still take layout space but cannot be seen. The frame, the bar's
	 * left time label and the template control always change together.
	 */
	public void dealPlayImageViewState(boolean isenable, boolean isdim) {
		iv_play_frame.setEnabled(isenable);
		TemplatePlayControl.setEnabled(isenable);
		if (isenable) {
			iv_play_frame.setAlpha((float) 1.0);
			if (pbController != null && pbController.getTvLeftTime() != null) {
				pbController.getTvLeftTime().setAlpha((float) 1.0);
			}
			TemplatePlayControl.setAlpha((float) 1.0);
		} else {
			if (isdim) {
				iv_play_frame.setAlpha((float) 0.3);
				if (pbController != null && pbController.getTvLeftTime() != null) {
					pbController.getTvLeftTime().setAlpha((float) 0.3);
				}
				TemplatePlayControl.setAlpha((float) 0.3);
			} else {
				iv_play_frame.setAlpha((float) 0);
				if (pbController != null && pbController.getTvLeftTime() != null) {
					pbController.getTvLeftTime().setAlpha((float) 0);
				}
				TemplatePlayControl.setAlpha((float) 0);
			}
		}
	}

	/**
	 * 进度条等控制条enable
	 * 
	 * @param bool
	 */
	public void setPlayerProgressBarsState(boolean bool) {
		// Hiding uses GONE, so the seek bar also gives up its layout space, and it is disabled
		// along with it.
		if (bool) {
			mediaSeekbar.setVisibility(View.VISIBLE);
		} else {
			mediaSeekbar.setVisibility(View.GONE);
		}
		mediaSeekbar.setEnabled(bool);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_play_frame) {
			// isClickPlay stays true for 400 ms after a tap on the play frame, so other code can
			// tell a user-started toggle from a programmatic one during that window.
			isClickPlay = true;
			dealPlay();

			ThreadUtils2.postDelayed(new Runnable() {
				@Override
				public void run() {
					isClickPlay = false;
				}
			}, 400);
		}
	}

	public void setCurrentPlayIndex(int position) {
		mCurrentIndex = position;
	}

	public void setRightTime(int i) {
		if (pbController != null)
			pbController.setRightTime(i);
	}

	public void setRightTime_temp(int i) {
	}

	public void setTimeVisible(boolean bool) {
		if (pbController != null)
			pbController.setTimeVisible(bool);
	}

	public PlayerBarController getPlayerBarController() {
		return pbController;
	}

	/**
	 * Uses clip index 0 with the given progress.
	 */
	public void setSeekBarProgress(int i) {
		if (pbController != null)
			pbController.setCurrentProgress(0, i);
	}

	/**
	 * currentTime is the main stored seek target; currentTime2 is a second target where -1 means
	 * none. onPreviewLoaded chooses between them.
	 */
	long currentTime, currentTime2 = -1;
	PLAY_STATE currentState = PLAY_STATE.IDLE;

	public PLAY_STATE getCurState() {
		return currentState;
	}

	public long getDuration() {
		return mPlayer.getTotalDuration();
	}

	public void setPlayEnable(boolean bool) {
		if (bool) {
			iv_play_frame.setEnabled(true);
			TemplatePlayControl.setEnabled(true);
		} else {
			iv_play_frame.setEnabled(false);
			TemplatePlayControl.setEnabled(false);
		}

	}

	/**
	 * Must run before any playback method, since they all go through mPlayer; it hands the player
	 * the preview surface and both callbacks.
	 */
	private void initPlayControl(boolean joinsimple) {
		Logger2.debug("mtest","PlayerLayoutControler--initPlayControl-simple->"+joinsimple);
		if (joinsimple) {
			mPlayer = editor_context.getSharedInstance();
		} else {
			mPlayer = editor_context.getInstance();
		}
		mPlayer.initSurfaceView(previewView);
		mPlayer.setOnPreviewListener(mPreviewListener);
		mPlayer.setChangePreviewListener(mChangePreivewCallback);
	}

	@Override
	public void initSurfaceView(PreSurfaceView previewView2) {
		mPlayer.initSurfaceView(previewView2);
	}

	@Override
	public void play(int index) {
		mCurrentIndex = index;
		toggle_state_ = 0;
		if (isSimpleEditMark) {
			dealStartPlay();
		} else {
			// Goes through performClick so that the same onClick path runs, including the
			// isClickPlay window. Because toggle_state_ was set to 0 just above, dealPlay takes
			// its play branch here.
			iv_play_frame.performClick();
		}
	}

	public void setPlayIndex(int index) {
		mCurrentIndex = index;
		// Marks the state as playing without starting playback, so the next dealPlay takes its
		// pause branch.
		toggle_state_ = 1;
	}

	@Override
	public void playFromTo(long p1,long p2) {

		mCurrentIndex = -1;
		toggle_state_ = 1;
		dealPlayFromTo(p1, p2);

	}


	@Override
	public void playAll() {
		// Like play, but with index -1 so dealPlay calls mPlayer.playAll.
		mCurrentIndex = -1;
		toggle_state_ = 0;
		if (isSimpleEditMark) {
			dealStartPlay();
		} else {
			iv_play_frame.performClick();
		}
	}

	@Override
	public void resume() {
		// Only acts after prepare or pause and always resumes the whole timeline, not
		// mCurrentIndex.
		if (currentState == PLAY_STATE.PREPARED || currentState == PLAY_STATE.PAUSED) {
			setPlayBtnStatus(true);
			toggle_state_ = 1;
			mPlayer.playAll();
			mbPausingByDrag = false;
		}
	}

	public boolean mbPausingByDrag = false;

	/**
	 * mbPausingByDrag is set after pause, and each play path clears it again, so it marks a pause
	 * caused by dragging until the next play.
	 */
	public void pauseByTouch() {
		pause();
		mbPausingByDrag = true;
	}

	@Override
	public void pause() {
		// Does nothing unless a play was requested, so repeated pauses reach the player at most
		// once.
		if (toggle_state_ == 1) {
			setPlayBtnStatus(false);
			toggle_state_ = 0;
			mPlayer.pause();
		}
	}

	@Override
	public void stop() {

	}

	@Override
	public void start() {
		mPlayer.start();
	}

	@Override
	public void removeSufaceView() {
		// Player state and times are reset only if a preview was active; the seek bar always
		// returns to 0.
		if (currentState != PLAY_STATE.IDLE) {
			mPlayer.removeSufaceView();
			toggle_state_ = 0;
			currentState = PLAY_STATE.IDLE;
			currentTime = 0;
			currentTime2 = -1;
		}
		setSeekBarProgress(0);
	}

	@Override
	public void reset(boolean preview) {
		Logger2.debug("mtest","  reset  ");
		// Clears queued and stored seek times and the play toggle but leaves currentState
		// unchanged.
		needSeekList.clear();
		mPlayer.reset(preview);
		toggle_state_ = 0;
		currentTime = 0;
		currentTime2 = -1;
	}

	@Override
	public void seekTo(long progress) {
		// Negative positions are ignored. An accepted seek becomes the new currentTime, drops any
		// second target and shows the play icon without animation.
		if (progress < 0)
			return;
		mPlayer.seekTo(progress);
		currentTime = progress;
		currentTime2 = -1;
		setPlayBtnStatus(false,false);
	}

	@Override
	public long position() {
		return mPlayer.position();
	}

	@Override
	public void refresh() {
		mPlayer.refresh();
	}

	@Override
	public long getTotalDuration() {
		return getDuration();
	}

	@Override
	public void setOnPreviewListener(OnPreviewListener listener) {
		mExternListener = listener;
	}

	@Override
	public void rotate() {

	}

	@Override
	public void flip() {

	}

	@Override
	public void setChangePreviewListener(ChangePreviewCallback callback) {
	}

	public void setOnPreviewListenerTmp(OnPreviewListener prevListener) {
		mTmpExternListener = prevListener;
	}

	public void removePreviewListenerTmp() {
		mTmpExternListener = null;
	}

	public void setBackView(boolean state, String previewBackGround) {
		// The cover is shown only when state is true and the file exists; in any other case a
		// visible cover fades out.
		if (state && FileUtil.isFileExist(previewBackGround)) {
			ImageUtils.loadFitImage(MediaApplication.getAppContext(),
					previewBackGround, previewBack, R.drawable.default_cover);
			previewBack.setVisibility(View.VISIBLE);
		} else {
			if (previewBack.getVisibility() == View.VISIBLE) {
				previewBack.startAnimation(hideAnim);
				// hideAnim is shared, so each call replaces the listener. When the fade ends the
				// cover is emptied, set to a black background and made GONE.
				hideAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (previewBack != null) {
							previewBack.setImageBitmap(null);
							previewBack.setBackgroundColor(Color.BLACK);
							previewBack.setVisibility(View.GONE);
						}
					}
				});
				previewBack.setAnimation(hideAnim);
			}
		}
	}

	public void setSurfaceviewBack(boolean bool) {
		if (bool) {
			previewBack.setVisibility(View.VISIBLE);
		} else {
			previewBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void previewPrepare(int mediaIndex) {

		Logger2.debug("mtest", "====previewPrepare mediaIndex:" + mediaIndex);
		// Marked PREPARING before the player call, so a resetPlayer after END works again.
		currentState = PLAY_STATE.PREPARING;
		mPlayer.previewPrepare(mediaIndex);
	}

	public void needSeek(long time) {
		Logger2.debug("mtest", "needSeek:" + time);
		// The time goes into the queue and also becomes currentTime, the value onPreviewLoaded
		// seeks to when there is no second target.
		needSeekList.add(Long.valueOf(time));
		currentTime = time;
	}

	public void needSeek2(long time) {
		Logger2.debug(TAG, "needSeek2:" + time);
		currentTime2 = time;
	}

	boolean needStart;

	public void needStart() {
		needStart = true;
	}

	public void clearSeekVector() {
		needSeekList.clear();
		currentTime = 0;
		currentTime2 = -1;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	private ChangePreviewCallback mChangePreivewCallback = new ChangePreviewCallback() {

		@Override
		public void onPreviewLoading() {
			LoadingHelper.getInstance().show(mActivity);

			mHandlerSafeHide.postDelayed(new Runnable() {

				@Override
				public void run() {
					LoadingHelper.getInstance().hide();
				}
			}, 2000);
		}

		@Override
		public void onPreviewLoaded() {
			// Removes every pending callback on mHandlerSafeHide, including the fallback hide,
			// before hiding the indicator.
			mHandlerSafeHide.removeCallbacksAndMessages(null);
			LoadingHelper.getInstance().hide();

			currentState = PLAY_STATE.PREPARED;
			// The second target wins only when set and different, e.g. currentTime 3000 and
			// currentTime2 5000 seek to 5000; with currentTime2 at -1 it seeks to 3000.
			if (currentTime2 != -1 && currentTime2 != currentTime) {
				seekTo(currentTime2);
			} else {
				seekTo(currentTime);
			}
			currentTime2 = -1;

			toggle_state_ = 0;
			setPlayBtnStatus(false);
			setPlayImageViewState(true);
		}
	};

	public void setPreSurfaceViewVisible(Boolean visible) {

		if (visible) {
			previewView.setVisibility(View.VISIBLE);
		} else {
			previewView.setVisibility(View.GONE);
		}
	}

	public void hideLoading() {

	}

	public boolean loadingIsShowing() {
		return false;
	}

	public void setPlayerControlBarVisible(MediaData mediaData, boolean bool,
			Boolean anotherbool) {
	}

	public void setSticker(Bitmap bitmap) {
	}

	public void setSticker(Bitmap bitmap, float positionX, float positionY,
			float scale, float degree) {
	}

	public void showForeground() {
	}

	public void hideForeground() {
	}

	/**
	 * Used only in section mode, where onPreviewUpdateProgress passes it to the bar.
	 */
	long videoStartTime;
	private long videoEndTime;
	boolean isPlaySectionVideo = false;// 是否播放指定片段视频

	// 设置预览播放的指定片段视频的开始时间
	public void setVideoStartTime(long videoStartTime) {
		this.videoStartTime = videoStartTime;
	}

	// 设置预览播放的指定片段视频的结束时间
	public void setVideoEndTime(long videoEndTime) {
		this.videoEndTime = videoEndTime;
	}

	// 设置是否播放指定片段视频
	public void setPlaySectionVideo(boolean isPlaySectionVideo) {
		this.isPlaySectionVideo = isPlaySectionVideo;
	}

	public RelativeLayout getRlVoiceToSubtitle() {
		return rlVoiceToSubtitle;
	}

	public ImageView getVip_tag() {
		return vip_tag;
	}

	int toggle_state_ = 0;
	public boolean isClickPlay = false;

	public void setOldState(boolean oldState) {
		this.oldState = oldState;
		this.oldStateAnim = oldState;
	}

	/**
	 * Last Lottie state drawn by initLottie, true meaning the pause animation; setOldState sets it
	 * together with oldStateAnim.
	 */
	boolean oldState = true;
	boolean oldStateAnim = false;

	/**
	 * Runs on the main looper. The view's tag ("pause" or "play") is checked against the requested
	 * state, and oldState is corrected so a view whose tag disagrees is always redrawn. E.g.
	 * pause=true with tag "play" forces oldState to false, so lottie_play01.json plays, the tag
	 * becomes "pause" and oldState becomes true.
	 */
	public void initLottie(boolean pause, LottieAnimationView view) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String lottieJson = null;
				if (pause) {
					if (view != null && !"pause".equals(view.getTag())) {
						oldState = !pause;
					}

				} else {
					if (view != null && "pause".equals(view.getTag())) {
						oldState = !pause;
					}

				}
				if (oldState != pause) {
					String tag = "";
					if (pause) {
						lottieJson = "lottie_play01.json";
						tag = "pause";

					} else {
						lottieJson = "lottie_play02.json";
						tag = "play";
					}
					Log.d("mtest", "lottieJson : " + lottieJson + "   pause: " + pause);
					if (TextUtils.isEmpty(lottieJson)) {
						return;
					}

					if (view != null) {
						view.setImageAssetsFolder("images/");
						view.setAnimation(lottieJson);
						view.playAnimation();
						view.setTag(tag);
						view.addAnimatorListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animator) {

							}

							@Override
							public void onAnimationEnd(Animator animator) {
								// When the animation ends, all listeners are removed, so the
								// listener added on each run does not pile up on the view.
								if (view != null) {
									view.removeAllAnimatorListeners();
									view.removeAllUpdateListeners();
									view.cancelAnimation();
								}
							}

							@Override
							public void onAnimationCancel(Animator animator) {

							}

							@Override
							public void onAnimationRepeat(Animator animator) {

							}
						});
					}
					oldState = pause;
				}
			}
		});
	}

	public void initPlayAnim(boolean pause) {
		initPlayAnim(pause, ivPlay, ivPause);
	}

	/**
	 * Posted to the main looper. viewPlay's visibility corrects oldStateAnim first, so the real
	 * view state decides: a visible play view with pause=true runs the to-pause animations,
	 * showing viewPause and hiding viewPlay; a hidden play view with pause=false runs the reverse.
	 */
	public void initPlayAnim(boolean pause, View viewPlay, View viewPause) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (viewPlay.getVisibility() == View.VISIBLE) {//播放显示
					if (pause) {
						oldStateAnim = !pause;
					}
				} else {//暂停显示

					if (!pause) {
						oldStateAnim = !pause;
					}

				}
				if (oldStateAnim != pause) {

					if (!pause) {
						// Each of the four animations is loaded once from the application context
						// and then reused.
						if (play_btn_toplay == null) {
							play_btn_toplay = AnimationUtils.loadAnimation(
									MediaApplication.getAppContext(),
									R.anim.play_btn_toplay);
						}
						viewPlay.startAnimation(play_btn_toplay);
						viewPlay.setVisibility(View.VISIBLE);

						if (pause_btn_toplay == null) {
							pause_btn_toplay = AnimationUtils.loadAnimation(
									MediaApplication.getAppContext(),
									R.anim.pause_btn_toplay);
						}
						viewPause.startAnimation(pause_btn_toplay);
						viewPause.setVisibility(View.INVISIBLE);

					} else {
						if (play_btn_topause == null) {
							play_btn_topause = AnimationUtils.loadAnimation(
									MediaApplication.getAppContext(),
									R.anim.play_btn_topause);
						}
						viewPlay.startAnimation(play_btn_topause);
						viewPlay.setVisibility(View.INVISIBLE);

						if (pause_btn_topause == null) {
							pause_btn_topause = AnimationUtils.loadAnimation(
									MediaApplication.getAppContext(),
									R.anim.pause_btn_topause);
						}
						viewPause.startAnimation(pause_btn_topause);
						viewPause.setVisibility(View.VISIBLE);
					}

					// The new state is recorded so a repeated call with the same value does not
					// restart the animation.
					oldStateAnim = pause;

				}
			}

		});

	}

}
