package com.media.editor.uiInterface;

import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.SortFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransitionClip;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class editor_context implements TimelineEditor, IEditorControl,
        IFrameControl, IPlayerControl, ISettingControl, IStickersControl {

	static String logTag;
	private AssListener assListener;
	private ClipEditor audioController;
	private PIPEditor pipEditor;
	private AudioEditor audioController2;
	List<MediaData> mediaList;
	private List<BaseAudioBean> audioList;
	private List<PIPVideoSticker> pipStickers;
	private QhClipGroup clipGroup3;
	private QhClipMapGroup clipMapGroup;
	private List<QhTransitionClip> transitionClips;
	private QhLut lut;
	private QhLayerAdjustWrapper layerAdjust;

	QhVideoEditor videoEditor;
	public boolean enabled;
	QhTransitionClip transitionClip;
	boolean transitionFlag;

	// Orders effect filters by their begin time.
	public static class EffectFilterComparator implements Comparator {
		@Override
		public int compare(Object o, Object o1) {
			return compareByBeginTime((QhEffectFilter) o, (QhEffectFilter) o1);
		}

		public int compareByBeginTime(QhEffectFilter filter, QhEffectFilter filter1) {
			if (filter.beginTime < filter1.beginTime) {
				return -1;
			}
			if (filter.beginTime > filter1.beginTime) {
				return 1;
			}
			return 0;
		}
	}

	public class TimedEntry {
		String key = "";
		long time = 0L;

		public TimedEntry(String key, long time) {
			this.key = key;
			this.time = time;
		}
	}

	@Override
	public void addAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		audioList.add(audioBean);
		audioController2.addAudio(audioBean, true);
		refreshDefault();
	}

	@Override
	public void removeAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		// indexOf already returns -1 or an in-range index, so the upper bound check never
		// triggers.
		if(index < 0 || index >= audioList.size()) return;
		// The bean is written back at the index where indexOf found it, which works through
		// equals. A distinct but equal instance therefore replaces the stored one. The same holds
		// for every set-by-index below.
		audioList.set(index, audioBean);
		audioController2.applyPlayRange(audioBean, true);
		refreshDefault();
	}

	@Override
	public void selectAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioController2.applyPlayRange(audioBean, true);
	}

	public void notifyAudioBean(BaseAudioBean audioBean, boolean refresh) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioController2.applySpeed(audioBean, true);
		if(refresh) {
			refreshDefault();
		}
	}

	@Override
	public void muteAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioController2.updateVolume(audioBean, -1, true);
	}

	@Override
	public void lockAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioController2.updatePitch(audioBean, true);
		refreshDefault();
	}

	@Override
	public void unlockAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		if (audioList.indexOf(audioBean) == -1) {
			return;
		}
		audioList.remove(audioBean);
		audioController2.removeAudio(audioBean);
		refreshDefault();
	}

	/**
	 * This returns a separate list of the beans and empties audioList. The audio controller still
	 * keeps them, because removeAudio is not called.
	 */
	public List<BaseAudioBean> drainAudioBeans() {
		List<BaseAudioBean> audioBeans = new ArrayList<>();
		for (int i = 0; i < audioList.size(); i++) {
			audioBeans.add(audioList.get(i));
		}
		audioList.clear();
		return audioBeans;
	}

	@Override
	public List<BaseAudioBean> getAudioList() {
		return audioList;
	}

	@Override
	public List<PIPVideoSticker> getStickers() {
		return pipStickers;
	}

	@Override
	public PIPVideoSticker getStickerAt(long playTime) {
		List<PIPVideoSticker> stickers = getStickers();
		// The search runs from the end, so when several stickers match, the most recently listed
		// one wins. null means no match.
		for (int i = stickers.size()-1; i >=0; i--) {
			// This compares the sticker index with the play time as numbers, not as a time range.
			if (stickers.get(i).getIndex() == playTime) {
				return stickers.get(i);
			}
		}
		return null;
	}

	public PIPVideoSticker getStickerById(String id) {
		List<PIPVideoSticker> stickers = getStickers();
		for (int i = stickers.size()-1; i >=0; i--) {
			// getId() must not be null for any sticker, or equals throws NullPointerException.
			if (stickers.get(i).getId().equals(id)) {
				return stickers.get(i);
			}
		}
		return null;
	}

	@Override
	public void addSticker2(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updatePIPVideo(sticker, true);
	}

	public void refreshSticker(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updatePIPTime(sticker, true);
	}

	@Override
	public void updateSticker2(PIPVideoSticker sticker, boolean frameTimeChange) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updateBlend(sticker, true, frameTimeChange);

	}

	public void updateStickersAndAudio(List<PIPVideoSticker> stickers, BaseAudioBean bean) {
		// A null or empty sticker list skips everything, including the audio bean.
		if (stickers != null && stickers.size() > 0) {
			for (int i = 0; i < stickers.size(); i++) {
				PIPVideoSticker sticker = stickers.get(i);
				int index = pipStickers.indexOf(sticker);
				if (index != -1) {
					pipStickers.set(index, sticker);
					pipEditor.updatePIPVideo(sticker, false);
				}
			}

			if (bean != null) {
				int index = audioList.indexOf(bean);
				if (index != -1) {
					audioList.set(index, bean);
				}
				// The play range is applied even when the bean is not in audioList. updateAll then
				// flushes all the non-refreshing updates at once.
				audioController2.applyPlayRange(bean, false);
			}
			videoEditor.updateAll();
		}
	}

	public void updateStickerWithCallback(PIPVideoSticker sticker, final RangeChangeListener callback) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updateGreenScreen(sticker, true);
		refreshDefault();
		// The callback always receives the fixed values 255, 0, 255, 0.
		if(callback != null) callback.onRangeChanged(255, 0, 255, 0);

	}

	@Override
	public void moveSticker(int index, PIPVideoSticker sticker, boolean dealKeyFrames, boolean isMove) {
		if(sticker == null) return;
		int sIndex = pipStickers.indexOf(sticker);
		if(sIndex == -1) return;
		pipStickers.set(sIndex, sticker);
		// Pixelation stickers go through assListener instead of the PIP editor.
		if(sticker.isPixelation()) {
			assListener.addSticker(sticker, true);
		}else {
			if(isMove && sticker.hasKeyFrame()) {
				// When moving a keyframed sticker, an active clip animation is cleared and its
				// opacity reapplied before the transform. This keeps the old animation from
				// fighting the new position.
				if(sticker.clip_anmia_frame > 0) {
					sticker.clip_anmia_frame = 0;
					sticker.clip_anmia_time_type = 0;
					pipEditor.updateOpacity(sticker, true);
				}
			}
			pipEditor.updateTransform(sticker, true, isMove);
		}
		// Only dealKeyFrames triggers a full refresh, and isMove does not.
		if(dealKeyFrames) refreshDefault();
	}

	public void refreshStickerAnimation(PIPVideoSticker sticker, boolean refresh, boolean isFilter) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.setPIPMask(sticker, true, isFilter);
		if(refresh) refreshDefault();
	}

	public void refreshStickerFrame(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.removeMask(sticker);
	}

	@Override
	public void removeSticker3(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		if (sticker.isPixelation()) {
			int index = pipStickers.indexOf(sticker);
			if (index == -1) {
				return;
			}
			// remove(Object) drops the first equal entry, which matches the index that was
			// checked.
			pipStickers.remove(sticker);
			assListener.removeSticker(sticker, true);
		} else {
			int index = pipStickers.indexOf(sticker);
			if (index == -1) {
				return;
			}
			pipStickers.remove(sticker);
			pipEditor.removePlaylist(sticker);
		}
		refreshDefault();

	}

	/**
	 * This empties pipStickers but does not remove the stickers from the PIP editor.
	 */
	public List<PIPVideoSticker> drainStickers() {
		List<PIPVideoSticker> stickers = new ArrayList<>();
		for (int i = 0; i < pipStickers.size(); i++) {
			stickers.add(pipStickers.get(i));
		}
		pipStickers.clear();
		return stickers;
	}

	public void addStickers(List<PIPVideoSticker> stickers) {
		for (int i = 0; i < stickers.size(); i++) {
			// Every sticker is re-added at position 0. The stickers list must not be null.
			addSticker(0, stickers.get(i), false, true);
		}
	}

	public void refreshStickerPosition(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updateMirror(sticker, true);
		refreshDefault();
	}

	public void resetStickerKeyFrames(PIPVideoSticker sticker, boolean dealKeyFrames) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		// Keyframes are cleared only when requested. Transform and opacity are reapplied either
		// way.
		if(dealKeyFrames && sticker.hasKeyFrame()) {
			sticker.clearKeyFrameData();
		}
		pipEditor.updateTransform(sticker, true, false);
		pipEditor.updateOpacity(sticker, true);
		if(dealKeyFrames) refreshDefault();
	}

	public void updatePipAnimations() {
		if(pipStickers != null && pipStickers.size() > 0) {
			CourseLogger.log("wjw04", "editor_context-updatePipAnima-01->");
			for(int i = 0; i< pipStickers.size(); i++) {
				PIPVideoSticker pip = pipStickers.get(i);
				pipEditor.updateOpacity(pip, true);
			}
		}
	}

	/**
	 * savedStickerCentres holds centres in list order, and it skips null stickers.
	 */
	private List<Float> savedStickerCentres;
	public void saveStickerCentres() {
		savedStickerCentres.clear();
		for(int i =0; i<pipStickers.size(); i++) {
			PIPVideoSticker sticker = pipStickers.get(i);
			if(sticker != null) {
				savedStickerCentres.add(sticker.getCentreX_Per());
				// Every sticker is pushed to an X centre of 100 until the restore step runs.
				sticker.setCentreX_Per(100f);
				pipEditor.updateTransform(sticker, true, true);
			}
		}
	}
	public void restoreStickerCentres() {
		try {
			for(int i =0; i<pipStickers.size(); i++) {
				PIPVideoSticker sticker = pipStickers.get(i);
				if(sticker != null) {
					// Values are read by list position. A null sticker during saving, or a list
					// that changed size, shifts or overruns this list. IndexOutOfBounds is caught,
					// so later stickers are not restored.
					sticker.setCentreX_Per(savedStickerCentres.get(i));
					pipEditor.updateTransform(sticker, true, true);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyToAllWithSameSize(MediaData curMediaData) {
		try {
			CourseLogger.log("wjw02", "editor_context-applyToAllWithVideoEdit-curMediaData.video_width->"+
					curMediaData.video_width+"-curMediaData.video_height->"+curMediaData.video_height);
			for(int i =0; i<mediaList.size(); i++) {
				MediaData mMediaData = mediaList.get(i);
				// Reference inequality skips the source clip. Only clips with exactly the same
				// video width and height get the transform copied.
				if(curMediaData != mMediaData && curMediaData.video_width == mMediaData.video_width
						&& curMediaData.video_height == mMediaData.video_height) {
					CourseLogger.log("wjw02", "editor_context-applyToAllWithVideoEdit-mMediaData.video_width->"+
							mMediaData.video_width+"-mMediaData.video_height->"+mMediaData.video_height);

					// Copy crop, position, scale, rotation and mirroring to clips of the same size
					mMediaData.transform_clip_left = curMediaData.transform_clip_left;
					mMediaData.transform_clip_top = curMediaData.transform_clip_top;
					mMediaData.transform_clip_right = curMediaData.transform_clip_right;
					mMediaData.transform_clip_bottom = curMediaData.transform_clip_bottom;
					mMediaData.transform_clip_center_x = curMediaData.transform_clip_center_x;
					mMediaData.transform_clip_center_y = curMediaData.transform_clip_center_y;
					mMediaData.clipPointLeftTop_x = curMediaData.clipPointLeftTop_x;
					mMediaData.clipPointLeftTop_y = curMediaData.clipPointLeftTop_y;
					mMediaData.clipPointRightTop_x = curMediaData.clipPointRightTop_x;
					mMediaData.clipPointRightTop_y = curMediaData.clipPointRightTop_y;
					mMediaData.clipPointLeftBottom_x = curMediaData.clipPointLeftBottom_x;
					mMediaData.clipPointLeftBottom_y = curMediaData.clipPointLeftBottom_y;
					mMediaData.clipPointRightBottom_x = curMediaData.clipPointRightBottom_x;
					mMediaData.clipPointRightBottom_y = curMediaData.clipPointRightBottom_y;
					mMediaData.clipWidth = curMediaData.clipWidth;
					mMediaData.clipHeight = curMediaData.clipHeight;
					mMediaData.transform_clip_width_origin = curMediaData.transform_clip_width_origin;
					mMediaData.transform_clip_height_origin = curMediaData.transform_clip_height_origin;
					mMediaData.mAngle = curMediaData.mAngle;
					mMediaData.scale_w = curMediaData.scale_w;
					mMediaData.scale_h = curMediaData.scale_h;
					mMediaData.centreX_Per = curMediaData.centreX_Per;
					mMediaData.centreY_Per = curMediaData.centreY_Per;
					mMediaData.mirrorDirection = curMediaData.mirrorDirection;
					mMediaData.scale_type = curMediaData.scale_type;
					// The applyToAll flag is copied too, along with the geometry.
					mMediaData.applyToAll = curMediaData.applyToAll;
					audioController.applyTransformWithLog(mMediaData, false);
					refreshMediaItem(mMediaData);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every audio bean, sticker and media item except mixData (compared by reference) is set to
	 * volume 0. The old volume is passed so the editor can know the prior level. A null mixData
	 * mutes everything.
	 */
	public void muteAllExcept(Object mixData) {
		for (int i = 0; i < audioList.size(); i++) {
			BaseAudioBean audioBean = audioList.get(i);
			if (mixData != audioBean) {
				int oldVolume = audioBean.getVolume();
				audioBean.setVolume(0);
				audioController2.updateVolume(audioBean, oldVolume, true);
			}
		}

		for (int i = 0; i < pipStickers.size(); i++) {
			PIPVideoSticker sticker = pipStickers.get(i);
			if (mixData != sticker) {
				int oldVolume = sticker.getVolume();
				sticker.setVolume(0);
				pipEditor.updateVolume(sticker, oldVolume, true);
			}
		}

		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			if (mixData != data) {
				int oldVolume = data.volume;
				data.volume = 0;
				audioController.applyAudioVolume(data, oldVolume, true);
			}
		}
	}

	/**
	 * Types other than the three handled ones are ignored. Only items present in their list are
	 * refreshed.
	 */
	public void refreshTrackItem(Object mixData) {
		if (mixData instanceof BaseAudioBean) {
			BaseAudioBean mAudioBean = (BaseAudioBean) mixData;
			int index = audioList.indexOf(mAudioBean);
			if (index == -1) {
				return;
			}
			audioController2.updateVolume(mAudioBean, -1, true);
		} else if (mixData instanceof PIPVideoSticker) {
			PIPVideoSticker sticker = (PIPVideoSticker) mixData;
			int index = pipStickers.indexOf(sticker);
			if (index == -1) {
				return;
			}
			pipEditor.updateVolume(sticker, -1, true);
		} else if (mixData instanceof MediaData) {
			MediaData mData = (MediaData) mixData;
			int index = mediaList.indexOf(mData);
			if (index == -1) {
				return;
			}
			audioController.applyAudioVolume(mData, -1, true);
		}
	}

	/**
	 * mixData is not used. All items are refreshed at their current volume, with -1 as the old
	 * level.
	 */
	public void refreshAllItems(Object mixData) {
		for (int i = 0; i < audioList.size(); i++) {
			BaseAudioBean audioBean = audioList.get(i);
			audioController2.updateVolume(audioBean, -1, true);
		}
		for (int i = 0; i < pipStickers.size(); i++) {
			PIPVideoSticker sticker = pipStickers.get(i);
			pipEditor.updateVolume(sticker, -1, true);
		}
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			audioController.applyAudioVolume(data, -1, true);
		}
	}

	public void fitStickerToMedia(PIPVideoSticker pipVideoSticker, MediaBean mediaBean, QhMediaInfo qhMediaInfo,
	                              int width, int height) {
		// The MediaData is a temporary built from the bean. Only the scale and centre reach the
		// sticker.
		MediaData mediaData = SortFragment.buildMediaData(qhMediaInfo, mediaBean);
		float newScale = 1.0f;
		int mAngle = mediaBean.direct;
		// mediaBean.direct is divided as an int, so 270 / 90 = 3 and 3 % 2 = 1 makes it reversed.
		// A value such as 45 gives 0 and keeps the scale at 1.
		int angle = mAngle / 90;
		boolean isReversal = (angle % 2) == 1;
		if (isReversal) {// 反转
			mediaData.setWH_TO_HuaFu(width, height);

			int mDirect = mediaData.getDirect();
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-mDirect->" + mDirect);

			float curWH_Per_now = mediaData.frame_height;
			float curWH_Per_now1 = mediaData.frame_width;
			if ((mDirect == 90) || (mDirect == 270)) {
				curWH_Per_now = mediaData.frame_width;
				curWH_Per_now1 = mediaData.frame_height;
			}
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curWH_Per_now->" +
					(curWH_Per_now1 / curWH_Per_now) + "-WH_Per_HuaFu->" + SimpleEditConfig.canvasRatio);
			// Fit scale is the width ratio first. It falls back to the height ratio when the
			// scaled height would overflow the canvas. For example, with width_to_HuaFu 1080,
			// height_to_HuaFu 1920 and a 1920x1080 frame, the scale is 1080/1080 = 1, which gives
			// a height of 1920. That fits, so the scale stays 1.
			newScale = mediaData.width_to_HuaFu / curWH_Per_now;
			float videoHeight = newScale * curWH_Per_now1;
			float curt_H = mediaData.height_to_HuaFu;
			// The test is written negated so that a NaN height, from a zero frame dimension, also
			// takes the height ratio.
			if (!(videoHeight <= curt_H)) {
				newScale = mediaData.height_to_HuaFu / curWH_Per_now1;
			}
		}

		// Centre and Fit mode are set even when no rotation changes the scale of 1.
		mediaData.centreY_Per = 0.5f;
		mediaData.centreX_Per = 0.5f;
		mediaData.scale_w = newScale;
		mediaData.scale_h = newScale;
		mediaData.scale_type = QhDisplayMode.Fit;

		// The sticker uses centre 0.5, while saveStickerCentres uses 100 for its centre. The two
		// scales differ.
		pipVideoSticker.setScalePIP(newScale);
		pipVideoSticker.setCentreX_Per(0.5f);
		pipVideoSticker.setCentreY_Per(0.5f);

		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.frame_width->"
				+ mediaData.frame_width + "-curMediaData.frame_height->" + mediaData.frame_height);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);

	}

	// A first flag of true only updates the data, without applying it to the player.
	public void fitMediaToFrame(MediaData mediaData, boolean ... isFitVideo) {
		float newScale = 1.0f;
		float mAngle = mediaData.mAngle;
		// The cast to int applies to mAngle before the division, so 135.5f becomes 135 and then
		// 135 / 90 = 1, which counts as reversed. Negative odd quarters give a remainder of -1 and
		// stay unreversed.
		int angle = (int) mAngle / 90;
		boolean isReversal = (angle % 2) == 1;
		if (isReversal) {// 反转
			mediaData.setWH_TO_HuaFu(SimpleEditConfig.canvasWidth, SimpleEditConfig.canvasHeight);

			int mDirect = mediaData.getDirect();
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-mDirect->" + mDirect);

			float curWH_Per_now = mediaData.frame_height;
			float curWH_Per_now1 = mediaData.frame_width;
			if ((mDirect == 90) || (mDirect == 270)) {
				curWH_Per_now = mediaData.frame_width;
				curWH_Per_now1 = mediaData.frame_height;
			}
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curWH_Per_now->" +
					(curWH_Per_now1 / curWH_Per_now) + "-WH_Per_HuaFu->" + SimpleEditConfig.canvasRatio);
			newScale = mediaData.width_to_HuaFu / curWH_Per_now;
			float videoHeight = newScale * curWH_Per_now1;
			float curt_H = mediaData.height_to_HuaFu;
			if (!(videoHeight <= curt_H)) {
				newScale = mediaData.height_to_HuaFu / curWH_Per_now1;
			}
		}

		mediaData.centreY_Per = 0.5f;
		mediaData.centreX_Per = 0.5f;
		mediaData.scale_w = newScale;
		mediaData.scale_h = newScale;
		mediaData.scale_type = QhDisplayMode.Fit;

		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.frame_width->"
				+ mediaData.frame_width + "-curMediaData.frame_height->" + mediaData.frame_height);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);

		// A null or empty varargs array, or a false first flag, applies the transform and
		// refreshes the player. A true first flag leaves only the data changed.
		if(isFitVideo == null || isFitVideo.length <= 0 || !isFitVideo[0]) {
			audioController.applyTransform(mediaData);
			PlayerLayoutControler.getInstance().refresh();
			getInstance().refreshPreview();
		}
	}

	// A first flag of true only updates the data, without applying it to the player.
	public void clipMediaToFrame(MediaData mediaData, boolean ... isClipVideo) {
		float newScale = 1.0f;
		// Only Clip mode computes a scale. Any other mode still gets centred and reset to scale 1
		// below.
		if (mediaData.scale_type == QhDisplayMode.Clip) {
			float curWH_Per_now;
			float WH_Per_HuaFu;
			float mAngle = mediaData.mAngle;
			int angle = (int) mAngle / 90;
			// isReversal holds only for an angle that is an odd multiple of 90 degrees. A
			// non-negative 90 gives 90/90 = 1 and 1 % 2 = 1, so it counts. 180 gives 2 % 2 = 0. A
			// negative angle such as -90 gives -1 % 2 = -1 in Java, so it does not count.
			boolean isReversal = (angle % 2) == 1;
			if (isReversal) {// 反转
				mediaData.setWH_TO_HuaFu(SimpleEditConfig.canvasWidth, SimpleEditConfig.canvasHeight);

				// 对应当前frameWH
				float curWH_Per_now1 = mediaData.frame_width_show;
				curWH_Per_now = mediaData.frame_height_show;

				CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curWH_Per_now->" +
						(curWH_Per_now / curWH_Per_now1) + "-WH_Per_HuaFu->" + SimpleEditConfig.canvasRatio);
				WH_Per_HuaFu = mediaData.width_to_HuaFu / curWH_Per_now;
				// This picks the larger of the two ratios, so the clip covers the canvas. The
				// width ratio is kept only when the scaled other side already exceeds the canvas
				// height. Otherwise the height ratio replaces it.
				if (!(curWH_Per_now1 * WH_Per_HuaFu > mediaData.height_to_HuaFu)) {
					WH_Per_HuaFu = mediaData.height_to_HuaFu / curWH_Per_now1;
				}
				newScale = WH_Per_HuaFu;
			} else {// 正向
				mediaData.setWH_TO_HuaFu(SimpleEditConfig.canvasWidth, SimpleEditConfig.canvasHeight);

				curWH_Per_now = mediaData.frame_width_show / mediaData.frame_height_show;
				WH_Per_HuaFu = SimpleEditConfig.canvasRatio;
				CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curWH_Per->" +
						curWH_Per_now + "-WH_Per_HuaFu->" + WH_Per_HuaFu);
				// Exact float equality is used here. Ratios that differ only by rounding still
				// rescale, and an exactly equal ratio keeps the scale at 1.
				if (curWH_Per_now != WH_Per_HuaFu) {
					// A frame wider than the canvas scales by height, so the sides overflow. A
					// narrower one scales by width, so the top and bottom overflow. Either way the
					// canvas is filled.
					if (curWH_Per_now > WH_Per_HuaFu) {
						WH_Per_HuaFu = mediaData.height_to_HuaFu / mediaData.frame_height_show;
						newScale = WH_Per_HuaFu;
					} else {
						WH_Per_HuaFu = mediaData.width_to_HuaFu / mediaData.frame_width_show;
						newScale = WH_Per_HuaFu;

					}
				}

			}
		}

		mediaData.centreY_Per = 0.5f;
		mediaData.centreX_Per = 0.5f;
		mediaData.scale_w = newScale;
		mediaData.scale_h = newScale;

		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curMediaData.frame_width->"
				+ mediaData.frame_width + "-curMediaData.frame_height->" + mediaData.frame_height);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);
		// The same flag rule applies here, but unlike fitMediaToFrame, the preview is not
		// refreshed.
		if(isClipVideo == null || isClipVideo.length <= 0 || !isClipVideo[0]) {
			audioController.applyTransform(mediaData);
			PlayerLayoutControler.getInstance().refresh();
		}

	}
}
