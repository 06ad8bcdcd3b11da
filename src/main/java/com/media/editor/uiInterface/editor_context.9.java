package com.media.editor.uiInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import com.media.editor.MediaApplication;
import com.media.editor.Course.CourseLogger;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.view.CoverSelectView;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.qme.util.Asserts;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.QhVideoMaker;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhSticker;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.qihoo.vue.internal.data.Group;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class editor_context implements TimelineEditor,
		IEditorControl, IFrameControl, IPlayerControl, ISettingControl,
		IStickersControl {
	static String logTag;

	public boolean enabled;
	private List<QhAss> assList;
	private StickerList chartletStickerList;
	private QhVideoMaker videoMaker;
	QhVideoEditor videoEditor;
	private Map<Integer, BaseSticker> stickerMap;
	QhTransitionClip transitionClip;
	private int idCounter;
	private String projectName;
	private List<BaseAudioBean> audioList;
	private List<PIPVideoSticker> pipStickers;
	private AssListener assListener;
	private int counter = 0;
	private StickerList subtitleStickerList;
	Handler handler2;
	private TemplateData templateData;
	List<MediaData> mediaList;
	/**
	 * This holds only while counter stays below 2.
	 */
	public boolean isReady() {
		return counter < 2;

	}

	/**
	 * Every call must pass ThreadCheck first, before any list is handed out or lazily created. A
	 * null class yields null, and an unrecognised class throws. An audio subclass other than the
	 * three listed falls through and yields null.
	 */
	public List getListForClass(Class c) {
		ThreadCheck.checkThread();
		if (c == null) {
			return null;
		}
		boolean isError = false;
		if (c.equals(MediaData.class)) {
			return mediaList;
		} else if (BaseAudioBean.class.isAssignableFrom(c)) {
			// other audio types have no list and yield null
			if (c.equals(SoundBean.class)) {
				return audioList;
			} else if (c.equals(RecordBean.class)) {
				return audioList;
			} else if (c.equals(MusicBean.class)) {
				return audioList;
			}
		} else if (BaseSticker.class.isAssignableFrom(c)) {
			// Picture and video PIP stickers share the same pipStickers list.
			if (c.equals(PIPPICSticker.class)) {
				return pipStickers;
			} else if (c.equals(PIPVideoSticker.class)) {
				return pipStickers;
			} else if (c.equals(SubtitleSticker.class)) {
				// Subtitle and chartlet lists are built lazily over the shared stickerMap, with 0
				// and 1 as the argument that tells the two views apart.
				if (subtitleStickerList == null) {
					subtitleStickerList = new StickerList(stickerMap,
							0);
				}
				Asserts.isTrue(subtitleStickerList.size() == stickerMap.size(),
						"以后都要通过该list进行增删改查");
				return subtitleStickerList;
			} else if (c.equals(ChartletSticker.class)) {
				if (chartletStickerList == null) {
					chartletStickerList = new StickerList(stickerMap,
							1);
				}
				Asserts.isTrue(chartletStickerList.size()==chartletStickerList.size(),
						"以后都要通过该list进行增删改查");
				return chartletStickerList;
			} else {
				isError = true;
			}
		}
		else if(c.equals(QEMediaCredit.class))
		{
			if (mediaCredits == null)
			{
				mediaCredits = new ArrayList<>();

			}
			return mediaCredits;
		}
		else if(c.equals(QEWaterMark.class))
		{
			// The watermark list is created once and seeded with the current waterMark field.
			// Later changes to that field do not reach the list.
			if (waterMarks == null)
			{
				waterMarks = new ArrayList<>();
				waterMarks.add(waterMark);
			}
			return waterMarks;
		}
		else {
			isError = true;
		}

		if (isError) {
			throw new RuntimeException("未知对象类型: " + c.getName());
		}
		return null;
	}

	public String getProjectName() {
		return projectName;
	}

	QEMediaCredit mediaCredit;
	private ArrayList<QEMediaCredit> mediaCredits;
	private ArrayList<QEWaterMark> waterMarks;
	private QEWaterMark waterMark;
	public TemplateData getTemplate() {
		return templateData;
	}

	public boolean isInPlaybackState() {
		// Only idCounter values 2, 3 and 4 count as playback.
		return this.idCounter == 2 || this.idCounter == 3
				|| this.idCounter == 4;
	}

	/**
	 * Sorts ascending by beginTime. Both arguments are cast to QhEffectFilter, so any other
	 * element type throws ClassCastException.
	 */
	public static class BeginTimeComparator implements Comparator {
		/**
		 * 按照filter的开始时间排序
		 */
		@Override
		public int compare(Object e1, Object e2) {
			{
				return compareBeginTime((QhEffectFilter)e1, (QhEffectFilter)e2);
			}
		}

		public int compareBeginTime(QhEffectFilter arg0, QhEffectFilter arg1) {
			if (arg0.beginTime < arg1.beginTime) {
				return -1;
			}
			if (arg0.beginTime > arg1.beginTime) {
				return 1;
			}
			return 0;
		}
	}

	public class NamedTime {
		String name = "";
		long time = 0L;

		public NamedTime(String name, long time) {
			this.name = name;
			this.time = time;
		}
	}

	/**
	 * The old entries are dropped and each new one is copied before the listener is told, passing
	 * true.
	 */
	public void updateAssList(Group<QhAss> mAssListUpdate) {
		assList.clear();
		for (int i = 0; i < mAssListUpdate.size(); i++) {
			QhAss ass = new QhAss(mAssListUpdate.get(i));
			assList.add(ass);
		}
		assListener.onAssListUpdated(assList, true);
	}


	/**
	 * Start of clip idx on the timeline. Each earlier clip adds its valid duration, less its
	 * transition overlap when it has a start transition other than qh_transtion_end. For example,
	 * clips of 5000 and 4000 with a 500 overlap on the first give 8500 for idx 2. An idx beyond
	 * the list is clamped to its size.
	 */
	public long getDurationBefore(int idx) {
		long result = 0;
		for (int i = 0; i < Math.min(idx, mediaList.size()); i++) {
			MediaData clip = mediaList.get(i);
			result += clip.getVaildDuration();
			if(clip.mStartTransition!=QhTransition.qh_transtion_end&&clip.mFrametransition>0)
			{
				result-=clip.mFrametransition;
			}
		}

		return result;
	}

	/**
	 * Both ends of the range are inclusive, so a time exactly on a boundary matches the earlier
	 * clip. The walk subtracts overlaps the same way getDurationBefore does, so the two must
	 * change together. Returns null past the end or when the list is empty.
	 */
	public ClipTimeData findClipTimeData(long time) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration) {
				ClipTimeData clipData = new ClipTimeData();
				clipData.strFilePath = data.path;
				// This is the position inside the source file. For example, with beginTime 1000,
				// time 9000 and a clip start of 8500, it gives 1500.
				clipData.lTimeDiff = data.beginTime + time
						- getDurationBefore(i);
				return clipData;
			}
			duration += data.getVaildDuration();
			if(data.mStartTransition!=QhTransition.qh_transtion_end&&data.mFrametransition>0)
			{
				duration-=data.mFrametransition;
			}
		}
		return null;
	}

	public ClipsTimeData findClipsTimeData(long time) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration) {
				ClipsTimeData clipData = new ClipsTimeData();
				clipData.strFilePath = data.path;
				clipData.lTimeDiff = data.beginTime + time
						- getDurationBefore(i);
				return clipData;
			}
			duration += data.getVaildDuration();
			if(data.mStartTransition!=QhTransition.qh_transtion_end&&data.mFrametransition>0)
			{
				duration-=data.mFrametransition;
			}
		}
		return null;
	}

	/**
	 * Only a clip of type 1 supplies a thumbnail. Other clips are skipped, and the walk goes on to
	 * the next clip.
	 */
	public Bitmap getThumbAtTime(long time) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration
					&& data.type == 1) {
				return data.thumbImage;
			}
			duration += data.getVaildDuration();
			if(data.mStartTransition!=QhTransition.qh_transtion_end&&data.mFrametransition>0)
			{
				duration-=data.mFrametransition;
			}
		}
		return null;
	}

	/**
	 * This returns true only when an asynchronous load was started, and the result arrives through
	 * the callback. A non-type-1 clip at that time stops the search with false.
	 */
	public boolean requestCoverThumbnail(final long time,
			final CoverSelectView.FrameListener callback) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			final MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration) {
				if (data.type == 1) {
					ImageUtils.loadBitmapCallbackSized(
							MediaApplication.getInstance(), data.path, data.frame_width, data.frame_height,
							new CoverCallback(editor_context.this, callback));
					return true;
				}
				return false;
			}
			duration += data.getVaildDuration();
			if(data.mStartTransition!=QhTransition.qh_transtion_end&&data.mFrametransition>0)
			{
				duration-=data.mFrametransition;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the sticker's crop and transform from the real size of the file at its path, with
	 * the sticker's normalized centre and clip size as input.
	 */
	private void applyPipTemplate(BaseSticker sticker,float play_width,float play_height) {
		QhMediaInfo info=new QhMediaInfo(sticker.getPath());
		float width_video_original = info.getWidth();
		float height_video_original = info.getHeight();
		// A rotation of 90 or 270 swaps the displayed width and height, so the aspect ratio is
		// computed on the rotated frame.
		if(info.getDirect() == 90 || info.getDirect() == 270){
			float float_temp;
			float_temp  = width_video_original;
			width_video_original =height_video_original;
			height_video_original  = float_temp;
		}
		CourseLogger.log("wjw02", "editor_context-modifyPipTemplateProperty-----start-------");
		CourseLogger.log("wjw02", "editor_context" + "-modifyPipTemplateProperty-" + "-sticker.template->"
				+ sticker.template + "-width_video_original->" + width_video_original+"-height_video_original->" + height_video_original+"-sticker->"
				+ sticker);
		sticker.template = true;
		float w_h_per_play = play_width/ play_height; //显示窗口的比例
		float w_h_per_video = width_video_original / (float) height_video_original;
		//实际编辑的视频比例
		float w_h_per_show = ((sticker.clipWidth * play_width)/(sticker.clipHeight * play_height)); //显示比例
		boolean isHorizontal;
		if (w_h_per_video == w_h_per_play) {
			isHorizontal = true; //默认是横向的

		} else if (w_h_per_video > w_h_per_play) {
			isHorizontal = true; //横向的

		} else if (w_h_per_video < w_h_per_play) {
			isHorizontal = false; //竖向的
		} else {
			isHorizontal = true; //默认是横向的
		}
		RectF rect_playView = new RectF();//预览窗口
		RectF rect_editParentView = new RectF(); //编辑视频窗口的上级窗口
		RectF rect_editView = new RectF();//编辑视频窗口
		RectF rect_editView2 = new RectF();//原始裁剪窗口
		float width_temp = 0; //修正后的宽度
		float height_temp = 0; //修正后的高度
		rect_playView.set(0,0,play_width,play_height);
			float left =sticker.transform_clip_center_x* play_width- sticker.clipWidth * play_width / 2;
			float right =sticker.transform_clip_center_x* play_width+ sticker.clipWidth * play_width / 2;
			float top =sticker.transform_clip_center_y* play_height- sticker.clipHeight * play_height / 2;
			float bottom =sticker.transform_clip_center_y* play_height+ sticker.clipHeight * play_height / 2;
			rect_editParentView.left = (float)(left);
			rect_editParentView.right = (float)(right);
			rect_editParentView.top =(float)(top);
			rect_editParentView.bottom = (float)(bottom);
			CourseLogger.log("wjw02", "editor_context" + "-modifyPipTemplateProperty-" + "-sticker.transform_clip_center_x->"
					+ sticker.transform_clip_center_x + "-sticker.transform_clip_center_y->" + sticker.transform_clip_center_y+"-sticker.clipWidth->"
					+ sticker.clipWidth + "-sticker.clipHeight->"  + sticker.clipHeight);
		rect_editView2.set(rect_editParentView);
		// The video is scaled to cover the crop box on the tighter axis. For example, a 16:9 video
		// (1.78) in a 400x400 box keeps a height of 400 and gets a width of about 711. The
		// overhang becomes the crop insets.
		if (w_h_per_video == w_h_per_show) {
			width_temp = rect_editView2.width();
			height_temp = width_temp / w_h_per_video;
		} else if (w_h_per_video > w_h_per_show) {
			height_temp = rect_editView2.height();
			width_temp = height_temp * w_h_per_video;
		} else if (w_h_per_video < w_h_per_show) {
			width_temp = rect_editView2.width();
			height_temp = width_temp / w_h_per_video;
		}
		CourseLogger.log("wjw02", "editor_context" + "-modifyPipTemplateProperty-" +"-w_h_per_video->" + w_h_per_video + "-w_h_per_show->" + w_h_per_show+"-width_temp->"
				 + width_temp + "-height_temp->"+height_temp);
		left =sticker.transform_clip_center_x* play_width-width_temp / 2;
		right =sticker.transform_clip_center_x* play_width+ width_temp / 2;
		top =sticker.transform_clip_center_y* play_height- height_temp / 2;
		bottom =sticker.transform_clip_center_y* play_height+ height_temp / 2;
		rect_editView.left = (float)(left);
		rect_editView.right = (float)(right);
		rect_editView.top =(float)(top);
		rect_editView.bottom = (float)(bottom);
		float[] pipDate = new float[18];

		float[] transform_rect = new float[3];
		// The pipDate layout is: 0-3 crop insets as fractions of the scaled picture, 4-5 centre,
		// 6-13 the four corners of the crop box, 14-15 crop size, and 16-17 scaled picture size.
		// Corners and sizes are fractions of the play view.
		updatePipData(rect_playView, rect_editParentView,rect_editView2, rect_editView, isHorizontal, pipDate,transform_rect);
		sticker.transform_clip_left = pipDate[0];
		sticker.transform_clip_top = pipDate[1];
		sticker.transform_clip_right = pipDate[2];
		sticker.transform_clip_bottom = pipDate[3];
		sticker.transform_clip_center_x = pipDate[4];
		sticker.transform_clip_center_y = pipDate[5];
		sticker.clipPointLeftTop_x = pipDate[6];
		sticker.clipPointLeftTop_y = pipDate[7];
		sticker.clipPointRightTop_x = pipDate[8];
		sticker.clipPointRightTop_y = pipDate[9];
		sticker.clipPointLeftBottom_x = pipDate[10];
		sticker.clipPointLeftBottom_y = pipDate[11];
		sticker.clipPointRightBottom_x = pipDate[12];
		sticker.clipPointRightBottom_y = pipDate[13];
		sticker.clipWidth = pipDate[14];
		sticker.clipHeight = pipDate[15];
		sticker.transform_clip_width_origin = pipDate[16];
		sticker.transform_clip_height_origin = pipDate[17];

		sticker.setCentreX_Per(transform_rect[0]);
		sticker.setCentreY_Per(transform_rect[1]);
		sticker.setScalePIP(transform_rect[2]);
		// The animation keyframes are recomputed only when an animation type or frame is set. The
		// three rects are reused as scratch here, after the sticker fields have already been
		// copied out. Each keyframe array is replaced by a new one.
		if(sticker.clip_anmia_time_type!=0||sticker.clip_anmia_frame!=0){
			float[] clip_anmia_start = new float[18];
			float[] clip_anmia_start_rect = new float[3];
			getPipKindsRectF(play_width,play_height,w_h_per_video,sticker.clip_anmia_start[4], sticker.clip_anmia_start[5], sticker.clip_anmia_start[14], sticker.clip_anmia_start[15],rect_editView2,rect_editParentView,rect_editView);
			updatePipData(rect_playView, rect_editParentView, rect_editView2, rect_editView, isHorizontal, clip_anmia_start,clip_anmia_start_rect);
			sticker.clip_anmia_start = clip_anmia_start;
			float[] clip_anmia_end = new float[18];
			float[] clip_anmia_end_rect = new float[3];
			getPipKindsRectF(play_width,play_height,w_h_per_video,sticker.clip_anmia_end[4], sticker.clip_anmia_end[5], sticker.clip_anmia_end[14], sticker.clip_anmia_end[15],rect_editView2,rect_editParentView,rect_editView);
			updatePipData(rect_playView, rect_editParentView, rect_editView2, rect_editView, isHorizontal, clip_anmia_end,clip_anmia_end_rect);
			sticker.clip_anmia_end = clip_anmia_end;
		}
	}

	/**
	 * Writes the crop box into rectF2 and a copy into rectF, then the covering picture rect into
	 * rectF3. Both inputs are fractions of the play size.
	 */
	private void getPipKindsRectF(float play_width, float play_height, float w_h_per_video, float transform_clip_center_x, float transform_clip_center_y, float clipWidth, float clipHeight,
							   RectF rectF,RectF rectF2,RectF rectF3) {
		float left;
		float right;
		float top;
		float bottom;
		float width_temp;
		float height_temp;
		CourseLogger.log("wjw02", "editor_context" + "-getPipKindsRectF-" +"-transform_clip_center_x->" + transform_clip_center_x + "-transform_clip_center_y->" + transform_clip_center_y+"-clipWidth->"
				 + clipWidth + "-clipHeight->"+clipHeight);
			 left =transform_clip_center_x* play_width- clipWidth * play_width / 2;
			 right =transform_clip_center_x* play_width+ clipWidth * play_width / 2;
			 top =transform_clip_center_y* play_height- clipHeight * play_height / 2;
			 bottom =transform_clip_center_y* play_height+ clipHeight * play_height / 2;
			rectF2.left = (float)(left);
			rectF2.right = (float)(right);
			rectF2.top =(float)(top);
			rectF2.bottom = (float)(bottom);
		rectF.set(rectF2);
		float w_h_per_show = (float)rectF2.width()/ (float)rectF2.height();
				if (w_h_per_video == w_h_per_show) {
					width_temp = rectF.width();
					height_temp = width_temp / w_h_per_video;
				} else if (w_h_per_video > w_h_per_show) {
					height_temp = rectF.height();
					width_temp = height_temp * w_h_per_video;
				} else if (w_h_per_video < w_h_per_show) {
					width_temp = rectF.width();
					height_temp = width_temp / w_h_per_video;
				}else {
					width_temp = 0;
					height_temp = 0;
				}
				left =transform_clip_center_x* play_width-width_temp / 2;
				right =transform_clip_center_x* play_width+ width_temp / 2;
				top =transform_clip_center_y* play_height- height_temp / 2;
				bottom =transform_clip_center_y* play_height+ height_temp / 2;
			rectF3.left = (float) left;
				rectF3.right = (float) right;
				rectF3.top = (float) top;
				rectF3.bottom = (float) bottom;


			}

	private void updatePipData(RectF rect_playView, RectF rect_editParentView, RectF allpip_position_src,RectF allpip_position, boolean isHorizontal, float[] pipDate, float[] transform_rect) {
		CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "rect_playView--left->"
				+ rect_playView.left + "-top->" + rect_playView.top+"-right->" + rect_playView.right+"-bottom->"+rect_playView.bottom);

		CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "rect_editParentView--left->"
				+ rect_editParentView.left + "-top->" + rect_editParentView.top+"-right->" + rect_editParentView.right+"-bottom->"+rect_editParentView.bottom);

		CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "rect_editView--left->"
				+ allpip_position.left + "-top->" + allpip_position.top+"-right->" + allpip_position.right+"-bottom->"+allpip_position.bottom);
		float transform_clip_left = 0;
		float transform_clip_top = 0;
		float transform_clip_right = 0;
		float transform_clip_bottom = 0;

		// The insets are how far the picture sticks out past the crop box on each side. They stay
		// 0 where it does not.
		if (allpip_position.left <  rect_editParentView.left) {
			transform_clip_left = (float) (rect_editParentView.left - allpip_position.left);
		}

		if (allpip_position.top < rect_editParentView.top) {
			transform_clip_top = (float) (rect_editParentView.top - allpip_position.top);
		}

		if (allpip_position.right > rect_editParentView.right) {
			transform_clip_right = (float) (allpip_position.right-rect_editParentView.right);
		}

		if (allpip_position.bottom > rect_editParentView.bottom) {
			transform_clip_bottom = (float) (allpip_position.bottom-rect_editParentView.bottom);
		}

		float pic_width = allpip_position.width();
		float pic_height = allpip_position.height();

		float play_width = rect_playView.width();
		float play_height = rect_playView.height();

		// Any zero-sized rect returns before both output arrays are written, so callers keep
		// whatever the arrays held before. Fresh arrays hold zeros.
		if (Math.abs(pic_width) == 0 || Math.abs(pic_height) == 0 || Math.abs(play_width) == 0 || Math.abs(play_height) == 0) {
			return;
		}
		pipDate[0] = transform_clip_left / (float) pic_width;
		pipDate[1] = transform_clip_top / (float) (pic_height);
		pipDate[2] = transform_clip_right / (float) pic_width;
		pipDate[3] = transform_clip_bottom / (float) (pic_height);
		pipDate[4] = (float) (allpip_position.centerX() - rect_playView.left) / (float) play_width;
		pipDate[5] = (float) (allpip_position.centerY() - rect_playView.top) / (float) play_height;
		pipDate[6] = (float) (allpip_position_src.left - rect_playView.left) / (float) play_width;
		pipDate[7] = (float) (allpip_position_src.top - rect_playView.top) / (float) play_height;
		pipDate[8] = (float) (allpip_position_src.right - rect_playView.left) / (float) play_width;
		pipDate[9] = (float) (allpip_position_src.top - rect_playView.top) / (float) play_height;
		pipDate[10] = (float) (allpip_position_src.left - rect_playView.left) / (float) play_width;
		pipDate[11] = (float) (allpip_position_src.bottom - rect_playView.top) / (float) play_height;
		pipDate[12] = (float) (allpip_position_src.right - rect_playView.left) / (float) play_width;
		pipDate[13] = (float) (allpip_position_src.bottom - rect_playView.top) / (float) play_height;
		pipDate[14] = (float) allpip_position_src.width() / (float) play_width;
		pipDate[15] = (float) allpip_position_src.height() / (float) play_height;
		pipDate[16] = (float) allpip_position.width() / (float) play_width;
		pipDate[17] = (float) allpip_position.height() / (float) play_height;

		for (int i = 0; i < pipDate.length; i++) {
			CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "transform[" + i + "]->"
					+ pipDate[i]);
		}
		float centreX_per = (float) (allpip_position.centerX() - rect_playView.left) / (float) play_width;

		float centreY_per = (float) (allpip_position.centerY() - rect_playView.top) / (float) play_height;
		float scalePIP;
		// The scale follows the axis chosen by isHorizontal: width against play width, otherwise
		// height against play height.
		if (isHorizontal) {
			scalePIP = (float) (float) allpip_position.width() / (float) play_width;
		} else {

			scalePIP = (float) (float) allpip_position.height() / (float) play_height;
		}
		transform_rect[0] = centreX_per;
		transform_rect[1] = centreY_per;
		transform_rect[2] = scalePIP;
		for (int i = 0; i < transform_rect.length; i++) {
			CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "transform_rect[" + i + "]->"
					+ transform_rect[i]);
		}
	}

	/**
	 * Assigns a video path to every PIP sticker. Any exception is logged and swallowed, so
	 * stickers handled before it keep their new paths.
	 */
	private void fillPipData(List<BaseSticker> list, List<MediaBean> mediaBeanList_video,float play_width, float play_height) {
		try{
			List<BaseSticker> pipList = new ArrayList<>();
			pipList.addAll(list);
			int length = mediaBeanList_video.size();
			int baseSize = 0;
			int remain = 0;
			// The first pass pairs stickers and videos in order, one each.
			for (int i=0;i<mediaBeanList_video.size()&&pipList.size()>0;i++) {
				BaseSticker sticker_base = pipList.remove(0);
				MediaBean mediaBeanVideo = mediaBeanList_video.get(i);
				sticker_base.setPath(mediaBeanVideo.path);
				applyPipTemplate(sticker_base,play_width, play_height);
			}
			// Leftovers are spread across the videos. For example, 7 stickers and 3 videos leave 4
			// over, giving baseSize 1 and remain 1.
			if (pipList.size() > 0) {
				baseSize = pipList.size() / length;
				remain = pipList.size() % length;
				for (int i = 0; i < mediaBeanList_video.size(); i++) {
					MediaBean mediaBeanVideo = mediaBeanList_video.get(i);
					mediaBeanVideo.num_use = baseSize; //基础次数
				}
				Random random = new Random();
				random.setSeed(System.currentTimeMillis());
				int index = length;
				for (int i = 0; i < remain &&pipList.size()>0; i++) {
					BaseSticker sticker_base = pipList.remove(pipList.size() - 1);//取出最后一个PIP
					if (index <= 0) {
						index = length;
					}
					// The bound shrinks after each pick and resets to length once it runs out.
					// Indexes still come from the full list, so a video can be picked again within
					// a round.
					int randNum = random.nextInt(index);
					index--;
					MediaBean mediaBeanVideo = mediaBeanList_video.get(randNum);
					sticker_base.setPath(mediaBeanVideo.path);
					applyPipTemplate(sticker_base,play_width, play_height);
					mediaBeanVideo.num_use = baseSize + 1; //基础次数+1
					long duration_pip = sticker_base.getEndTime() - sticker_base.getStartTime();
					long duration_Video = mediaBeanVideo.duration;
					long duration = duration_Video-duration_pip;

					// The offset starts playback so the sticker's span ends at the video's end. A
					// negative result, when the sticker is longer than the video, is clamped to 0.
					sticker_base.setPlayOffsetTime(duration);
					if (sticker_base.getPlayOffsetTime() < 0) {
						sticker_base.setPlayOffsetTime(0);
					}
				}
				int num_use = 0; //基础次数
				while (pipList.size() > 0) {
					BaseSticker sticker_base = pipList.remove(0);
					if (index <= 0) {
						index = length;
						// num_use counts completed rounds and spaces later reuses of a video
						// further into it.
						num_use++;
					}
					int randNum = random.nextInt(index);
					index--;
					MediaBean mediaBeanVideo = mediaBeanList_video.get(randNum);
					sticker_base.setPath(mediaBeanVideo.path);
					applyPipTemplate(sticker_base,play_width, play_height);
					long duration_pip = sticker_base.getEndTime() - sticker_base.getStartTime();
					long duration_Video = mediaBeanVideo.duration;
					long duration=0;
						long duration_one= (duration_Video-duration_pip)/mediaBeanVideo.num_use;
						duration=duration_one*num_use;
						long rest = sticker_base.getEndTime() - sticker_base.getEndTime();
						if (mediaBeanVideo.duration - duration < rest) {
							duration = mediaBeanVideo.duration - rest;
						}
					sticker_base.setPlayOffsetTime(duration);
					if (sticker_base.getPlayOffsetTime() < 0) {
						sticker_base.setPlayOffsetTime(0);
					}
				}
			}
		}catch (Exception e)
		{
			CourseLogger.log("wjw02", "editor_context" + "-fillPipData-Exception->" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Maps the subtitle's clip-local times onto the timeline and clamps them to its clip. It
	 * returns false if the media id is not found or the subtitle lies wholly outside the clip.
	 */
	public boolean applySubtitleTiming(final QhSticker sticker,
		final XunfeiSubtitleSticker subtitleSticker) {
		int index = findIndexById(subtitleSticker.mStrMediaId);
		if (index < 0 || index >= mediaList.size()) {
			return false;
		}
		long startTime = -1, endTime = -1;
		if (index < 0 || mediaList.get(index) == null) {
		} else {
			MediaData media = mediaList.get(index);
			final long base = getDurationBefore(index);
			final long nextMediaStart = base + media.endTime - media.beginTime;
			// For example, with base 8500, beginTime 1000 and a local start of 1500, the subtitle
			// starts at 9000 on the timeline.
			long subStart = subtitleSticker.lStartTimeInClip + base
					- media.beginTime;
			long subEnd = subtitleSticker.lEndTimeInClip + base
					- media.beginTime;
			if (subStart > nextMediaStart || subEnd < base) {
				return false;
			}
			startTime = Math.max(subStart, base);
			endTime = Math.min(subEnd, nextMediaStart);
		}
		sticker.setPlayback(startTime, endTime);
		return true;
	}


}
