/*
 * Runs the editor's timeline panel as a fragment. It builds the frame (clip), time, sticker and
 * music tracks inside one horizontal scroll panel, wires the undo, redo, copy, delete, split and
 * add-music buttons, and relays edits between the tracks, the EditFragment given to
 * setSlideCallback, and the EditorController singleton. Clip state lives in the static
 * clipInfoMap, keyed by timeline position from 0. reloadClips rebuilds that map from
 * EditorController's clip list, and the split, duplicate, delete and swap callbacks shift its
 * entries and renumber each ClipInfo.index before the frame track gets the map again. The tracks
 * built in code share the frame track's data controller, which holds cursor time, selection and
 * durations. currentMode decides which track the split button acts on, and slideCallback must be
 * set before the buttons are used, since most handlers call it without a null check.
 */
package com.media.editor.fragment;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.EditStateHolder;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioStickerListener;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.record.RecordManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.DisplayUtil;
import com.media.editor.util.FileNameHelper;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.EditCallback;
import com.media.editor.view.EditListener;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.ClipPosition;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.NewMusicBgSlideView;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.view.frameslide.NewTimeSlideView;
import com.media.editor.view.frameslide.StickerEditListener;
import com.media.editor.view.frameslide.ToggleListener;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.qihoo.vue.internal.controller.WaveLevel;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements the listener interfaces so the track views and the audio, pip and sticker editors can
 * call back into it; each callback either forwards to editListener or movieFrameListener, or
 * updates the tracks and clipInfoMap.
 */
public class SlideController extends Fragment implements AudioStickerListener, EditCallback, SlideScrollListener, ToggleListener, StickerEditListener {
	private static final String TAG = "Slide ";

	/**
	 * Receives sticker and clip edit events (record, split, copy, delete, crop, move); every use
	 * checks it for null, so it may stay unset.
	 */
	private EditListener editListener;

	public SlideController setEditListener(EditListener editListener) {
		this.editListener = editListener;
		return this;
	}

	/**
	 * With isRemove true the object goes to onStickerRecord with no time; with false it goes to
	 * onStickerRecordAt together with startTime.
	 */
	public void notifyStickerChanged(boolean isRemove, StickerObject object, long startTime) {
		if(editListener != null) {
			if(isRemove)
				editListener.onStickerRecord(object);
			else
				editListener.onStickerRecordAt(object, startTime);
		}
	}

	@Override
	public void onAudioSelected(BaseAudioBean bean) {
		// The tracks show the selection first; music-type audio is not reported to editListener,
		// other audio is reported as a recorded sticker.
		refreshSelectedSticker(bean);
		if(editListener != null && bean.getType() != BaseAudioBean.TYPE_MUSIC)
			editListener.onStickerRecord(bean);
	}

	@Override
	public void onAudioRemoved(BaseAudioBean bean) {
	}

	@Override
	public void onAudioChanged(BaseAudioBean bean) {
		// Passing null clears the sticker selection and, through refreshSelectedSticker, tells the
		// music track its selection is gone before non-music audio is reported as updated.
		refreshSelectedSticker(null);//取消选中
		if(editListener != null && bean.getType() != BaseAudioBean.TYPE_MUSIC)
			editListener.onStickerUpdated(bean);
	}

	@Override
	public void onPipSelected(PIPVideoSticker pip) {
		refreshSelectedSticker(pip);
	}

	@Override
	public void onPipChanged(PIPVideoSticker pip) {
	}

	@Override
	public void onPipRemoved(PIPVideoSticker pip) {
	}

	/**
	 * The sticker, frame and music tracks are built in onViewCreated and the time track comes from
	 * the layout; all four are null before that, which is why many methods below test them.
	 */
	NewStickerSlideView stickerSlideView;
	public NewFrameSlideView frameSlideView;
	NewTimeSlideView timeSlideView;
	NewMusicBgSlideView musicSlideView;
	SlideHorizontalScrollView slidePanel;
	private RelativeLayout slideArea;
	public LinearLayout slidePoint;
	public int index;

	public NewMusicBgSlideView getMusicSlideView(){
		return musicSlideView;
	}
	public NewStickerSlideView getStickerSlideView(){
		return stickerSlideView;
	}
	public NewFrameSlideView getFrameSlideView(){
		return frameSlideView;
	}
	public NewTimeSlideView getTimeSlideView(){
		return timeSlideView;
	}
	View undoView, redoView;
	private View copyView, deleteView;
	ImageView undoIcon, redoIcon;
	private View copyIcon, deleteIcon;
	TextView undoText, redoText;
	private TextView copyText, deleteText;
	private TextView musicHintText;
	private ImageView musicHintIcon;
	LottieAnimationView splitIconAnim;//分割切片

	/**
	 * Root of the per-clip thumbnail cache folders: the external cache directory, or the internal
	 * one when that is absent, plus "/video". Static, so it is computed once per process in
	 * onCreateView.
	 */
	public static String cachePath;
	/**
	 * Set false in onViewCreated and true in onDestroy; being static, it reflects whichever
	 * instance changed it last.
	 */
	public static boolean destroyed;
	public static boolean isFrameSlideReady;


	/**
	 * MODE_STICKER keeps the int default 0 and none of the three is final; currentMode is compared
	 * with these values and starts at -1, which matches none of them.
	 */
	public static int MODE_STICKER;
	public static int MODE_FRAME = 1;
	public static int MODE_MUSIC = 2;

	/**
	 * Static and shared by every instance. The key is the clip's position on the timeline, and the
	 * edit methods keep each ClipInfo.index equal to its key; the TreeMap keeps keys sorted, so
	 * the frame track reads clips in timeline order.
	 */
	static TreeMap<Integer, ClipInfo> clipInfoMap = new TreeMap<Integer, ClipInfo>();
	EditFragment slideCallback;
	/**
	 * Measures with UNSPECIFIED specs in both directions, so the view reports the size it wants
	 * with no parent limit; the result is {measured width, measured height}.
	 */
	public int[] measureView(View view) {
		int[] mMeasureSpec = new int[2];
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		mMeasureSpec[0] = view.getMeasuredWidth();
		mMeasureSpec[1] = view.getMeasuredHeight();
		return mMeasureSpec;
	}

	public static void releaseCache() {
		clearClipCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on each view creation.
		isFrameSlideReady = false;
		View v = inflater.inflate(R.layout.fragment_frameslide, container,
				false);

		View sv = v.findViewById(R.id.slidepanel);
		if (sv != null) {
			// The returned size is not kept; only the measure pass on the scroll panel takes
			// place.
			measureView(sv);
		}
		View view = v.findViewById(R.id.split);
		this.splitView = view;
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSplitClicked();
				}
			});
		}
		// splitView is used here without the null test above, so the layout has to contain both
		// the split button and its split_icon child.
		splitIconAnim = (LottieAnimationView) splitView.findViewById(R.id.split_icon);
		setupSplitAnimation();
		splitIconAnim.playAnimation();

		addMusicView = v.findViewById(R.id.add_music);
		addMusicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the frame track's data controller reports scrolling, a tap only pauses the
				// player; a tap while it is still opens the music screen at the cursor time.
				if(isPlaybackActive()) {
					PlayerLayoutControler.getInstance().pause();
					return;
				}
				slideCallback.skipToMusic(getCurrentTime(), 2);
			}
		});

		maskView = v.findViewById(R.id.mask_disable);

		this.undoIcon = v.findViewById(R.id.icon_undo);
		this.redoIcon = v.findViewById(R.id.icon_redo);
		this.undoText = v.findViewById(R.id.text_undo);
		this.redoText = v.findViewById(R.id.text_redo);
		this.copyText = v.findViewById(R.id.text_copy);
		this.deleteText = v.findViewById(R.id.text_delete);
		TextSizeUtils.fitTextSizeDp(undoText, ResourceUtil.getString(R.string.undo), 38);
		TextSizeUtils.fitTextSizeDp(redoText, ResourceUtil.getString(R.string.redo), 38);
		TextSizeUtils.fitTextSizeDp(copyText, ResourceUtil.getString(R.string.copy), 38);
		TextSizeUtils.fitTextSizeDp(deleteText, ResourceUtil.getString(R.string.del), 38);
		this.musicHintText = v.findViewById(R.id.music_hint_tv);
		this.musicHintIcon = v.findViewById(R.id.music_hint_icon);

		this.copyView = v.findViewById(R.id.btn_copy);
		this.deleteView = v.findViewById(R.id.btn_delete);

		copyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copy is blocked while canCopy is false; the delete handler below has no such
				// gate and only needs the sticker track to exist.
				if (!canCopy) {
					return;
				}
				if(stickerSlideView != null){
					slideCallback.copySelectedItem();
				}
			}
		});
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stickerSlideView != null){
					slideCallback.deleteCurrentItem();
				}
			}
		});

		this.redoView = v.findViewById(R.id.btn_redo);
		redoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slideCallback.redo();
			}
		});
		this.undoView = v.findViewById(R.id.btn_undo);
		undoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slideCallback.undo();
			}
		});

		this.copyIcon = v.findViewById(R.id.icon_copy);
		this.deleteIcon = v.findViewById(R.id.icon_delete);


		// Falls back to the application context when setContext was not called before the view was
		// created; the button-state methods read drawables through this field.
		if (context == null)
			context = MediaApplication.getAppContext();

		try {
			// Once the static path is set, later instances reuse it and skip this block.
			if (cachePath == null) {
				if (context.getExternalCacheDir() != null)
					cachePath = context.getExternalCacheDir().getAbsolutePath();
				else
					cachePath = context.getCacheDir().getAbsolutePath();
				cachePath += "/video";
				File file = new File(cachePath);
				// A plain file sitting at that path is removed so the directory can be created in
				// its place.
				if (file.isFile())
					file.delete();
				if (!file.exists())
					file.mkdir();
			}
		} catch (Exception e) {

		}

		return v;
	}
	/**
	 * Loads the split button's Lottie animation, taking its images from the images asset folder,
	 * and winds it back to progress 0 each time it ends so the icon rests on its first frame.
	 */
	private void setupSplitAnimation() {
		String splitAnimName = "lottie_cut.json";//编辑切图动画资源
		if (TextUtils.isEmpty(splitAnimName)) {
			return;
		}
		if(splitIconAnim!=null){
			splitIconAnim.setImageAssetsFolder("images/");
			splitIconAnim.setAnimation(splitAnimName);
			splitIconAnim.addAnimatorListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					splitIconAnim.setProgress(0);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
	}

	/**
	 * canCopy gates the copy button; canDelete and canDeleteSelection hold the last values passed
	 * in; thumbEnabled keeps a setFrameSlideEnabled value so a frame track built later still
	 * receives it.
	 */
	boolean canCopy;
	boolean canDelete;
	private boolean canDeleteSelection;
	private boolean thumbEnabled;
	/**
	 * canCopy becomes true whatever is passed, and both the copy and delete icons follow
	 * hasSelection: the normal drawable with text alpha 1, or the _dis drawable with text alpha
	 * 0.15. canCopySelection has no effect on the result.
	 */
	public void updateActionButtons(boolean hasSelection, boolean canCopySelection) {
		canDelete = hasSelection;
		canCopy = true;
		isLocked = false;

		copyIcon.setBackground(this.context.getResources().getDrawable(canDelete ? R.drawable.videoedit_action_duplicate : R.drawable.videoedit_action_duplicate_dis));
		copyText.setAlpha(canDelete ? 1f : .15f);

		deleteIcon.setBackground(context.getResources().getDrawable(canDelete ? R.drawable.videoedit_action_delete : R.drawable.videoedit_action_delete_dis));
		deleteText.setAlpha(canDelete ? 1f : .15f);
	}

	/**
	 * Copy is enabled and drawn from canCopySelection and delete is drawn from canDeleteSelection;
	 * hasSelection is only stored in canDelete.
	 */
	public void updateActionButtonsWithCopy(boolean hasSelection, boolean canCopySelection, boolean canDeleteSelection) {
		this.canCopy = canCopySelection;
		this.canDeleteSelection = canDeleteSelection;
		this.canDelete = hasSelection;
		isLocked = false;

		copyIcon.setBackground(this.context.getResources().getDrawable(canCopy ? R.drawable.videoedit_action_duplicate : R.drawable.videoedit_action_duplicate_dis));
		copyText.setAlpha(canCopy ? 1f : .15f);

		deleteIcon.setBackground(context.getResources().getDrawable(canDeleteSelection ? R.drawable.videoedit_action_delete : R.drawable.videoedit_action_delete_dis));
		deleteText.setAlpha(canDeleteSelection ? 1f : .15f);
	}

	boolean isLocked;
	/**
	 * Sets isLocked and draws copy as disabled but delete as enabled, then turns off undo, redo
	 * and split with setEnabled(false); either updateActionButtons method clears isLocked again.
	 */
	public void disableEditing() {
		isLocked = true;
		canDelete = true;
		canCopy = true;

		copyIcon.setBackground(this.context.getResources().getDrawable(R.drawable.videoedit_action_duplicate_dis));
		copyText.setAlpha(.15f);

		deleteIcon.setBackground(context.getResources().getDrawable(R.drawable.videoedit_action_delete));
		deleteText.setAlpha(1);

		redoView.setEnabled(false);
		undoView.setEnabled(false);
		splitView.setEnabled(false);
	}

	private void onClipInfoCreated(int index, ClipInfo info) {

	}

	/**
	 * Rebuilds clipInfoMap from clipList, one ClipInfo per MediaData at the same position, then
	 * hands it to the frame track. With justTransition the track gets loadClips; otherwise it gets
	 * updateClips and, unless keepPlaying is set, the last audio is extended when music runs past
	 * the total duration. Keys 0 to size-1 are overwritten, so callers clear the map first to drop
	 * keys beyond the new size.
	 */
	private void reloadClips(boolean justTransition, boolean keepPlaying) {
		if (clipList == null) {
			return;
		}
		// Becomes 1 when any clip carries AI subtitles; it only decides whether a statistics event
		// is sent at the end.
		int ret = 0;
		for (int i = 0; i < clipList.size(); i++) {
			ClipInfo info = new ClipInfo();
			MediaData data = clipList.get(i);
			if (data.hasAISubtitle()) {
				ret = 1;
			}
			boolean isImage = data.type == MediaData.TYPE_IMAGE;
			info.isImage = isImage;

			info.index = i;
			info.height = data.frame_height;
			info.width = data.frame_width;
			info.originHeight = info.height;
			info.originWidth = info.width;
			info.sourcePath = clipList.get(i).path;
			info.lStartTime = data.beginTime;
			info.lEndTime = data.endTime;
			info.lStartTimeOld = data.beginTimeOld;
			// Video clips keep endTimeOld, or endTime when endTimeOld is 0; image clips get a
			// fixed 10000000.
			if (!MediaScanner2.isImageFile(data.path)) {
				if (data.endTimeOld == 0) {
					info.lEndTimeOld = data.endTime;
				} else {
					info.lEndTimeOld = data.endTimeOld;
				}

			} else {
				info.lEndTimeOld = 10000000;
			}

			// The trim range starts equal to the clip's current range.
			info.lTrimStartTime = info.lStartTime;
			info.lTrimEndTime = info.lEndTime;
			info.filePath = data.path;
			info.mlstEffect = data.mlstEffect;
			info.dbSpeed = data.dbSpeed;
			if (!TextUtils.isEmpty(cachePath)) {
				// Each clip gets its own cache folder, named from the encoded path plus the
				// current time. If that folder already exists, a second name is built with the
				// time appended twice. The new folder is then cleared and created on a background
				// thread, so this loop does not wait on file I/O.
				info.cacheDir = cachePath + "/"
						+ FileNameHelper.encode(clipList.get(i).path + System.currentTimeMillis());
				// When the first name already exists, the second name appends the time twice, and
				// its folder is emptied and created on a new thread while this loop goes on.
				File file = new File(info.cacheDir);
				if (!file.exists()) {
					file.mkdir();
				} else {
					info.cacheDir = cachePath
							+ "/"
							+ FileNameHelper.encode(clipList.get(i).path + System.currentTimeMillis() + System.currentTimeMillis());
					final File newFile = new File(info.cacheDir);

					(new Thread() {
						@Override
						public void run() {
							deleteFolderContents(newFile);
							if (!newFile.exists()) {
								newFile.mkdir();
							}
							super.run();
						}
					}).start();

				}
			}
			
			// Thumbnail size is scaled to height 250 with the aspect ratio kept, using integer
			// division: a 1920x1080 frame gets width 1920*250/1080 = 444. A height of 0 would
			// divide by zero, so such clips get 175x175 instead.
			if (info.height != 0) {
				info.width = info.width * 250 / info.height;
				info.height = 250;
			} else {
				info.height = 175;
				info.width = 175;
			}

			// The thumbnail loads through a callback that holds this same ClipInfo object, which
			// is then put in the map, so the frame track and the callback share one instance.
			ImageUtils.loadBitmapCallback(MediaApplication.getAppContext(), info.sourcePath, new ThumbnailCallback(this, info, data));
			clipInfoMap.put(i, info);
			onClipInfoCreated(i, info);
		}
		// Music is measured against the total duration the data controller reports at this point,
		// before the frame track receives the new map.
		long l = frameSlideView.getDataController().getTotalDuration();
		boolean hasMusic = musicSlideView != null && musicSlideView.isAudioEndingAfter(l);

		if (justTransition) {
			if (frameSlideView != null) {
				frameSlideView.loadClips(clipInfoMap);
			}
		} else {
			if (frameSlideView != null) {
				frameSlideView.updateClips(clipInfoMap);
			}

			if (!keepPlaying && hasMusic) {
				musicSlideView.extendLastAudio();
			}
		}

		// Every reload leaves trim mode and recomputes the content width from the new clips.
		if (frameSlideView != null) {
			frameSlideView.exitTrimMode();
			frameSlideView.updateContentWidth();
			frameSlideView.invalidate();
		}
		if (ret != 0) {
			if(!MediaApplication.isOverSea())
				StatisticsHelper.onEvent(getActivity(), "qhme_aisubtitle_to_edit");
		}
	}

	/**
	 * Empties each clip's cache folder, then clears the map; the folders themselves stay. It looks
	 * up keys 0 to size-1, so it relies on keys being contiguous from 0.
	 */
	public static void clearClipCache() {
		if (clipInfoMap == null)
			return;

		for (int i = 0; i < clipInfoMap.size(); i++) {
			String c = clipInfoMap.get(i).cacheDir;
			if (c != null && !c.isEmpty()) {
				deleteFolderContents(new File(clipInfoMap.get(i).cacheDir));
			}
		}
		clipInfoMap.clear();
	}

	/**
	 * Deletes direct children only: File.delete fails on a non-empty subdirectory, so nested
	 * folders with content remain. A null listing, for a path that is not a directory or cannot be
	 * read, is skipped.
	 */
	public static void deleteFolderContents(File folder) {
		if (folder == null || !folder.exists()) {
			return;
		}
		String[] contents = folder.list();// 删除
		if (contents != null) {
			for (int k = 0; k < contents.length; k++) {
				File f = new File(folder, contents[k]);
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		destroyed = false;

		Logger2.log(TAG, "Fragment_FrameSlide  onViewCreated");
		this.slidePoint = (LinearLayout) view.findViewById(R.id.slidepoint);

		this.slidePanel = (SlideHorizontalScrollView) view
				.findViewById(R.id.slidepanel);
		// A tap on the slide area starts a 300-long Explode transition on API 21 and above, which
		// animates the area's next layout change. slideArea is assigned just below, before any tap
		// can arrive.
		view.findViewById(R.id.slide_area).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							Transition bk = new Explode();
							bk.setDuration(300);
							TransitionManager.beginDelayedTransition(slideArea, bk);
						}
					}
				});
		slideArea = (RelativeLayout) view.findViewById(R.id.slide_area);
		// The frame track is built in code, acts as its own click and long-click listener, and
		// reports to this fragment through the movie-frame and editor callbacks; thumbEnabled
		// carries any value set before the view existed.
		this.frameSlideView = new NewFrameSlideView(getContext());
		this.frameSlideView.setScrollView(slidePanel);
		frameSlideView.setOnClickListener(frameSlideView);
		frameSlideView.setOnLongClickListener(frameSlideView);
		frameSlideView.SetMovieFrameListener(this);
		frameSlideView.setTransferEnabled(thumbEnabled);
		frameSlideView.setEditorCallback(this);
		frameSlideView.refreshTimeline();
		frameSlideView.setWillNotDraw(false);

		this.timeSlideView = (NewTimeSlideView) view
				.findViewById(R.id.timeview);
		// The time, sticker and music tracks all share the frame track's data controller, so
		// cursor time and durations agree across tracks.
		this.timeSlideView.setDataController(frameSlideView.getDataController());
		this.timeSlideView.attachFragment(this);
		this.timeSlideView.setWillNotDraw(false);

		this.stickerSlideView = new NewStickerSlideView(getContext());
		this.stickerSlideView.setDataController(frameSlideView
				.getDataController());
		this.stickerSlideView.setScrollView(slidePanel);
		stickerSlideView.setOnClickListener(stickerSlideView);
		stickerSlideView.setOnLongClickListener(stickerSlideView);
		stickerSlideView.SetMovieFrameListener(this);
		stickerSlideView.setEditorCallback(this);
		stickerSlideView.setWillNotDraw(false);
		stickerSlideView.setNotifySlideHintListener(this);

		this.musicSlideView = new NewMusicBgSlideView(getContext());

		this.musicSlideView.setDataController(frameSlideView.getDataController());
		this.musicSlideView.setScrollView(slidePanel);

		musicSlideView.setOnClickListener(musicSlideView);
		musicSlideView.setOnLongClickListener(musicSlideView);
		musicSlideView.setFragment(this);
		musicSlideView.SetMovieFrameListener(this);
		musicSlideView.setWillNotDraw(false);
		musicSlideView.setNotifySlideHintListener(this);
		
		// Added in this order, the frame track draws last and lies on top in the RelativeLayout
		// until setCurrentMode brings another track to the front.
		slideArea.addView(stickerSlideView);//贴纸，音乐滑动块
		slideArea.addView(musicSlideView);
		slideArea.addView(frameSlideView);
		
		// layout params
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stickerSlideView.getLayoutParams();
		// addView without parameters gave each child RelativeLayout.LayoutParams, which is what
		// makes the cast hold; each track then fills the area.
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		stickerSlideView.setLayoutParams(lp);

		// layout params
		lp = (RelativeLayout.LayoutParams) musicSlideView.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		musicSlideView.setLayoutParams(lp);

		// layout params
		lp = (RelativeLayout.LayoutParams) frameSlideView.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		frameSlideView.setLayoutParams(lp);
		
		slidePanel.bindView(frameSlideView);
		slidePanel.setSlideScrollListener(this);
		slidePanel.bindView(stickerSlideView);
		slidePanel.bindView(timeSlideView);
		slidePanel.bindView(musicSlideView);

		// 空提示
		emptyView = view.findViewById(R.id.empty);
		emptyAddView = view.findViewById(R.id.empty_add);
		emptyAddView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slideCallback.showAddResource();
			}
		});
		// Steps that need the panel's measured width, including the first clip load, wait for the
		// first global layout; see SlideLayoutListener.
		slidePanel.getViewTreeObserver().addOnGlobalLayoutListener(new SlideLayoutListener(this));
		slidePanel.scrollTo(1, 0);
		slidePanel.scrollTo(0, 0);
		slidePanel.setScrollViewStateChange(slideCallback);

		// Shows the undo and redo state the controller has when the view opens.
		updateUndoRedo();

	}

	@Override
	public void onDestroy() {
		// Detaches this fragment from EditorController's edit listeners and stops the WaveLevel
		// singleton before the fragment goes.
		destroyed = true;
		EditorController.getInstance().RemoveEditListener(this);
		WaveLevel.getInstance().stop();
		super.onDestroy();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	Context context;

	public void setSelectedIndex(int index) {
		// Storing the clip index also drops any sticker selection.
		selectedIndex = index;
		if(stickerSlideView != null)
			stickerSlideView.deselectSticker();
	}

	private ScaleAnimation expandAnim;
	private ScaleAnimation collapseAnim;
	/**
	 * 0 after an expand and 1 after a collapse; it starts at the int default 0, so startExpandAnim
	 * does nothing until a collapse has run once.
	 */
	private int animState;

	public void onPipStickerChanged(PIPVideoSticker sticker) {
		if (slideCallback != null)
			slideCallback.refreshPipSticker(sticker);
	}

	/**
	 * The sticker-track refresh is posted with delay 0, so it runs on a later turn of the
	 * handler's looper rather than inside this call. The music track is told only for music-type
	 * audio or for null, which marks the selected music as removed; other sticker types leave it
	 * untouched.
	 */
	public void refreshSelectedSticker(StickerObject object) {
		if (stickerSlideView != null) {
			handler.postDelayed(new StickerRefreshTask(this, object), 0);
		}
		if (musicSlideView != null) {
			if (object != null && object instanceof BaseAudioBean && ((BaseAudioBean) object).getType() == BaseAudioBean.TYPE_MUSIC) {
				musicSlideView.notifyAudioChanged((BaseAudioBean) object);
			} else if (object == null) {
				// 这个状态是所选音乐被删除的状态
				musicSlideView.notifyAudioChanged(null);
			}
		}
	}

	public static TreeMap<Integer, ClipInfo> getClipInfoMap() {
		// Returns the live static map, not a copy; callers' changes show on the frame track at its
		// next update.
		return clipInfoMap;
	}

	/**
	 * EditorController's clip list, taken in onStateToggled and reloadClipListAndRefresh; while it
	 * is null reloadClips returns at once.
	 */
	List<MediaData> clipList = null;
	private int selectedIndex = 0;
	private int selectedStart = -1;
	int selectedEnd = -1;
	int currentMode = -1;

	@Override
	public void onSlideScrollChanged(int l, int t, int oldl) {
		boolean resultScroll = isPlaybackActive();
		// The bottom bar is enabled only while the data controller does not report scrolling.
		slideCallback.setBottomBarEnabled(!resultScroll);
	}

	@Override
	public void onPointerDown(MotionEvent event) {
		if (frameSlideView != null)
			frameSlideView.onPointerDown(event);
	}

	@Override
	public void onPointerUp(MotionEvent event) {
		if (frameSlideView != null)
			frameSlideView.onPointerUp(event);
	}

	@Override
	public void onPointerMove(MotionEvent event) {
		if (frameSlideView != null)
			frameSlideView.onPointerMove(event);
	}

	public void invalidateAllViews() {
		if (frameSlideView != null)
			frameSlideView.invalidate();
		if (stickerSlideView != null)
			stickerSlideView.invalidate();
		if(timeSlideView != null)
			timeSlideView.invalidate();
		if (musicSlideView != null)
			musicSlideView.invalidate();
	}

	@Override
	public void onTrackChanged(int track) {

		if (movieFrameListener != null) {
			movieFrameListener.onTrackChanged(track);
		}
	}

	Handler handler = new SlideHandler(this);

	/**
	 * Swaps the map values only; the index fields stay as they were, so callers renumber
	 * afterwards.
	 */
	public void swapClips(int i, int j) {
		ClipInfo tmpInfo;
		tmpInfo = clipInfoMap.get(i);
		clipInfoMap.put(i, clipInfoMap.get(j));
		clipInfoMap.put(j, tmpInfo);
	}
	public void moveClip(List<Integer> src, List<Integer> ts, int from, int to) {
		// swapClips(from, ++from) reads from before the increment, so each step swaps from and
		// from+1. Moving 1 to 3 swaps (1,2) and then (2,3): the clip at 1 ends at 3, the clips at
		// 2 and 3 move down one. The downward loop mirrors this, and every index is then set to
		// its key.
		if (from < to) {
			while (from < to) {
				swapClips(from, ++from);
			}
		} else {
			for (; from > to; swapClips(from, --from))
				;
		}
		int n = 0;
		for (n = 0; n < clipInfoMap.size(); n++) {
			clipInfoMap.get(n).index = n;
		}
		if (frameSlideView != null) {
			frameSlideView.updateClips(clipInfoMap);
		}
		if (editListener != null)
			editListener.onClipsMoved();

	}
	/********************************************************************************
	 * 以下是实时预览和编辑面板,SlideController交互接口;
	 ********************************************************************************/

	@Override
	public void onIndexRemoved(int index) {
		// Swaps the clips at index and index+1, adjusting both index fields, then selects index+1
		// and plays a 300 trim-end animation at index. The entries at index and index+1 must both
		// exist, or the first two lines throw.
		clipInfoMap.get(index).index++;
		int next = index + 1;
		clipInfoMap.get(next).index--;
		ClipInfo tmpInfo = clipInfoMap.get(next);
		clipInfoMap.put(next, clipInfoMap.get(index));
		clipInfoMap.put(index, tmpInfo);
		frameSlideView.updateClips(clipInfoMap);
		onTrackChanged(next);
		frameSlideView.getDataController().setSelectedIndex(next);
		frameSlideView.invalidate();
		frameSlideView.animateTrimEnd(index, 300);
	}

	@Override
	public void onIndexMoved(int index) {
		// Swaps the clip at index with the one before it, selects the earlier position and
		// animates; index must be at least 1 so that index-1 has an entry.
		int prev = index - 1;
		ClipInfo tmpInfo = clipInfoMap.get(prev);
		clipInfoMap.get(index).index--;
		tmpInfo.index++;
		clipInfoMap.put(prev, clipInfoMap.get(index));
		clipInfoMap.put(index, tmpInfo);
		frameSlideView.updateClips(clipInfoMap);
		onTrackChanged(prev);
		frameSlideView.getDataController().setSelectedIndex(prev);
		frameSlideView.invalidate();
		frameSlideView.animateRemove(index, 300);
	}

	@Override
	public void onIndexSelected(int index) {
		// Duplicates the clip as a copy, not a split, so the transition is updated and
		// onClipCopied is reported.
		duplicateClip(index, false);
	}
	/**
	 * Entries above index move up one key, walking from the top so none is overwritten before it
	 * moves: with 3 clips and index 0, key 2 goes to 3, then key 1 to 2, each index rising by one.
	 * The copy of the clip at index then takes key index+1. divide skips the transition update and
	 * the copy report; isSplitting skips the width update and the slide animation.
	 */
	private void duplicateClip(int index, boolean divide) {
		int i = 0;
		for (i = clipInfoMap.size() - 1; i > index; i--) {
			clipInfoMap.put(i + 1, clipInfoMap.get(i));
			clipInfoMap.get(i + 1).index++;
		}
		ClipInfo info = clipInfoMap.get(index);
		ClipInfo cfo = new ClipInfo(info);
		cfo.index = info.index + 1;
		i = index + 1;
		clipInfoMap.put(i, cfo);
		if (!divide) {
			EditorController.getInstance().updateTransitionID(i, true);
		}
		frameSlideView.updateClips(clipInfoMap);
		if (!isSplitting)
			frameSlideView.updateContentWidth();
		frameSlideView.invalidate();
		if (!isSplitting)
			frameSlideView.animateSlide(index, 300);
		if (!divide) {
			if (editListener != null)
				editListener.onClipCopied(cfo);
		}
	}

	@Override
	public void onMediaSelected(int index, MediaData data) {
		// Deletes the clip at index: the listener hears first, then keys above shift down one with
		// their index fields and the last key is removed. Removing 1 from 3 clips moves key 2 to 1
		// and drops key 2.
		if(editListener != null)
			editListener.onClipDeleted(data, clipInfoMap.get(index));
		if (clipInfoMap.get(index) == null) {
			return;
		}
		int i = 0;

		for (i = index; i < clipInfoMap.size() - 1; i++) {
			clipInfoMap.put(i, clipInfoMap.get(i + 1));
			clipInfoMap.get(i).index--;
		}

		clipInfoMap.remove(clipInfoMap.size() - 1);

		EditorController.getInstance().delClipDealTransition(index,data);
		frameSlideView.updateClips(clipInfoMap);
		frameSlideView.updateContentWidth();
		frameSlideView.invalidate();
		int selected = index;
		// Selection stays at the same position, clamped to the new last clip; an emptied map gives
		// -1.
		if (selected > clipInfoMap.size() - 1)
			selected = clipInfoMap.size() - 1;
		onTrackChanged(selected);
		frameSlideView.getDataController().setSelectedIndex(selected);

		frameSlideView.invalidate();

		frameSlideView.animateDelete(index, 300);

	}

	private boolean isSplitting;
	@Override
	public void onSeekTo(int index, long current) {

		// Splits the clip at index at offset current from the clip's start; nothing happens when
		// the data controller counts fewer than one slide for it or current is below 10.
		if (frameSlideView.getDataController().getClipSlideCount(index) < 1 || current < 10) {
			return;
		}
		// The flag is set only around the duplication so that duplicateClip skips the width update
		// and slide animation for a split.
		isSplitting = true;
		duplicateClip(index, true);
		isSplitting = false;
		// The first half ends at start + current: a clip of 2000 to 8000 split at 3000 becomes
		// 2000 to 5000.
		clipInfoMap.get(index).lEndTime = clipInfoMap.get(index).lStartTime + current;
		// Image clips keep their lEndTimeOld; video clips follow the new end.
		if (!clipInfoMap.get(index).isImage) {
			clipInfoMap.get(index).lEndTimeOld = clipInfoMap.get(index).lEndTime;
		}
		clipInfoMap.get(index).lTrimEndTime = clipInfoMap.get(index).lEndTime;

		int i = index + 1;
		// The formula reduces to lStartTime + current, so the copy, still 2000 to 8000 in the
		// example, becomes 5000 to 8000.
		clipInfoMap.get(i).lStartTime = clipInfoMap.get(i).lEndTime
				- (clipInfoMap.get(i).lEndTime - clipInfoMap.get(i).lStartTime - current);
		clipInfoMap.get(i).lStartTimeOld = clipInfoMap.get(i).lStartTime;
		clipInfoMap.get(i).lTrimStartTime = clipInfoMap.get(i).lStartTime;

		clipInfoMap.get(i).changed = true;

		// Transitions are rechecked around the new boundary, effects are divided between the two
		// halves, and the copy takes the effect list the controller now holds for it.
		EditorController.getInstance().updateTransitionID(index, true);
		EditorController.getInstance().checkTransition(i);
		EditorController.getInstance().updateEffectBySplit(index, i);
		clipInfoMap.get(i).mlstEffect = EditorController.getInstance().getEffect(i);

		frameSlideView.updateClips(clipInfoMap);
		frameSlideView.invalidate();
		frameSlideView.animateSplit(i, 30);
		if (editListener != null)
			editListener.onClipSplit(clipInfoMap.get(index), clipInfoMap.get(i));
	}

	@Override
	public void onRangeChanged(int index, long start, long end) {
		// Only marks the clip changed; start and end are not stored here.
		clipInfoMap.get(index).changed = true;
	}

	@Override
	public void onFinish() {
		// The frame track gets the map together with the controller's current transition list.
		List<QhTransitionClip> toList = EditorController.getInstance().getTransition();
		frameSlideView.setClips(clipInfoMap, toList);
	}

	@Override
	public void onReset() {
		List<QhTransitionClip> toList = EditorController.getInstance().getTransition();
		if(frameSlideView != null)
			frameSlideView.setClips(clipInfoMap, toList);
	}

	@Override
	public void onStateToggled(boolean enter) {
		// Leaving the state only refreshes undo and redo; entering reloads everything from
		// EditorController.
		if (!enter) {
			updateUndoRedo();
			return;
		}
		// The map is rebuilt with keepPlaying true, so the last audio is not extended here.
		clipList = EditorController.getInstance().getClipList();
		clipInfoMap.clear();

		if (clipList.size() > 0)
			reloadClips(false, true);
		onReset();
		stickerSlideView.hasSelection();
		stickerSlideView.refreshStickers(null);
		musicSlideView.reloadAudioList(null);
		stickerSlideView.invalidate();
		musicSlideView.invalidate();
		timeSlideView.invalidate();
		// Coming back in sticker mode sets currentMode straight to frame without setCurrentMode,
		// so track order and the slidePoint animation are not redone; the top pop is hidden and
		// the edit bar reset.
		if (currentMode == MODE_STICKER){
			StickerObject object = stickerSlideView.getStickerAtTime(getCurrentTime());
			Log.d("xxxxxx", "object == null:"+(object == null));
			currentMode = MODE_FRAME;
			BasePop basePop = EditPopManager.getInstance().getTopPop();
			if(basePop != null)
				basePop.hide();
			slideCallback.editBarView.reset();
		}
		
		PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());

		// In any mode other than music the frame and music tracks are given the current mode
		// again.
		if(currentMode != MODE_MUSIC){
			frameSlideView.setViewMode(currentMode, stickerSlideView.hasSelection());
			musicSlideView.applySelectState(currentMode == MODE_MUSIC, stickerSlideView.hasSelection(), currentMode);
		}
		refreshViews();
	}

	public int getCurrentClipIndex() {
		// Prefers the selected clip; with none selected (-1) it falls back to the clip the data
		// controller reports as current, and returns -1 without a frame track.
		if(frameSlideView == null || frameSlideView.getDataController() == null)
			return -1;
		if(frameSlideView.getDataController().getSelectedIndex() != -1)
			return frameSlideView.getDataController().getSelectedIndex();
		else
			return frameSlideView.getDataController().getCurrentIndex();
	}

	public boolean isPlaybackActive() {
		// The result is the data controller's scrolling flag.
		return frameSlideView.getDataController().isScrolling();
	}

	public long getFrameTime(int index) {
		// Used as the split offset inside the clip: canSplitAt compares it with the clip's own
		// length.
		return frameSlideView.getAlignedTime(index);
	}

	public void lockFrameSlide() {
		if (frameSlideView != null) {
			frameSlideView.applyTrim(true);
		}
	}

	public void unlockFrameSlide() {
		if (frameSlideView != null) {
			frameSlideView.getDataController().setScrollLocked(false);
		}
	}

	private StickerEditListener movieFrameListener;


	public void SetMoveiFrameListener(StickerEditListener listener) {
		this.movieFrameListener = listener;
	}

	@Override
	public void onStickerRangeChanged(StickerObject object, long startTime, long endTime) {
		if (movieFrameListener != null) {
			movieFrameListener.onStickerRangeChanged(object, startTime, endTime);
		}
	}

	@Override
	public void onScrubStateChanged(boolean end) {
		if (!end) {
			if (movieFrameListener != null) {
				movieFrameListener.onScrubStateChanged(false);
			}
		} else {
			if(musicSlideView != null)
				musicSlideView.refreshView(false);
			if(stickerSlideView != null)
				stickerSlideView.updateWaveform();
		}
	}

	@Override
	public void onStickerSelected(boolean local, int id, StickerObject sticker) {
		if (movieFrameListener != null) {
			movieFrameListener.onStickerSelected(local, id, sticker);
		}
		if (local && sticker != null) {
			if(!(sticker instanceof BaseAudioBean) || ((BaseAudioBean)sticker).getType() != BaseAudioBean.TYPE_MUSIC) {
				setCurrentMode(MODE_STICKER);
			}
		}

		new Handler(Looper.getMainLooper()).postDelayed(new SelectionRefreshTask(this), 20);
	}

	@Override
	public void onTimeChanged(long time) {
		if(movieFrameListener != null)
			movieFrameListener.onTimeChanged(time);
		updateSplitButton(time);
	}

	@Override
	public void onEditFinished() {
		if(movieFrameListener != null)
			movieFrameListener.onEditFinished();

	}

	public void clearStickerSelection() {
		if(stickerSlideView != null)
			stickerSlideView.deselectAndNotify();
	}

	public void setFrameSlideEnabled(boolean enabled) {
		if (frameSlideView != null)
			frameSlideView.setTransferEnabled(enabled);
		thumbEnabled = enabled;
	}

	public void scrollToTime(long sec) {
		// Negative times are ignored; timeToDistance turns a time into a scroll position in
		// pixels.
		if (sec < 0)
			return;
		if (frameSlideView != null) {
			long left = frameSlideView.getDataController().timeToDistance(sec);
			slidePanel.scrollTo((int) left, 0);
		}
	}

	public void smoothScrollToTime(long sec, int dur) {
		if (sec < 0)
			return;
		if (frameSlideView != null) {
			long left = frameSlideView.getDataController().timeToDistance(sec);
			slidePanel.scrollToWithDuration((int) left, 0, dur);
		}
	}

	public void seekToPercent(int per) {
		// Sums lEndTime - lStartTime over the map and takes per percent of it: clips of 4000 and
		// 2000 give 6000, and per 50 gives 6000*50/100 = 3000. Multiplying first keeps precision:
		// per 33 gives 1980.
		long sec = 0;
		int i = 0;
		for (i = 0; i < clipInfoMap.size(); i++) {
			sec += (clipInfoMap.get(i).lEndTime - clipInfoMap.get(i).lStartTime);
		}
		sec = sec * per / 100;
		scrollToTime(sec);
	}



	/**
	 * 添加素材
	 * 
	 * @param clipInsfos
	 */
	public void appendMedia(List<MediaBean> clipInsfos, MediaStyle mediaStyle, int index) {
		// Adds the picked media after the project's clips. Each MediaBean becomes a MediaData, its
		// own or one filled by SortFragment by type, receives the mute and layer-lock settings,
		// and is added; settings are then saved, the change announced, and the map rebuilt with
		// keepPlaying false.
		CourseLogger.log("trace02", "Fragment_FrameSlide--AddResList--01-->");
		boolean needToAddFrst = false;
		// An empty timeline is refreshed both before and after the clips are added.
		if (clipInfoMap.size() == 0) {
			needToAddFrst = true;
			frameSlideView.refreshTimeline();
		}

		boolean lockLayer = editor_context.getInstance().isExistLayerAdjustGlobal();

		boolean bRefreshList = false;
		for (int i = 0; i < clipInsfos.size(); i++) {
			MediaBean clipInfo = clipInsfos.get(i);

			MediaData item = new MediaData();
			if (clipInfo.mediaData != null) {
				item = clipInfo.mediaData;
				// index is the item's position within this batch, not within the project.
				item.index = i;
			} else {
				item.index = i;
				if (clipInfo.type == MediaBean.TYPE_VIDEO || clipInfo.type == MediaBean.TYPE_DRAFT) {// 视频
					SortFragment.fillMediaData(item, clipInfo);

				} else if (clipInfo.type == MediaBean.TYPE_IMAGE) {// 图片
					SortFragment.fillImageMediaData(item, clipInfo);
				}
			}

			// While muted, new clips come in with volume 0.
			if(isMuted)
				item.volume = 0;

			// 是否锁定当前图层
			if (lockLayer) {
				// bCurLayerAdjust is set to the opposite of whether a global layer adjustment
				// exists.
				item.mLayerAdjust.bCurLayerAdjust = false;
			} else {
				item.mLayerAdjust.bCurLayerAdjust = true;
			}

			// A single tail clip is centred at 0.5, 0.5 and scaled by the aspect ratio plus 0.2: a
			// ratio of 1.78 gives 1.98, a ratio of 0.5 gives 1/0.5 + 0.2 = 2.2, and a ratio of 0
			// or below keeps 2 + 0.2 = 2.2.
			if (mediaStyle != null && mediaStyle == MediaStyle.tail && clipInsfos.size() == 1) {
				CourseLogger.log("trace02", "190918t-Fragment_FrameSlide-AddResList-Tail->");
				item.mediaStyle = mediaStyle;
				item.centreY_Per = 0.5f;
				item.centreX_Per = 1 - 0.5f;
				float scale = 2.0f;
				if (SimpleEditConfig.aspectRatio > 1.0f) {
					scale = SimpleEditConfig.aspectRatio;
				} else if (SimpleEditConfig.aspectRatio > 0) {
					scale = 1.0f / SimpleEditConfig.aspectRatio;
				}
				scale += 0.2f;
				if (scale < 1) {
					scale = 2;
				}
				item.scale_w = scale;
				item.scale_h = scale;
				item.scale_type = QhDisplayMode.Clip;
			} else {
				CourseLogger.log("trace02", "190918t-Fragment_FrameSlide-AddResList->");
				if (editor_context.getInstance().isInsertMode()) {
					bRefreshList = true;
				}
			}

			if (!TextUtils.isEmpty(item.path)) {
				// In insert mode the item goes through editor_context at the list's last index;
				// otherwise it is appended to the controller's list directly.
				if (editor_context.getInstance().isInsertMode()) {
					List<MediaData> lDataList = EditorController.getInstance().getClipList();
					editor_context.getInstance().addMedia(item, lDataList.size() - 1, true);
				} else {
					// 添加到list中
					EditorController.getInstance().getClipList().add(item);
				}
			}
		}

		// Settings are written and the clip change announced before the map is rebuilt from the
		// list.
		VideoSettingController.getInstance().listToFile();
		EditorController.getInstance().notifyClipChanged();

        if (needToAddFrst) {
            frameSlideView.refreshTimeline();
        }

		// 初始化
		reloadClips(false, false);
		
		// 刷新列表
		if (bRefreshList) {
			editor_context.getInstance().refreshClipList();
		}
	}

	/**
	 * Like appendMedia, but batch item i goes to position index + i through
	 * editor_context.addMedia, a single tail or interlude clip gets applyTailStyle and
	 * applyMediaStyle, and transitions are refreshed before the map is rebuilt.
	 */
	public void insertMedia(List<MediaBean> clipInsfos, MediaStyle mediaStyle, int index) {
		CourseLogger.log("trace02", "Fragment_FrameSlide--AddResList--01-->");
		boolean needToAddFrst = false;
		if (clipInfoMap.size() == 0) {
			needToAddFrst = true;
			frameSlideView.refreshTimeline();
		}

		// 加间奏
		if ( index > 0 && index <= editor_context.getInstance().getClipList().size()-1
				&& (mediaStyle!=null && mediaStyle == MediaStyle.interlude && clipInsfos.size() == 1
						|| mediaStyle == null
						|| (mediaStyle != MediaStyle.tail || clipInsfos.size() != 1))) {
			// Reached when index lies in 1 to the last position and the batch is not a single tail
			// clip: the three-part test is false only for mediaStyle tail with one item. The clip
			// now at index has its cut-to cleared; a failure is logged and insertion goes on.
			try {
				MediaData mediaData = editor_context.getInstance().getClipList().get(index);
				editor_context.getInstance().clearCutTo(mediaData);
			} catch (Exception e) {
				e.printStackTrace();
				CourseLogger.log("trace02", "191203s-Fragment_FrameSlide-transition-ExceptionB->" + e.getMessage());
			}
		}

		boolean lockLayer = editor_context.getInstance().isExistLayerAdjustGlobal();
		boolean bRefreshList = false;
		for (int i = 0; i < clipInsfos.size(); i++) {
			MediaBean clipInfo = clipInsfos.get(i);

			MediaData item = new MediaData();
			if (clipInfo.mediaData != null) {
				item = clipInfo.mediaData;
				item.index = i;
			} else {
				item.index = i;
				if (clipInfo.type == MediaBean.TYPE_VIDEO || clipInfo.type == MediaBean.TYPE_DRAFT) {// 视频
					SortFragment.fillMediaData(item, clipInfo);

				} else if (clipInfo.type == MediaBean.TYPE_IMAGE) {// 图片
					SortFragment.fillImageMediaData(item, clipInfo);
				}
			}
			
			if(isMuted)
				item.volume = 0;

			// 是否锁定当前图层
			if (lockLayer) {
				item.mLayerAdjust.bCurLayerAdjust = false;
			} else {
				item.mLayerAdjust.bCurLayerAdjust = true;
			}

			boolean needTail = false;
			// needTail is set for a single tail or a single interlude clip, and then
			// applyMediaStyle runs after the item is added.
			if (mediaStyle != null && mediaStyle == MediaStyle.tail && clipInsfos.size() == 1) {
				needTail = true;
				CourseLogger.log("trace02", "190918t-Fragment_FrameSlide-AddResList-Tail->");
				applyTailStyle(item, mediaStyle);
			} else {
				CourseLogger.log("trace02", "190918t-Fragment_FrameSlide-AddResList->");
				needTail = false;
				if (mediaStyle != null && mediaStyle == MediaStyle.interlude && clipInsfos.size() == 1) {
					needTail = true;
					applyTailStyle(item, mediaStyle);
				}
				if (editor_context.getInstance().isInsertMode()) {
					bRefreshList = true;
				}
			}

			if (!TextUtils.isEmpty(item.path)) {
				if (editor_context.getInstance().isInsertMode()) {
					editor_context.getInstance().addMedia(item, index + i, true);
				} else {
					// 添加到list中
					editor_context.getInstance().addMedia(item, index + i,true);
				}
				if (mediaStyle != null && needTail) {
					editor_context.getInstance().applyMediaStyle(item);
				}
			}
		}

		VideoSettingController.getInstance().listToFile();
		EditorController.getInstance().notifyClipChanged();

		
		if (needToAddFrst) {
            frameSlideView.refreshTimeline();
        }

		// Transitions are refreshed once for the whole batch, after every item is in place.
		editor_context.getInstance().refreshTransitions(false, true);

		// 初始化
		reloadClips(false, false);
		
		// 刷新列表
		if (bRefreshList) {
			editor_context.getInstance().refreshClipList();
		}
	}
	/**
	 * Centres the item and scales it by the aspect ratio plus 0.2: a ratio of 0.75 gives 1/0.75 +
	 * 0.2, about 1.53, and a ratio of 0 or below gives 2.2; a result below 1 would be replaced by
	 * 4.
	 */
	private void applyTailStyle(MediaData item, MediaStyle mediaStyle) {
		item.mediaStyle = mediaStyle;
		item.centreY_Per = 0.5f;
		item.centreX_Per = 1 - 0.5f;
		float scale = 2.0f;
		if (SimpleEditConfig.aspectRatio > 1.0f) {
			scale = SimpleEditConfig.aspectRatio;
		} else if (SimpleEditConfig.aspectRatio > 0) {
			scale = 1.0f / SimpleEditConfig.aspectRatio;
		}
		scale += 0.2f;
		if (scale < 1) {
			scale = 4;
		}
		item.scale_w = scale;
		item.scale_h = scale;
		item.scale_type = QhDisplayMode.Clip;
	}

	/**
	 * Replaces the clip at index with new media while keeping the old clip's look. clipInfo is
	 * always filled as an image; newData starts as a clone of preData and takes the new media's
	 * path, timing, size and transition fields. When addMedia reports failure nothing further
	 * runs; otherwise the map is rebuilt, index selected, and the clip, LUT, layer adjustment and
	 * player refreshed.
	 */
	public void replaceClip(MediaData preData, MediaBean clipInfo, int index) {
		CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-AddResList--01-index->" + index);
		boolean needToAddFrst = false;
		if (clipInfoMap.size() == 0) {
			needToAddFrst = true;
			frameSlideView.refreshTimeline();
		}

		boolean lockLayer = editor_context.getInstance().isExistLayerAdjustGlobal();
		MediaData item = new MediaData();
		SortFragment.fillImageMediaData(item, clipInfo);
		
		if(isMuted)
			item.volume = 0;

		// 是否锁定当前图层
		if (lockLayer) {
			item.mLayerAdjust.bCurLayerAdjust = false;
		} else {
			item.mLayerAdjust.bCurLayerAdjust = true;
		}

		item.scale_w = item.scale_h = preData.scale_w;
		item.centreX_Per = preData.centreX_Per;
		item.centreY_Per = preData.centreY_Per;
		item.mAngle = preData.mAngle;
		item.mirrorDirection = preData.mirrorDirection;
		item.invariantId = preData.invariantId;
		item.pitchshift = preData.pitchshift;
		item.inflexionType = preData.inflexionType;
		item.scale_type = preData.scale_type;
		MediaData newData = preData.clone(true);
		
		newData.type = item.type;
		newData.path = item.path;
		newData.originalPath = item.originalPath;
		newData.reversePath = item.reversePath;
		newData.thumbImage = item.thumbImage;
		newData.beginTime = item.beginTime;
		newData.endTime = item.endTime;
		newData.beginTimeOld = item.beginTimeOld;
		newData.endTimeOld = item.endTimeOld;
		newData.originalBeginTime = item.originalBeginTime;
		newData.originalEndTime = item.originalEndTime;
		newData.reverseBeginTime = item.reverseBeginTime;
		newData.reverseEndTime = item.reverseEndTime;
		newData.duratioin = item.duratioin;
		newData.originalDuration = item.originalDuration;
		newData.FPS = item.FPS;
		newData.frame_width = item.frame_width;
		newData.frame_height = item.frame_height;
		newData.frames = item.frames;
		newData.in = item.in;
		newData.out = item.out;
		newData.time = item.time;
		newData.thumbPath = item.thumbPath;
		// The volume comes from item, so the mute applied above carries over.
		newData.volume = item.volume;
		newData.bLoop = item.bLoop;
		newData.audioPath = item.audioPath;
		newData.mStartTransition = item.mStartTransition;
		newData.mFrametransition= item.mFrametransition;
		newData.cutToType = item.cutToType;
		newData.cutToFrameNum = item.cutToFrameNum;
		newData.qhlut = item.qhlut;
		
		if (!editor_context.getInstance().addMedia(newData, index, true)) {
			return;
		}

		if (needToAddFrst) {
            frameSlideView.refreshTimeline();
        }

		// 初始化
		reloadClips(false, false);
		
		frameSlideView.dataController.setSelectedIndex(index);
		if (movieFrameListener != null)
			movieFrameListener.onTrackChanged(index);
		EditorController.getInstance().updateTransitionID(index, true);
		frameSlideView.updateClips(clipInfoMap);

		if (!isSplitting)
			frameSlideView.updateContentWidth();
		frameSlideView.invalidate();
		
		editor_context.getInstance().refreshClip(newData);
		editor_context.getInstance().updateClip(newData);

		editor_context.getInstance().updateLut(index, newData.qhlut, true);

		editor_context.getInstance().updateLayerAdjust(index, newData.mLayerAdjust, true);

		PlayerLayoutControler.getInstance().refresh();

		refreshViews();
	}

	public boolean checkEditable(boolean applyOperation) {
		// An animating frame track always blocks with a toast; an empty map or clip list blocks,
		// with a toast only when applyOperation is set.
		if (frameSlideView.isAnimating()) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.operate_after_last_complete));
			return false;
		} else if(clipInfoMap == null || clipInfoMap.size() == 0 || clipList == null || clipList.size() == 0) {
			if (applyOperation) {
				ToastUtils.showShortToast(ResourceUtil.getString(R.string.operate_after_video_parse_complete));
			}
			return false;
		}
		return true;
	}
	public boolean canSplitAt(int nIndex, long lSplieTime) {
		// The cursor must be at least 40 before the video's end, the offset at least 40, at least
		// 40 must remain after it, and the clip must be at least 80 long. A 1000-long clip split
		// at 500 passes; at 970 it fails with only 30 left. Any failure, nIndex past the map
		// included, shows a toast.
		if (nIndex < clipInfoMap.size()) {
			long lVideoTime = this.frameSlideView.getDataController().getTotalDuration();
			long curPointTime = this.frameSlideView.getDataController().getCursorTime();
			if (curPointTime < lVideoTime - 40L && lSplieTime >= 40L) {
				long clipLen = clipInfoMap.get(nIndex).lEndTime - clipInfoMap.get(nIndex).lStartTime;
				if (clipLen - lSplieTime >= 40L && clipLen >= 80L) {
					return true;
				}
			}
		}
		ToastUtils.showShortToast(ResourceUtil.getString(R.string.again_select_cut_time_too_short));
		return false;
	}
	public void setSlideCallback(EditFragment slideCallback) {
		this.slideCallback = slideCallback;
	}

	public void setSelectedRange(int from, int to) {
		// Both ends are stored, but only the end is passed to the sticker track.
		selectedStart = from;
		selectedEnd = to;
		if(stickerSlideView != null)
			stickerSlideView.setSelectedEnd(selectedEnd);

	}
	
	public void refreshFrameSlide() {
		if (frameSlideView != null)
			frameSlideView.refresh(true);
	}

	public void adjustWidth(int moreWidth) {
		// Each track's width becomes the panel's measured width plus moreWidth; a moreWidth of 0
		// or less also clears clip selection and hides slidePoint.
		frameSlideView.getLayoutParams().width = slidePanel.getMeasuredWidth() + moreWidth;
		if (frameSlideView != null)
			frameSlideView.requestLayout();
		timeSlideView.getLayoutParams().width = slidePanel.getMeasuredWidth() + moreWidth;
		if (timeSlideView != null)
			timeSlideView.requestLayout();

		stickerSlideView.getLayoutParams().width = slidePanel.getMeasuredWidth() + moreWidth;
		if (stickerSlideView != null)
			stickerSlideView.requestLayout();
		
		musicSlideView.getLayoutParams().width = slidePanel.getMeasuredWidth() + moreWidth;
		if (musicSlideView != null)
			musicSlideView.requestLayout();
		
			
		if (slidePoint != null) {
			if (moreWidth <= 0) {
				frameSlideView.getDataController().setSelectedIndex(-1);
				slidePoint.setVisibility(View.INVISIBLE);
			} else
				slidePoint.setVisibility(View.VISIBLE);
		}
	}

	public void cropClip2(int index, long start, long end) {
		// After the crop, transitions at index are rechecked and the player's right time is reset
		// to the new duration.
		EditorController.getInstance().cropClip(index, start, end);
		EditorController.getInstance().checkTransition(index);
		
		PlayerLayoutControler instance = PlayerLayoutControler.getInstance();
		if(instance != null){
			instance.setRightTime((int) instance.getDuration());
		}
		if (editListener != null)
			editListener.onClipCropped(clipInfoMap.get(index));
	}

	public void playFromStart() {
		slideCallback.showLoadingDialog();
	}

	public void resetFrameSlide() {
		// Clears clip selection and trim mode, and redraws the buttons as having no selection,
		// which leaves canCopy true.
		frameSlideView.getDataController().setSelectedIndex(-1);
		frameSlideView.trimMode = false;
		updateActionButtons(false, false);
		frameSlideView.invalidate();
	}
	public boolean canPlay() {
		return slideCallback.isPlayerStarted();
	}

	public void scrollAllTo(int x) {
		// The frame track moves with the panel, while the other tracks each scroll to x
		// themselves.
		if (frameSlideView != null)
			slidePanel.scrollTo(x, 0);
		if (stickerSlideView != null)
			stickerSlideView.scrollTo(x, 0);
		if (timeSlideView != null)
			timeSlideView.scrollTo(x, 0);
		if (musicSlideView != null)
			musicSlideView.scrollTo(x, 0);
	}

	/**
	 * Decides where silence handling continues. If editing is blocked, the loading dialog is
	 * dismissed and nothing else runs. The callback gets nIndex+1 when the cursor is within 40 of
	 * the end or less than 40 would remain, and nIndex when the offset is under 40 or the clip is
	 * shorter than 80, which also dismisses the loading dialog. Otherwise the clip is divided and
	 * SilenceSplitCallback carries the result.
	 */
	public void splitAtSilence(IndexCallback indexCallback, int nIndex) {
		CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-01->");
		if (!checkEditable(true)) {
			CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-wait->");
			LoadingHelper.getInstance().dismiss();
			return;
		}

		int curIndex = getCurrentClipIndex();
		long lSplieTime = getFrameTime(curIndex);
		CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-curIndex->" + nIndex + "-nIndex->" + curIndex);

		long lVideoTime = this.frameSlideView.getDataController().getTotalDuration();
		long curPointTime = this.frameSlideView.getDataController().getCursorTime();
		CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-curPointTime->" + curPointTime + "-lVideoTime->" + lVideoTime + "-lSplieTime->" + lSplieTime + "\n" + "-mClipInfo.get(nIndex).lStartTime->" + clipInfoMap.get(curIndex).lStartTime + "-(mClipInfo.get(nIndex).lEndTime->" + clipInfoMap.get(curIndex).lEndTime);
		if (curPointTime >= lVideoTime - 40L) {
			CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-后面1->");
			indexCallback.onIndexChange(nIndex + 1);
		} else if (lSplieTime < 40L) {
			CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-前面2->");
			indexCallback.onIndexChange(nIndex);
		} else if (clipInfoMap.get(curIndex).lEndTime - clipInfoMap.get(curIndex).lStartTime - lSplieTime < 40L) {
			CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-后面3->");
			indexCallback.onIndexChange(nIndex + 1);
		} else if (clipInfoMap.get(curIndex).lEndTime - clipInfoMap.get(curIndex).lStartTime < 80L) {
			CourseLogger.log("trace02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-前面4->");
			indexCallback.onIndexChange(nIndex);

			LoadingHelper.getInstance().dismiss();
		} else {
			frameSlideView.dataController.getSegments().size();
			frameSlideView.trimMode = true;
			frameSlideView.setViewMode(MODE_FRAME, stickerSlideView.hasSelection());
			frameSlideView.dataController.setSelectedIndex(curIndex);

			EditorController.getInstance().divideClip(curIndex, lSplieTime, new SilenceSplitCallback(this, indexCallback, nIndex));
		}
	}

	/**
	 * Splits whatever the current mode targets; taps within 500 of the previous one are ignored.
	 * label goes to the click statistic: 0 when nothing is split, 1 a clip, 2 audio or music, 3 a
	 * subtitle, 4 a chartlet, 5 a picture-in-picture, 6 a recording. Music mode reports 2 even
	 * when nothing lies under the cursor.
	 */
	final void onSplitClicked() {
		if(System.currentTimeMillis() - lastClickTime < 500) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		String label = "0";

		if (currentMode == MODE_FRAME) {
			if (!checkEditable(true)) {
				return;
			}

			int curIndex = getCurrentClipIndex();

			// lSplieTime is the offset inside the clip, while splitOffset is the cursor time on
			// the whole timeline.
			long lSplieTime = getFrameTime(curIndex);
			long splitOffset = getCurrentTime();
			if (!canSplitAt(curIndex, lSplieTime)) {
				return;
			}

			// The segment count from before the split goes to SplitCallback together with the clip
			// index.
			int count = frameSlideView.dataController.getSegments().size();//分区个数
			// Both the player and the frame track are told to seek to the cursor, and playback
			// pauses before trim mode starts and the clip is divided.
			PlayerLayoutControler.getInstance().needSeek(splitOffset);
			setNeedSeekTime(splitOffset);
			// 停止播放，进入分割模式
			PlayerLayoutControler.getInstance().pause();

			frameSlideView.trimMode = true;
			if(movieFrameListener != null)
				movieFrameListener.onTrackChanged(curIndex);
			frameSlideView.setViewMode(MODE_FRAME, stickerSlideView.hasSelection());
			frameSlideView.dataController.setSelectedIndex(curIndex);

			EditorController.getInstance().divideClip(curIndex, lSplieTime, new SplitCallback(this, count, curIndex));
			if(!MediaApplication.isOverSea())
				StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_cut");
			Logger2.log(" QHStatAgent ", "qhme_video_edit_cut");

			EditStateHolder.hasCutClip = true;

			// With two or more pops open and the top one at level sanji, the pop beneath it is
			// made fully transparent.
			int mPop = EditPopManager.getInstance().getPopStack().size();
			if (mPop >= 2 && EditPopManager.getInstance().getTopPop().getLevelType() == BasePop.LevelType.sanji) {
				LayoutPop mSecondPopView = (LayoutPop) EditPopManager.getInstance().getPopStack().get(mPop - 2);
				mSecondPopView.getView().setAlpha(0f);
			}
			if(slideCallback != null)
				slideCallback.checkClipIndex(curIndex, lSplieTime);

			label = "1";
		} else if (currentMode == MODE_STICKER) {
			StickerObject object = stickerSlideView.getSelectSticker();
			if (object != null) {
				StickerObject newObject = null;
				if (object instanceof BaseAudioBean) {
					// The one-element array is an out parameter: applyAudioAtPlayhead leaves the
					// new piece in slot 0.
					StickerObject[] derived = new StickerObject[1];
					BaseAudioBean bean = (BaseAudioBean) object;
					slideCallback.applyAudioAtPlayhead(bean, derived);
					newObject = derived[0];
					label = object instanceof RecordBean ? "6" : "2";
				} else if (object instanceof PIPVideoSticker) {
					PIPVideoSticker newSticker = slideCallback.splitPipAtPlayhead((PIPVideoSticker) object);
					newObject = newSticker;
					label = "5";
				} else {
					if(object instanceof SubtitleSticker)
						label = "3";
					else if(object instanceof ChartletSticker)
						label = "4";
					BaseSticker newSticker = slideCallback.splitStickerAtPlayhead((BaseSticker) object);
					newObject = newSticker;
				}
				if(editListener != null)
					editListener.onStickerSplit(object, newObject);
			}
		} else if (currentMode == MODE_MUSIC) {
			StickerObject object = musicSlideView.getSplitePosSticker();
			if (object != null && object instanceof BaseAudioBean) {
				// The music track is redrawn only when the split reports success.
				if(slideCallback.applyAudioAtPlayhead((BaseAudioBean) object, null))
					musicSlideView.refreshView(false);
				BaseAudioBean audioBean = (BaseAudioBean) object;
				HashMap<String, String> map = new HashMap<>();
				String name = audioBean.getTitle();
				try {
					// The title is URL-encoded as UTF-8 for the statistic; if encoding throws, the
					// raw title is kept.
					name = URLEncoder.encode(name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				map.put("name",name);
				map.put("id",audioBean.webId);
				if(!MediaApplication.isOverSea())
					StatisticsHelper.onEvent(getContext(),"qhme_video_edit_music_cut", map);
			}

			label = "2";
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("label", label);
		StatisticsHelper.onEvent(getContext(), "qhme_video_edit_split_btn_click", params);
	}
	long lastClickTime = 0;

	private 	View addMusicView,splitView,maskView,emptyView,emptyAddView;

	public void setNeedSeekTime(long needSeekTime) {
		if(frameSlideView != null){
			frameSlideView.setNeedSeekTime(needSeekTime );
		}
	}
	public long getCurrentTime() {
		return frameSlideView.getDataController().getCursorTime();
	}
	/**
	 * Screen height minus the status bar, 53dp and the navigation bar: on a 2340-pixel screen at
	 * density 3 with an 80 status bar and a 130 navigation bar, 2340 - 80 - 159 - 130 = 1971.
	 */
	public static int calcVideoAreaHeight(Context context) {
		int statusBarHeight = DisplayUtil.getStatusBarHeight();
		int topDelta = DensityUtil.dip2px(context, 53);
		int navBarHeight = ScreenUtil.getNavigationBarHeight(context);
		int screenHeight = DisplayUtil.getScreenHeight();
		int videoAreaHeight = screenHeight - statusBarHeight - topDelta - navBarHeight;
		return videoAreaHeight;
	}

	public void setCurrentMode(int mode) {
		// Pops are cleared when the timeline comes back to frame mode; a clip's pop opened in frame
		// mode stays.
		if(mode == MODE_FRAME && currentMode != mode) {
			EditPopManager.getInstance().clear();
		}

		// Only a real change rearranges the tracks: the target track comes to the front, the
		// others are told the mode, slideCallback learns whether it needs refresh (true only for
		// music), and the split button is re-evaluated at the cursor.
		if (currentMode != mode) {
			if (mode == MODE_STICKER) {
				slideCallback.setNeedsRefresh(false);
				stickerSlideView.bringToFront();
				musicSlideView.applySelectState(false, stickerSlideView.hasSelection(), MODE_STICKER);
				frameSlideView.setViewMode(MODE_STICKER, stickerSlideView.hasSelection());
				stickerSlideView.setAxisSelState(true);

			} else if (mode == MODE_FRAME) {
				slideCallback.setNeedsRefresh(false);
				frameSlideView.bringToFront();
				musicSlideView.applySelectState(false, stickerSlideView.hasSelection(), MODE_FRAME);
				stickerSlideView.setAxisSelState(false);
				frameSlideView.setViewMode(MODE_FRAME, stickerSlideView.hasSelection());
			} else if (mode == MODE_MUSIC) {
				slideCallback.setNeedsRefresh(true);
				musicSlideView.bringToFront();
				stickerSlideView.setAxisSelState(false);
				frameSlideView.setViewMode(MODE_MUSIC, stickerSlideView.hasSelection());
				musicSlideView.applySelectState(true, stickerSlideView.hasSelection(), MODE_MUSIC);
			}
			currentMode = mode;
			updateSplitButton(frameSlideView.getDataController().getCursorTime());
		}

		// The slidePoint animation runs on every call; animState keeps it from replaying a state
		// already reached.
		if(currentMode == MODE_MUSIC) {
			startExpandAnim(slidePoint);
		} else {
			startCollapseAnim(slidePoint);
		}
	}

	public int getCurrentMode() {
		return currentMode;
	}
	public void resetSlideState(boolean toFrame) {
		// The timeline is refreshed and music selection cleared; the mode switches to frame only
		// when toFrame is set and the mode differs.
		if (frameSlideView != null) {
			frameSlideView.refreshTimeline();
		}
		if(musicSlideView != null) {
			musicSlideView.applySelectState(false, false, currentMode);
		}

		if(toFrame && currentMode != MODE_FRAME) {
			setCurrentMode(MODE_FRAME);
		}
	}
	public void refreshPlayState() {
		updateSplitButton(frameSlideView.getDataController().getCursorTime());
	}

	/**
	 * Frame mode: enabled when the time is above 0, before the player's duration, and the current
	 * clip is not the last tail clip. Sticker mode: when a sticker lies at the time and no text
	 * input is active. Music mode: when the music track has a piece at the split position.
	 * Disabled icons use alpha 0.3; a detached fragment (null context) skips the alpha change.
	 */
	private void updateSplitButton(long l) {
		if (currentMode == MODE_FRAME) {
			// 当视频播放到最后时候不可编辑
			if(l < PlayerLayoutControler.getInstance().getDuration() && l != 0 && !isLastClipTail()) {
				splitView.setEnabled(true);
				if(getContext() != null)
					splitIconAnim.setAlpha(1f);
			} else {
				splitView.setEnabled(false);
				if(getContext() != null)
					splitIconAnim.setAlpha(0.3f);
			}

		} else if (currentMode == MODE_STICKER) {
			if (stickerSlideView != null) {
				boolean result = slideCallback.isTextInputActive();
				if (stickerSlideView.getStickerAtTime(l) != null && !result) {
					splitView.setEnabled(true);
					if(getContext() != null)
						splitIconAnim.setAlpha(1f);
				} else {
					splitView.setEnabled(false);
					if(getContext() != null)
						splitIconAnim.setAlpha(0.3f);
				}
			}
		} else if (currentMode == MODE_MUSIC) {
			if(musicSlideView != null){
				if(musicSlideView.getSplitePosSticker() != null){
					splitView.setEnabled(true);
					if(getContext() != null)
						splitIconAnim.setAlpha(1f);
				}else{
					splitView.setEnabled(false);
					if(getContext() != null)
						splitIconAnim.setAlpha(0.3f);
				}
			}
		}
	}

	public long getClipStartTime(int clipIndex) {
		// -1 means there is no frame track or data controller.
		return frameSlideView != null && frameSlideView.getDataController() != null ?frameSlideView.getDataController().getClipStartTime(clipIndex):-1;
	}
	public long getCurrentClipStart( ) {
		return frameSlideView != null && frameSlideView.getDataController() != null ?frameSlideView.getDataController().getClipStartTime(frameSlideView.getDataController().getSelectedIndex()):-1;
	}
	public ClipTimeData getClipTimeData() {
		// Maps the cursor into the clip's source file: cursor 7000, clip start 5000 on the
		// timeline and beginTime 1000 give 7000 - 5000 + 1000 = 3000. An index outside the map
		// returns null.
		int clipIndex = getCurrentClipIndex();
		if(clipIndex < 0 || clipIndex >= getClipInfoMap().size()) return null;
		MediaData data = EditorController.getInstance().getClipList().get(clipIndex);
		long time = getCurrentTime();
		long timeStap = time - getClipStartTime(clipIndex) + data.beginTime;
		ClipTimeData timeData = new ClipTimeData();
		timeData.strFilePath = data.path;
		timeData.lTimeDiff = timeStap;
		return timeData;
	}

	public void notifyClipAdjusted(int nIndex) {
		if(slideCallback != null) {
			// setCutTo receives the timeline start of clip nIndex-1 and then the start of clip
			// nIndex, in that order.
			long startTime = frameSlideView.getDataController().getClipStartTime(nIndex);
			long endTime = frameSlideView.getDataController().getClipStartTime(nIndex - 1);
			slideCallback.setCutTo(nIndex, endTime, startTime);

		}
	}

	public void setSlideVisibility(boolean visible) {
		// true makes the time, sticker and music tracks INVISIBLE; false shows them and resets
		// their scrollX to 0.
		timeSlideView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		stickerSlideView.setVisibility(visible?View.INVISIBLE:View.VISIBLE);
		musicSlideView.setVisibility(visible?View.INVISIBLE:View.VISIBLE);
		if(!visible) {
			timeSlideView.setScrollX(0);
			stickerSlideView.setScrollX(0);
			musicSlideView.setScrollX(0);
		}
	}
	public long getVideoDuration() {
		return frameSlideView != null ? frameSlideView.getDataController().getTotalDuration() : 0;
	}
	public void seekTo(long currentTime, boolean seekTo) {
		slideCallback.handleMusicRequest(currentTime, seekTo);
	}
	public void setEditViewsVisible(boolean edit) {
		// edit true hides the buttons, the frame and time tracks and slidePoint, and shows the
		// empty hint instead.
		copyView.setVisibility(edit?View.INVISIBLE:View.VISIBLE);
		deleteView.setVisibility(edit?View.INVISIBLE:View.VISIBLE);
		splitView.setVisibility(edit?View.INVISIBLE:View.VISIBLE);

		frameSlideView.setVisibility(edit?View.INVISIBLE:View.VISIBLE);
		timeSlideView.setVisibility(edit?View.INVISIBLE:View.VISIBLE);

		emptyView.setVisibility(edit?View.VISIBLE:View.GONE);
		slidePoint.setVisibility(edit?View.INVISIBLE:View.VISIBLE);

	}
	public Bitmap getCurrentFrameBitmap() {
		// Without a current position the result is null; the clip's ClipInfo is passed when the
		// map has an entry for the current index, null otherwise.
		if (frameSlideView != null) {
			int curIndex = 0;
			ClipPosition position = frameSlideView.getDataController().getCurrentPosition();
			if (position != null) {
				curIndex = frameSlideView.getDataController().getCurrentIndex();
				if (clipInfoMap.containsKey(curIndex)) {
					return frameSlideView.getClipBitmap(position, clipInfoMap.get(curIndex), false);
				}
				else {
					return frameSlideView.getClipBitmap(position, null, false);
				}
			} else
				return null;
		}
		return null;
	}
	public boolean hasAnySelection() {
		// The music track is asked first; the sticker track only when music has no selection.
		boolean result = musicSlideView != null ? musicSlideView.hasSelection() : false;
		
		if (!result) {
			result = stickerSlideView != null ? stickerSlideView.hasSelection() : false;
		}
		
		return result;
	}
	public Rect getSlideVisibleRect() {
		// The fields set on rect here are replaced by getGlobalVisibleRect on the frame track, so
		// the result is the frame track's visible area in root-view coordinates.
		Rect rect = new Rect();
		slidePanel.getGlobalVisibleRect(rect);
		rect.top += frameSlideView.getTop();
		rect.top += DensityUtil.dip2px(getContext(), 40);
		rect.bottom = rect.top + getContext().getResources().getDimensionPixelSize(R.dimen.axis_big_video);
		rect.left = 0;
		rect.right = NewFrameSlideView.sFrameWidth;

		frameSlideView.getGlobalVisibleRect(rect);
		return rect;
	}
	public void refreshViews() {
		if (stickerSlideView != null)
			stickerSlideView.invalidate();
		if (frameSlideView != null)
			frameSlideView.invalidate();
		if (musicSlideView != null)
			musicSlideView.invalidate();
		updateUndoRedo();
	}

	private void updateUndoRedo() {
		// Reads both flags now; UndoRedoStateTask, posted through ThreadUtils2, applies them to
		// the buttons.
		final boolean enableUndo = EditorController.getInstance().isCanUndo();
		final boolean enableRedo = EditorController.getInstance().isCanRedo();
		ThreadUtils2.post(new UndoRedoStateTask(this, enableUndo, enableRedo));
	}

	public void setMaskVisible(boolean visible) {
		if(maskView != null) {
			maskView.setVisibility(visible ? View.VISIBLE : View.GONE);
			// Each call installs a fresh MaskClickListener on the mask.
			maskView.setOnClickListener(new MaskClickListener(this));
		}

	}

	boolean isMuted;

	public void setMuted(boolean mute) {
		// Repeating the current value does nothing; otherwise the flag is passed on to
		// RecordManager, and clips added afterwards get volume 0 while it is set.
		if(this.isMuted == mute)
			return;

		this.isMuted = mute;
		RecordManager.getInstance().setMuted(isMuted);
	}

	/**
	 * Rebuilds from EditorController's list with justTransition true, so the frame track gets
	 * loadClips; an empty list leaves the map empty and the frame track untouched.
	 */
	public void reloadClipListAndRefresh() {
		clipList = EditorController.getInstance().getClipList();
		clipInfoMap.clear();
		if (clipList.size() > 0) {
			reloadClips(true, false);
		}
	}

	@Override
	public void onEditModeChanged(boolean edit) {
		// Visibility follows currentMode alone: music mode hides the sticker track and shows the
		// music hint.
		if (currentMode == MODE_MUSIC) {
			stickerSlideView.setVisibility(View.GONE);
			musicHintIcon.setVisibility(View.VISIBLE);
			musicHintText.setVisibility(View.VISIBLE);
		} else {
			stickerSlideView.setVisibility(View.VISIBLE);
			musicHintText.setVisibility(View.GONE);
			musicHintIcon.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPreviewModeChanged(boolean reset) {
		// In music mode reset picks the edit text with the icon hidden, otherwise the select-start
		// text with the icon shown; the frame track is told music is on top.
		if (currentMode == MODE_MUSIC) {
			stickerSlideView.setVisibility(View.GONE);
			if (reset) {
				if(musicHintText != null)
					musicHintText.setText(ResourceUtil.getString(R.string.music_edit));
				if(musicHintIcon != null)
					musicHintIcon.setVisibility(View.INVISIBLE);
			} else {
				if(musicHintText != null)
					musicHintText.setText(ResourceUtil.getString(R.string.music_slide_select_start));
				if(musicHintIcon != null)
					musicHintIcon.setVisibility(View.VISIBLE);
			}
			frameSlideView.setTopSelectMusic(true);
		} else {
			musicHintText.setVisibility(View.GONE);
			stickerSlideView.setVisibility(View.VISIBLE);
			musicHintIcon.setVisibility(View.GONE);
			frameSlideView.setTopSelectMusic(false);
		}
	}

	private void startExpandAnim(View view) {
		// Scales slidePoint's height from full to 74/96 around its bottom-right corner over 300
		// and holds the result: a 96-pixel-tall view ends at 74.
		if(animState == 0)
			return;

		if(expandAnim == null) {
			expandAnim = new ScaleAnimation(1f, 1f, 1f, 74f / 96f,
					Animation.RELATIVE_TO_SELF,
					1f,
					Animation.RELATIVE_TO_SELF,
					1f
			);
			expandAnim.setDuration(300);
			expandAnim.setFillAfter(true);
		}

		view.startAnimation(expandAnim);

		animState = 0;
	}

	private void startCollapseAnim(View view) {
		// Reverses the expand, 74/96 back to full height, and is skipped when the last call
		// already collapsed.
		if(animState == 1)
			return;

		if(collapseAnim == null) {
			collapseAnim = new ScaleAnimation(1f, 1f, 74f / 96f, 1f,
					Animation.RELATIVE_TO_SELF,
					1f,
					Animation.RELATIVE_TO_SELF,
					1f
			);
			collapseAnim.setDuration(300);
			collapseAnim.setFillAfter(true);
		}

		view.startAnimation(collapseAnim);

		animState = 1;
	}

	public void sendSelectMessage(int selectedClipIndex) {
		// Selects a clip by index on the data controller and redraws; nothing happens before the
		// frame track exists.
		if(frameSlideView == null) return;
		frameSlideView.getDataController().selectClip(selectedClipIndex);
		frameSlideView.invalidate();
	}

	public void finishTrimRequest() {
		if(frameSlideView == null) return;
		frameSlideView.applyTrim(true);
	}

	public void selectFirstClip() {
		if(frameSlideView == null) return;
		frameSlideView.selectFirstClip();
	}


	public void setKeyFrameMode(boolean flag) {
		// Key-frame mode hides copy, delete, redo and undo; leaving it shows them again.
		if(stickerSlideView == null)
			return;
		stickerSlideView.setKeyFrameMode(flag);
		copyView.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
		deleteView.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
		redoView.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
		undoView.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * A drag on the sticker track ended (NewStickerSlideView): after a handle drag (trimmed) the
	 * sticker keeps its place, after a move it came from startTimeBeforeDrag; either way the change
	 * is reported (an undo step) and the tracks redrawn.
	 */
	public void onStickerDragEnd(boolean trimmed, StickerObject sticker, long startTimeBeforeDrag) {
		if (sticker == null) {
			return;
		}
		notifyStickerChanged(false, sticker, trimmed ? sticker.getStartTime() : startTimeBeforeDrag);
		refreshViews();
	}

	/** The touch on the sticker track ended: the split button follows the playhead again. */
	public void onTouchFinished() {
		if (frameSlideView != null) {
			refreshPlayState();
		}
	}

	/** The "+" at the end of the clip track: the media picker opens to add clips. */
	public void onAddClip() {
		if (slideCallback != null) {
			slideCallback.showAddResource();
		}
	}

	public void notifyPlayTime(long startTime) {
		if(slideCallback == null)
			return;
		slideCallback.setSelectedKeyFrameTime(startTime);
	}

	/** The current sticker's key frames changed: its item on the sticker track is drawn again. */
	public void refreshKeyFrames() {
		// Needs the sticker track, the callback and a current sticker on it; otherwise nothing is
		// redrawn.
		if (stickerSlideView != null && slideCallback != null && slideCallback.currentSticker != null) {
			stickerSlideView.refreshStickers(slideCallback.currentSticker);
		}
	}

	public boolean isKeyFrameMode() {
		if(stickerSlideView == null)
			return false;
		return stickerSlideView.getKeyFrameMode();
	}

	public void addTailClip() {
		// 统计
		if(getContext() != null && !MediaApplication.isOverSea())
			StatisticsHelper.onEvent(getContext(), "qhme_tail_add");
		if (slideCallback != null) {
			slideCallback.onPreviewReset();
		}
	}
	public boolean isLastClipTail() {
		// True when the current clip is the last one in the controller's list and its mediaStyle
		// is tail.
		return getCurrentClipIndex() == EditorController.getInstance().getClipList().size() -1
				&& EditorController.getInstance().getClipList().get(getCurrentClipIndex()).mediaStyle == MediaStyle.tail;
	}

	/**
	 * First layout of the timeline: once the scroll panel is measured, the frame track gets its
	 * frame loader and the visible width that centres the cursor, the project's clips are laid
	 * out on it, and its stickers and music (a reopened draft's) on the sticker and music tracks.
	 */
	static class SlideLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
		final SlideController fragment;

		SlideLayoutListener(SlideController fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onGlobalLayout() {
			// The listener removes itself on the first call, so this setup runs once per view.
			fragment.slidePanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			if (fragment.frameSlideView == null) {
				return;
			}
			fragment.frameSlideView.DisplayDimensesInit(fragment.getContext());
			// The viewport width comes from the panel's measured width, which exists only after
			// layout; the clip load that follows depends on it.
			fragment.frameSlideView.getDataController().setViewportWidth(fragment.slidePanel.getMeasuredWidth());
			fragment.reloadClipListAndRefresh();
			fragment.stickerSlideView.refreshStickers(null);
			fragment.musicSlideView.reloadAudioList(null);
			fragment.frameSlideView.updateContentWidth();
			fragment.frameSlideView.invalidate();
		}
	}
}
