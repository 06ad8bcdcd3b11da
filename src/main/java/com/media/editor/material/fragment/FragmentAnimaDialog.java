/*
 * Lets the user pick an entrance animation and its duration for one sticker, either a
 * picture-in-picture video or a subtitle, by editing the sticker's clip_anmia_* fields. The host
 * must call loadInAnima, and setSubtitleView if used, before the view is created. The animation
 * list, its runnables and the seek bar all read the sticker and runnable fields at that point.
 * onViewCreated builds two horizontal lists and a duration seek bar, then recoverData restores the
 * saved choice from the originBean snapshot. Seek progress goes through progressToStr into
 * animaTime, animaFrame and animaTimeStr, which applyAnimaFrame writes to the sticker and turns
 * into endTime, where onTimeChanged pauses the preview.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.AnimaSet;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.MaterialAdapter;
import com.media.editor.material.bean.MaterialAnimationBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.widget.SeekBarLayoutView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FragmentAnimaDialog  extends BaseEditFragment  implements TimeListener {
	public final static String TAG9 = "FragmentAnimaDialog";
	/**
	 * Shared instance handed out by newInstance; dealDestroy resets it to null so the next call
	 * builds a fresh fragment.
	 */
	private static FragmentAnimaDialog sInstance;
	private static final String DATA_KEY = "data_";
	private RecyclerView rvIn, rvOut;
	ArrayList<MaterialAnimationBean> inAnimaList,outAnimaList;//出入动画选择列表
	MaterialAdapter inAdapter,outAdapter;//出入动画选择适配器
	SeekBarLayoutView seekBar;
	long animaStartTime,endTime ;
	private int selectedIndex;
	private float minTime, maxTime;
	private TitleBarHolder titleBar;
	SubtitleView subtitleView;
	BaseSticker sticker;
	EditFragment callback;
	private SubtitleView.BaseChildView childView;
	private FragmentAnimaDialog.AnimaData originBean,curBean;
	/**
	 * Seek bar resolution: progress 0..1000 maps linearly onto minTime..maxTime seconds.
	 */
	private final float progressMax = 1000;
	/**
	 * Set by showSubtitle so the rotate gesture is simulated at most once per instance.
	 */
	boolean released = false;
	/**
	 * Maps a stored animation type code (clip_anmia_time_type) to its position in inAnimaList.
	 * Positions shift because the enlarge entry exists only for subtitle stickers: for a subtitle,
	 * type 2 sits at position 3, for a picture-in-picture sticker at 2.
	 */
	private Map<Integer, Integer> indexMap = new TreeMap<>();
	/**
	 * Filled by initPipRunnables or initSubtitleRunnables from loadInAnima. initAnimaList copies
	 * their current values into the list beans, so the beans get null if loadInAnima has not run
	 * yet.
	 */
	private Runnable runNone,runFade,runSlide,runPop,runSpin,runEnlarge;
	private AnimaSet endAnimaSet,startAnimaSet;

	/**
	 * Last duration chosen on the seek bar, in seconds; written by progressToStr and copied to the
	 * sticker by applyAnimaFrame.
	 */
	private float animaTime;
	private String animaTimeStr;
	private DecimalFormat formatter = new DecimalFormat("0.0");
	/**
	 * Duration in frames at 25 per second, truncated toward zero.
	 */
	int animaFrame;
	/**
	 * restartDelayed and dealDestroy remove every pending callback and message on this handler.
	 */
	private Handler handler = new Handler();
	boolean playing = false;

	public FragmentAnimaDialog setCallback(EditFragment callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * If an instance already exists, it is returned with attached set to false and the new backean
	 * is ignored. Only the call that creates the instance stores the callbacks in the arguments
	 * bundle under DATA_KEY.
	 */
	public static FragmentAnimaDialog newInstance(AnimaBackean backean){
		if (sInstance == null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(DATA_KEY, backean);
			sInstance = new FragmentAnimaDialog();
			sInstance.setArguments(bundle);
			sInstance.attached = true;
		}else {
			sInstance.attached = false;
		}
		return sInstance;
	}

	/**
	 * Sets the sticker, picks the runnable set matching its type and snapshots every clip_anmia_*
	 * value into originBean, which recoverData reads back. Subtitles also keep their current start
	 * and end AnimaSet for confirm. Other sticker types leave the runnables unset.
	 */
	public void loadInAnima(BaseSticker s){
		sticker = s;
		if (sticker instanceof PIPVideoSticker) {
			initPipRunnables();
		} else if (sticker instanceof SubtitleSticker) {
			startAnimaSet = sticker.getStartSubtitleAnimaSet();
			endAnimaSet = sticker.getEndSubtitleAnimaSet();
			initSubtitleRunnables();
		}
		animaStartTime = s.getStartTime();
		originBean = new AnimaData();
		originBean.timeStr = s.clip_anmia_time_str;
		originBean.timeType = s.clip_anmia_time_type;
		originBean.time = s.clip_anmia_time;
		originBean.frame = s.clip_anmia_frame;
		originBean.moveScaleHave = s.clip_move_scale_have;
		originBean.startAnima = s.clip_anmia_start;
		originBean.endAnima = s.clip_anmia_end;
		originBean.alphaFrame = s.clip_anmia_alpha_frame;
		originBean.rotateFrame = s.clip_anmia_rotate_frame;
	}

	/**
	 * Takes the same field snapshot as loadInAnima, but into curBean, without touching runnables,
	 * anima sets or animaStartTime.
	 */
	public void loadOutAnima(BaseSticker s){
		sticker = s;
		curBean = new AnimaData();
		curBean.timeStr = s.clip_anmia_time_str;
		curBean.timeType = s.clip_anmia_time_type;
		curBean.time = s.clip_anmia_time;
		curBean.frame = s.clip_anmia_frame;
		curBean.moveScaleHave = s.clip_move_scale_have;
		curBean.startAnima = s.clip_anmia_start;
		curBean.endAnima = s.clip_anmia_end;
		curBean.alphaFrame = s.clip_anmia_alpha_frame;
		curBean.rotateFrame = s.clip_anmia_rotate_frame;
	}

	/**
	 * Needs sticker set first, since the alpha branch depends on its type. A picture-in-picture
	 * sticker leaves the current child view at alpha 0; a subtitle ends at alpha 1. childView is
	 * kept so onViewCreated can turn off its control actions and onDestroy can restore them.
	 */
	public void setSubtitleView(SubtitleView subtitleView){
		this.subtitleView = subtitleView;
		if (this.subtitleView != null) {
			childView = this.subtitleView.getCurImageView();
			SubtitleView.BaseChildView baseChildView = subtitleView.getCurBaseChildView();
			if (subtitleView != null && baseChildView != null) {
				if (sticker instanceof PIPVideoSticker) {
					baseChildView.setAlpha(0.0f);
				} else if (sticker instanceof SubtitleSticker) {
					baseChildView.setAlpha(0f);
					baseChildView.setAlpha(1f);
					AnimaManager.getInstance();
				}
			}
		}
	}

	/**
	 * These two only store and return selectedIndex.
	 */
	@Override
	public void setHeight(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getHeight() {
		return selectedIndex;
	}

	/**
	 * Calls dealStartPause, reads the callbacks, then builds the lists before the recyclers, since
	 * initRecyclers hands inAnimaList and outAnimaList to the adapters. Recyclers come before the
	 * seek bar, because initSeekBar ends in recoverData, which notifies inAdapter. With no
	 * activity attached, nothing after the dealStartPause call runs.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		PlayerLayoutControler.getInstance().dealStartPause();
		if(getActivity() == null)
			return;
		animaBackean = (AnimaBackean) getArguments().getSerializable(DATA_KEY);

		initAnimaList();
		rvIn = view.findViewById(R.id.rvIn);
		rvOut = view.findViewById(R.id.rvOut);
		seekBar = view.findViewById(R.id.seek_layout);
		titleBar = new TitleBarHolder(view);
		titleBar.setTitle(ResourceUtil.getString(R.string.animation));

		initRecyclers();
		initSeekBar();
		titleBar.getCancelButton().setOnClickListener(new AnimaCancelClick(this));
		titleBar.getConfirmButton().setOnClickListener(new AnimaConfirmClick(this));

		// Disables the child view's on-screen controls while the dialog is open; onDestroy turns
		// them back on.
		if (subtitleView != null) {
			subtitleView.setControlActionFor(childView, false);
		}
	}

	AnimaBackean animaBackean;

	/**
	 * Carries the host's callbacks through the arguments bundle; cancel uses the frame listener
	 * and the cancel runnable.
	 */
	public static class AnimaBackean implements Serializable {
		private Runnable cancelRunnable ;
		private FrameSlideListener setPlayerChange;
		Runnable confirmRunnable;

		public AnimaBackean(FrameSlideListener setPlayerChange,Runnable cancelRunnable,Runnable confirmRunnable) {
			this.setPlayerChange = setPlayerChange;
			this.cancelRunnable = cancelRunnable;
			this.confirmRunnable = confirmRunnable;
		}

		public FrameSlideListener getSetPlayerChange() {
			return setPlayerChange;
		}

		public Runnable getCancelRunnable() {
			return cancelRunnable;
		}

		public Runnable getConfirmRunnable() {
			return confirmRunnable;
		}
	}

	/**
	 * Writes the originBean snapshot back onto the sticker and, for subtitles, the saved start and
	 * end AnimaSet. It then runs cancel before dismissing and clearing the host's
	 * animaDialogShowing flag.
	 */
	public void confirm() {
		sticker.clip_anmia_time_str = originBean.timeStr;
		sticker.clip_anmia_time_type = originBean.timeType;
		sticker.clip_anmia_time = originBean.time;
		sticker.clip_anmia_frame = originBean.frame;
		sticker.clip_move_scale_have = originBean.moveScaleHave;
		sticker.clip_anmia_start = originBean.startAnima;
		sticker.clip_anmia_end = originBean.endAnima;
		sticker.clip_anmia_alpha_frame = originBean.alphaFrame;
		sticker.clip_anmia_rotate_frame = originBean.rotateFrame;

		if(sticker instanceof  SubtitleSticker) {
			sticker.setSubtitleAnima(startAnimaSet,endAnimaSet);
		}
		cancel();
		dismiss();
		if(callback != null)
			callback.animaDialogShowing = false;
	}
	/**
	 * Notifies the frame listener with null, calls dealStartPause and runs the host's cancel
	 * runnable when one was given. animaBackean is set only in onViewCreated, so this needs the
	 * view to have been created.
	 */
	final void cancel(){
		animaBackean.getSetPlayerChange().onFrameChanged(null);

		PlayerLayoutControler.getInstance().dealStartPause();
		if(animaBackean.cancelRunnable != null)
			animaBackean.cancelRunnable.run();
	}
	/**
	 * simulateRotateGesture runs at most once; later calls do nothing.
	 */
	final void showSubtitle() {
		if(!released) {
			released = true;
			subtitleView.simulateRotateGesture();
		}
	}

	/**
	 * Builds the entrance list in display order: none, fade, enlarge (subtitles only), slide, pop,
	 * spin. Each entry's type code goes into indexMap. None must stay at position 0, because
	 * recoverData and onAnimaSelected disable the seek bar when position 0 is selected. The exit
	 * list has five fixed entries with no runnable.
	 */
	private void initAnimaList(){
		inAnimaList = new ArrayList<>();
		MaterialAnimationBean bean =new MaterialAnimationBean();
		bean.setName(ResourceUtil.getString(R.string.none));
		bean.setResId(R.drawable.videoedit_common_none);
		inAnimaList.add(bean);
		bean.setRun(runNone);
		indexMap.put(0,0);

		MaterialAnimationBean bean3 =new MaterialAnimationBean();
		bean3.setName(ResourceUtil.getString(R.string.motion_fade));
		bean3.setResId(R.drawable.videoedit_function_motion_fade);
		inAnimaList.add(bean3);
		bean3.setRun(runFade);
		indexMap.put(1,1);
		// Next free position after none and fade; it moves up by one when enlarge is inserted.
		int start = 2;
		if (sticker instanceof SubtitleSticker) {
			//字幕贴纸才有这个
			MaterialAnimationBean bean4 =new MaterialAnimationBean();
			bean4.setName(ResourceUtil.getString(R.string.motion_enlarge));
			bean4.setResId(R.drawable.videoedit_function_motion_enlarge);
			inAnimaList.add(bean4);
			bean4.setRun(runEnlarge);
			indexMap.put(5,2);
			start++;
		}

		MaterialAnimationBean bean2 =new MaterialAnimationBean();
		bean2.setName(ResourceUtil.getString(R.string.motion_slide));
		bean2.setResId(R.drawable.videoedit_function_motion_slide);
		inAnimaList.add(bean2);
		bean2.setRun(runSlide);
		// Example: for a subtitle, start is 3 here, so slide, pop and spin get positions 3, 4 and
		// 5; for a picture-in-picture sticker they get 2, 3 and 4.
		indexMap.put(2,start++);

		MaterialAnimationBean bean5 =new MaterialAnimationBean();
		bean5.setName(ResourceUtil.getString(R.string.motion_pop));
		bean5.setResId(R.drawable.videoedit_function_motion_pop);
		inAnimaList.add(bean5);
		bean5.setRun(runPop);
		indexMap.put(3,start++);

		MaterialAnimationBean bean6 =new MaterialAnimationBean();
		bean6.setName(ResourceUtil.getString(R.string.motion_spin));
		bean6.setResId(R.drawable.videoedit_function_motion_spin);
		inAnimaList.add(bean6);
		bean6.setRun(runSpin);
		indexMap.put(4,start++);

		// 出场动画
		outAnimaList = new ArrayList<>();
		MaterialAnimationBean beanOut1 =new MaterialAnimationBean();
		beanOut1.setName("正常");
		beanOut1.setResId(R.drawable.beauty_icon0);
		outAnimaList.add(beanOut1);
		MaterialAnimationBean beanOut2 =new MaterialAnimationBean();
		beanOut2.setName("淡出");
		beanOut2.setResId(R.drawable.beauty_icon0);
		outAnimaList.add(beanOut2);

		MaterialAnimationBean beanOut3 =new MaterialAnimationBean();
		beanOut3.setName("浮出");
		beanOut3.setResId(R.drawable.beauty_icon0);
		outAnimaList.add(beanOut3);

		MaterialAnimationBean beanOut4 =new MaterialAnimationBean();
		beanOut4.setName("劈裂");
		beanOut4.setResId(R.drawable.beauty_icon0);
		outAnimaList.add(beanOut4);

		MaterialAnimationBean beanOut5 =new MaterialAnimationBean();
		beanOut5.setName("擦除");
		beanOut5.setResId(R.drawable.beauty_icon0);
		outAnimaList.add(beanOut5);
	}

	/**
	 * Each list gets its own layout manager, because a RecyclerView layout manager can be attached
	 * to only one RecyclerView.
	 */
	private void initRecyclers(){
		RecyclerViewNoBugLinearLayoutManager mLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvIn.setLayoutManager(mLinearLayoutManager);
		// 设置adapter
		inAdapter = new MaterialAdapter( inAnimaList);
		rvIn.setAdapter(inAdapter);
		inAdapter.setOnItemClickListener(new AnimaItemClickListener(this));

		RecyclerViewNoBugLinearLayoutManager mLinearLayoutManager1 = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
		mLinearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvOut.setLayoutManager(mLinearLayoutManager1);
		// 设置adapter
		outAdapter = new MaterialAdapter( outAnimaList);
		rvOut.setAdapter(outAdapter);
		outAdapter.setOnItemClickListener(new AnimaOutItemClickListener(this));
	}

	void clearSelection(ArrayList<MaterialAnimationBean> list) {
		if (list != null) {
			for (MaterialAnimationBean bean : list) {
				bean.setSelected(false);
			}
		}
	}

	/**
	 * Clears every flag in the given list and disables the seek bar if the first entry of
	 * inAnimaList is then marked selected. It then redraws the given adapter. clearSelection skips
	 * a null list.
	 */
	public void onAnimaSelected(ArrayList<MaterialAnimationBean> list, MaterialAdapter adapter) {
		clearSelection(list);
		try {//我们约定，第一个都是none,当选中以后，seekBar置为不可滑动状态
			if(inAnimaList.get(0).isSelected()){//是不是空
				seekBar.setSeekBarEnable(false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Without a sticker the seek bar keeps its layout defaults and recoverData does not run.
	 */
	private void initSeekBar(){

		if(sticker == null)
			return;

		if(seekBar!=null)
			seekBar.setSeekBarLeftTv("0.2s");
		minTime = 0.2f;
		// The upper limit is half the sticker's length, capped at 3000 ms and kept in seconds. A
		// 4000 ms sticker gives 2.0 s; a 10000 ms sticker gives 3.0 s.
		long duration = sticker.getEndTime() - sticker.getStartTime();
		duration = duration/2;
		duration = duration>3000?3000:duration;
		maxTime =  (float)duration/1000.0f;//相对时间
		DecimalFormat df = new DecimalFormat("0.0");
		String aSeekBarRightTv =  df.format(maxTime);
		seekBar.setSeekBarRightTv(aSeekBarRightTv + "s");

		seekBar.setSeekBarMax((int) progressMax);
		seekBar.setSignType(SeekBarLayoutView.SIGN_TYPE_TIME);
		seekBar.setSeekProcessTransformToShowStr(new SeekProgressFormatter(this));

		// Must run after maxTime is set, since it maps the saved duration onto the seek bar range.
		recoverData();
	}


	/**
	 * 回显数据
	 */
	private void recoverData() {
		CourseLogger.log("wjw02","FragmentAnimaDialog-recoverData-origiBean.clip_anmia_time->"+originBean.time);
		// A negative saved time means no animation: the bar sits mid-way at 500, is disabled, and
		// the none entry is selected.
		if(originBean.time < 0) {//什么动画也没有
			seekBar.setSeekBarProgress( seekBar.getSeekBarMax()/2);
			seekBar.setSeekBarEnable(false);
			MaterialAnimationBean bean = inAnimaList.get(0);
			clearSelection(inAnimaList);
			bean.setSelected(true);
			try {//我们约定，第一个都是none,当选中以后，seekBar置为不可滑动状态
				if (inAnimaList.get(0).isSelected()) {//是不是空
					seekBar.setSeekBarEnable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			inAdapter.notifyDataSetChanged();
		} else {
			// A saved duration above the current limit pins the bar to its end; progressToStr then
			// re-derives animaTime as maxTime.
			if (originBean.time > maxTime) {
				seekBar.setSeekBarProgress( (int)progressMax);
				progressToStr(seekBar.getSeekBarProgress());
			}else {
				// Inverse of progressToStr: with minTime 0.2, maxTime 2.0 and a saved 1.1 s, (1.1
				// - 0.2) / 1.8 * 1000 gives progress 500.
				float curValue = (originBean.time -  minTime) / ((maxTime -  minTime)) * progressMax;
				seekBar.setSeekBarProgress((int) curValue);
				progressToStr(seekBar.getSeekBarProgress());
			}
			// Type codes are checked against list size before mapping, so a picture-in-picture
			// sticker accepts codes 0..4 and a subtitle 0..5.
			if(originBean.timeType > inAnimaList.size()-1 || originBean.timeType < 0)
				return;
			int typeIndex = 0;
			// A code missing from indexMap makes unboxing the null throw; the catch leaves
			// typeIndex at 0, so none gets selected.
			try {
				typeIndex = indexMap.get(originBean.timeType);
			}catch (Exception e){
				e.printStackTrace();
			}
			if(typeIndex> inAnimaList.size()-1 || typeIndex < 0)
				return;
			MaterialAnimationBean bean = inAnimaList.get(typeIndex);
			clearSelection(inAnimaList);
			bean.setSelected(true);
			try {//我们约定，第一个都是none,当选中以后，seekBar置为不可滑动状态
				if(inAnimaList.get(0).isSelected()){//是不是空
					seekBar.setSeekBarEnable(false);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			inAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps a progress value to seconds and stores it as animaTime, animaFrame and animaTimeStr.
	 * With minTime 0.2 and maxTime 2.0, progress 500 gives 1.1 s, 27 frames and "1.1s". Values
	 * below minTime are raised to minTime.
	 */
	public String progressToStr(int progress) {
		// 进度映射到时间
		float curValue = progress / progressMax * (maxTime -  minTime) +  minTime;
		//最大干掉1000
		if(curValue>1000)
			curValue = 1000;
		if(curValue < minTime)
			curValue = minTime;
		animaTime = curValue;
		animaFrame = (int) (25.0f*curValue);
		animaTimeStr =  formatter.format(curValue) + "s";
		CourseLogger.log("wjw02","FragmentAnimaDialog-progressToStr-curValue->"+curValue);
		return animaTimeStr;
	}

	/**
	 * Writes the last progressToStr result onto the sticker and sets endTime in milliseconds.
	 * Start 3000 ms with 1.1 s gives endTime 4100, where onTimeChanged pauses playback.
	 */
	final void applyAnimaFrame() {
		sticker.clip_anmia_time_str =  animaTimeStr;
		sticker.clip_anmia_frame = animaFrame;
		sticker.clip_anmia_time = animaTime;
		CourseLogger.log("wjw02","FragmentAnimaDialog-setAnimaFrame-clip_anmia_time->"+animaTime);
		endTime = (long) (animaStartTime + animaTime*1000);
	}

	/**
	 * Snapshot of a sticker's animation fields, taken by loadInAnima and loadOutAnima; confirm
	 * writes the originBean copy back.
	 */
	class AnimaData {
		/**
		 * 动画标签，备份使用
		 */
		public String timeStr;
		/**
		 * 动画，备份使用
		 */
		public int timeType = 0;
		/**
		 * 动画时长，备份使用
		 */
		public float time ;
		//动画帧数
		public int frame;
		public int alphaFrame;
		public int rotateFrame;

		/**
		 * 是否有位移和缩放动画，备份个变量使用
		 */
		public boolean moveScaleHave = false;
		/**
		 * 入动画开始，备份个变量使用
		 */
		public float[] startAnima = null;
		/**
		 * 入动画结束，备份个变量使用
		 */
		public float[] endAnima = null;
	}

	/**
	 * Drops every pending message first, so rapid calls leave one BeginPlayRunnable, posted 500 ms
	 * after the last call.
	 */
	final void restartDelayed() {
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new BeginPlayRunnable(this),500);
	}

	/**
	 * 初始化字幕所有动画
	 */
	private void initSubtitleRunnables() {
		// Only this set assigns runEnlarge; initAnimaList lists the enlarge entry only for
		// subtitle stickers.
		runNone = new ResetAnimaRunnable(this);
		runFade = new ApplyAlphaAnimaRunnable(this);
		runSlide = new ApplyScaleAnimaRunnable(this);
		runPop = new AnimaDialogApplyTask(this);
		runSpin = new AnimaDialogRunnable(this);
		runEnlarge = new AnimaDialogApplyRunnable(this);
	}

	/**
	 * 初始化画中画所有动画
	 */
	private void initPipRunnables() {
		// runEnlarge stays unset here; the enlarge entry is not listed for picture-in-picture
		// stickers.
		runNone = new AnimaResetTask(this);
		runFade = new AnimaDialogApplyTask2(this);
		runSlide = new ApplyAnimaRunnable(this);
		runPop = new AnimaPopRunnable(this);
		runSpin = new AnimaDialogApplyTask3(this);
	}


	@Override
	public void onTimeChanged(long time) {
		CourseLogger.log("wjw02","FragmentAnimaDialog-onChange-lCurTime->"+time);
		// A time of -1000 is ignored while playing is true. Otherwise, any time before
		// animaStartTime, or at or after endTime, clears playing and calls dealStartPause.
		if (time == -1000 && playing) {
			CourseLogger.log("wjw02","FragmentAnimaDialog-onChange-2-lCurTime->"+time);

		} else if (time < animaStartTime || time >= endTime) {
			CourseLogger.log("wjw02","FragmentAnimaDialog-onChange-stop->");
			playing = false;
			PlayerLayoutControler.getInstance().dealStartPause();

		}
	}

	@Override
	public void onDestroy() {
		// dealDestroy runs before super.onDestroy; afterwards the child view's controls are
		// re-enabled.
		dealDestroy();
		super.onDestroy();
		if (subtitleView != null) {
			subtitleView.setControlActionFor(childView, true);
		}
	}

	private void dealDestroy() {
		CourseLogger.log("wjw02","FragmentAnimaDialog-dealDestroy-01->");
		handler.removeCallbacksAndMessages(null);

		// Lets newInstance create a new fragment on its next call.
		sInstance = null;

		PlayerLayoutControler.getInstance().dealStartPause();
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_animation_layout;
	}

}
