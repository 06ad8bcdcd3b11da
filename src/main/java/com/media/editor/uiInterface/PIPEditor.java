/*
 * Pushes a picture-in-picture sticker's settings onto the editor engine's clip, its filters and
 * its playlist. The sticker id is the key for every lookup, so the add methods first replace it
 * with the id of a newly added clip. updatePIPVideoImpl then sets the time range, loop mode and
 * each filter group (keying, mirror, transform, volume, opacity, blend), each without refreshing,
 * and refreshes the clip once at the end. The static helpers turn rotation, position, transform
 * and mask values, either current or keyframed, into the "frame=value" strings the filters take.
 */
package com.media.editor.uiInterface;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.MaskKeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
*  画中画编辑者
*/
public class PIPEditor {
	
	private static final String TAG = "PIPEditor";
	
	QhVideoEditor editor;
	private AudioEditor volumeFormatter;
	/**
	 * Receives pixelation stickers in updateAll, which this class does not edit itself.
	 */
	private AssListener stickerUpdater;
	
	public PIPEditor(QhVideoEditor editor,AudioEditor volumeFormatter,AssListener stickerUpdater){
		this.editor = editor;
		this.volumeFormatter = volumeFormatter;
		this.stickerUpdater = stickerUpdater;
	}

    /**
     * 更新图层混合
     * @param bean 画中画贴纸数据
     * @param bRefreshNow 是否马上更新
	 * @param useKeyFrame 是否应用关键帧
     */
	public void updateBlend(PIPVideoSticker bean, boolean bRefreshNow, boolean useKeyFrame){
		// The blend is set on the sticker's own playlist, not its clip. If no playlist is found
		// for the id, nothing happens.
		PlayList jniStickerPlayList = editor.getJniStickerPlayList(bean.getId());
		if(jniStickerPlayList != null) {
			// The layer mode is passed as the enum's ordinal. The intensity is either a keyframe
			// string built over the sticker's duration or one constant value, so keyframes are
			// used only when asked for and present.
			if (useKeyFrame && bean.blendIntensityKeyFrame.hasKeyFrame()){
				String intesityKeyFrames = "" + bean.blendIntensityKeyFrame.getIntesityKeyFrames(bean.getDuration());
				jniStickerPlayList.updateBlend(bean.getLayerCombine().ordinal(), intesityKeyFrames, bRefreshNow);
			}else {
				jniStickerPlayList.updateBlend(bean.getLayerCombine().ordinal(), "" + bean.getLayerIntensity(), bRefreshNow);
			}
		}
	}

	/**
	 * 更新整个画中画
	 * 会重新添加，更新后会返回新的id
	 * @param bean 画中画贴纸数据
	 */
	public void addSticker(PIPVideoSticker bean){
		// Adding gives a new clip, and the sticker takes its id. If the add returns null, the old
		// id stays and the update below looks up whatever clip that id still maps to.
		Clip pip_clip = editor.addPIPStickerToPlayList(bean.getPath(), false, false);
		if(pip_clip!=null) {
			bean.setId(pip_clip.getId());
		}
		updatePIPVideoImpl(bean,false);
	}
	/**
	 * 更新整个画中画，并刷新其播放列表
	 * 会重新添加，更新后会返回新的id
	 * @param bean 画中画贴纸数据
	 * @param bRefreshNow 传给addPIPStickerToPlayList的标记
	 */
	public void addStickerAndUpdate(PIPVideoSticker bean,boolean bRefreshNow){
		// Same as addSticker, but bRefreshNow goes to the add, and the playlist is refreshed after
		// all the settings have been applied.
		Clip pip_clip = editor.addPIPStickerToPlayList(bean.getPath(), false, bRefreshNow);
		if(pip_clip!=null) {
			bean.setId(pip_clip.getId());
		}
		updatePIPVideoImpl(bean,false);
		PlayList jniStickerPlayList = editor.getJniStickerPlayList(bean.getId());
		if(jniStickerPlayList != null) {
			jniStickerPlayList.update();
		}
	}

	/**
	 * 更新动画时间
	 * @param bean 画中画贴纸数据
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Caps the transition time at half the sticker's length. Example: start 0, end 2400 gives half
	 * 1200 and maxTime 1.2. A stored 1.5 becomes 1.2, with frame (int)(1.2*25)=30 and text "1.20".
	 * The return value tells whether it clamped, and updatePIPVideoImpl ignores it.
	 */
	private boolean updateAnimaTime(PIPVideoSticker bean) {

		long bean_time = bean.getEndTime() - bean.getStartTime();
		long bean_time_half = bean_time/2;
		// 一半时长大于3秒，不处理
		if(bean_time_half > 3000){
			return false;
		}
		// At 450 ms or less per half there is no room for a transition, so the type and frame
		// count are cleared. The frame count being zero is what turns off the animated branches in
		// updateTransform and updateOpacity.
		if(bean_time_half <=450){
			bean.clip_anmia_time_type = 0;
			bean.clip_anmia_frame = 0;
			return false;
		}
		float maxTime = bean_time_half/1000.0f;
		CourseLogger.log("wjw04","PIPEditor-updateAnimaTime-maxTime->"+maxTime+"-bean.clip_anmia_time->"+bean.clip_anmia_time);
		if(bean.clip_anmia_time > maxTime) {
			bean.clip_anmia_time = maxTime;
			bean.clip_anmia_frame = (int) (bean.clip_anmia_time * 25);
			bean.clip_anmia_time_str = "" + decimalFormat.format(maxTime);
			CourseLogger.log("wjw04","PIPEditor-updateAnimaTime-do-last->");
			return true;
		}

		return false;
	}

	/**
	 * 更新画中画轨道画中画
	 * @param bean 画中画贴纸数据
	 * @param bRefreshNow 是否马上更新
	 */
	public void updatePIPVideoImpl(PIPVideoSticker bean, boolean bRefreshNow) {

		// 获取slot
		Clip slot = editor.getStickerClip(bean.getId());
		if (slot == null) {
			return;
		}

		// The source offset is clamped when it is past the source length, so that the in-point
		// stays inside the media.
		long offset_play_time =  bean.getPlayOffsetTime();
		int in, out;
		int frame = ConvertDataUtils.convertFrameIndex(bean
				.getStartTime());

		long duration;
		if(offset_play_time > bean.getOrgDuration()){
			offset_play_time = Math.max(0,bean.getOrgDuration() - 40);
		}
		in = ConvertDataUtils.convertFrameIndex(offset_play_time);
		// The out-point is the in-point plus the sticker's length in frames, so the slice always
		// matches the time the sticker covers on the timeline.
		duration = ConvertDataUtils.convertFrameIndex(bean.getDuration());
		out = in + (int) duration;
		// A DynamicPipSticker always plays from its source start, and repeats are handled by loop
		// mode instead of the offset.
		boolean isRegain = bean instanceof DynamicPipSticker;
		if(isRegain){
			duration = ConvertDataUtils.convertFrameIndex(bean.getDuration());
			in = 0;
			out = in + (int) duration;
		}
		// A null isRegain makes setPipShowRange write the range without refreshing. The single
		// slot.update at the end applies it.
		setPipShowRange(in, out,frame,bean.mediaStyle,slot,bRefreshNow,null);
		CourseLogger.log("wjw02","loop1940403-PIPEditor-updatePIPVideoImpl-in->"+in+"-out->"+out+"-frame->"+frame+"- bean.getOrgDuration()->"+bean.getOrgDuration()+"-getLoopRemain->"+bean.getLoopRemain());
		if(isRegain) {
			// Loop count is the shown length over the source length in frames. Example: 100 shown
			// frames of a 40-frame source gives 2.5 repeats.
			double loop_num = (float) (out - in) / ConvertDataUtils.convertFrameIndex(bean.getOrgDuration());
			CourseLogger.log("wjw02", "loop1940403-PIPEditor-updatePIPVideoImpl-DynamicPipSticker-bean.getOrgDuration()->" + bean.getOrgDuration()+"-loop_num->"+loop_num);
			if(!bean.mbChartletPic) {
				slot.setLoopMode(true, false, loop_num);//循环播放
			}
		}
		// 转场动画
		updateAnimaTime(bean);
		// Each of these writes its filter without refreshing, except that updateTransform always
		// refreshes the mask filter through updateMask.
		updateGreenScreen(bean,false);// 绿幕抠图
		updateMirror(bean,false);
		updateTransform(bean,false,true);
		updateVolume(bean,-1,false);// 音量
		updateOpacity(bean,false);// 透明度
		updateBlend(bean, false, true);//图层混合
		// One refresh covers all the filters set above, because they were written with their
		// refresh flags off.
		if (bRefreshNow) {
			slot.update();
		}
	}

	/**
	 * 设置画中画播放的时间区域
	 * @param in 片源起始时间点
	 * @param out 片源结束时间点
	 * @param frame 播放列表的起始时间点
	 * @param mediaStyle 是否是片尾等特殊标记
	 * @param slot 视频片段
	 * @param bRefreshNow 是否立即更新
	 * @param isRegain 是否是DynamicPipSticker
	 */
	public static void setPipShowRange(int in, int out, int frame, MediaStyle mediaStyle, Clip slot, boolean bRefreshNow, Boolean isRegain) {

		// Only applies when the project has a tail. Other stickers are then cut so they end 75
		// frames before the project's end, and the tail sticker itself is pinned to frames 0 to
		// 75.
		if (editor_context.getInstance().isTailMedia()) {
			if (MediaStyle.tail != mediaStyle) {
				long total_time = editor_context.getInstance().getTotalDuration();
				int total_show_frame = ConvertDataUtils
						.convertFrameIndex(total_time) - 75;
				// Example: 500 total frames gives a limit of 425. A sticker starting at 430
				// collapses to an empty range at frame 0. One at frame 400 with in 10 and out 60
				// ends at 450, so out becomes 425-400+10=35.
				if (frame >= total_show_frame) {// 超出显示范围
					in = 0;
					out = in;
					frame = 0;
				} else if (frame + (out - in) >= total_show_frame) {// 超出显示范围
					out = total_show_frame - frame + in;
				}
				CourseLogger.log("wjw02", CourseLogger.DEBUG ? "190918t-PIPEditor-setPipStickerShowRange-"
						+ "start_frame->" + frame + "-in->" + in + "-out->" + out
						+ "-total_show_frame->" + total_show_frame
						+ "-total_time->" + total_time+"-getUri->"+slot.getUri() : "");
			}else{
				in = 0;
				out = 75;
			}
		}
		// With null, the range and position are never refreshed here. Otherwise they are refreshed
		// only for ordinary stickers when bRefreshNow is set, and dynamic stickers are refreshed
		// by the caller after loop mode is set.
		if(isRegain == null) {
			slot.setInAndOut(in, out,false);
			slot.setPlaylistPosition(frame,false);
		}else {
			slot.setInAndOut(in, out, !isRegain && bRefreshNow);
			slot.setPlaylistPosition(frame, !isRegain && bRefreshNow);
		}
	}
	/**
	 * 更新画中画的时间（剪切画中画）
	 * @param bean 画中画贴纸
	 * @param bRefreshNow 是否马上更新
	 */
	public void updatePIPTime(PIPVideoSticker bean, boolean bRefreshNow) {
		// Used when only the timing changes. It recomputes the range like updatePIPVideoImpl, but
		// leaves the other filters alone unless their animation depends on the length.
		Clip slot = editor.getStickerClip(bean.getId());
		if (slot == null) {
			return;
		}

		long offset_play_time =  bean.getPlayOffsetTime();
		int in, out;
		int frame = ConvertDataUtils.convertFrameIndex(bean
				.getStartTime());

		long duration;
		if(offset_play_time > bean.getOrgDuration()){
			offset_play_time = Math.max(0,bean.getOrgDuration() - 40);
		}
		in = ConvertDataUtils.convertFrameIndex(offset_play_time);
		duration = ConvertDataUtils.convertFrameIndex(bean.getDuration());
		out = in + (int) duration;
		boolean isRegain = bean instanceof DynamicPipSticker;
		if(isRegain){
			// Loop mode is only set for moving dynamic stickers, not still pictures. It is
			// computed before in is reset, but out-in is the sticker length in both cases, so the
			// count is the same.
			if(!((DynamicPipSticker) bean).isPic()) {
				double loop_num = (float) (out - in) / ConvertDataUtils.convertFrameIndex(bean.getOrgDuration());
				CourseLogger.log("wjw02", "loop1940403-PIPEditor-updatePIPTime-DynamicPipSticker-bean.getOrgDuration()->" + bean.getOrgDuration() + "-loop_num->" + loop_num);
				slot.setLoopMode(true, false, loop_num);//循环播放
			}
			duration = ConvertDataUtils.convertFrameIndex(bean.getDuration());
			in = 0;
			out = in + (int) duration;
		}
		setPipShowRange(in, out, frame, bean.mediaStyle, slot, bRefreshNow,isRegain);
		// The opacity and transform keyframes are stretched over the clip length, so on a live
		// update they are rebuilt whenever an entrance animation is active.
		if (bRefreshNow) {
			boolean isAnmia = bean.clip_anmia_frame != 0 && bean.clip_anmia_alpha_frame != 0;
			if (isAnmia) {
				updateOpacity(bean, true);
			}
			boolean isMoveScale = bean.clip_move_scale_have;
			if (bean.clip_anmia_frame != 0 && isMoveScale) {
				updateTransform(bean, true, true);
			}
		}
		// setPipShowRange skipped the refresh for dynamic stickers, so it is done here.
		if (isRegain) {
			if (bRefreshNow) {
				slot.update();
			}
		}
		CourseLogger.log("wjw02","loop1940403-PIPEditor-updatePIPTime-in->"+in+"-out->"+out+"-frame->"+frame);
	}

	/**
	 * 更新导出动画
	 * @param sticker 画中画贴纸
	 * @param bRefreshNow 是否马上更新
	 * @param useKeyFrame 是否应用关键帧
	 */
	public void updateTransform(PIPVideoSticker sticker, boolean bRefreshNow, boolean useKeyFrame) {
		// Pixelation stickers get no transform filter here.
		if (sticker.isPixelation()) {
			return;
		}

		Clip slot = editor.getStickerClip(sticker.getId());
		if (slot == null) {
			return;
		}

		long offset_play_time =  sticker.getPlayOffsetTime();
		int in = ConvertDataUtils.convertFrameIndex(offset_play_time);
		int duration = ConvertDataUtils.convertFrameIndex(sticker.getDuration());
		int out = in + duration;

		int total_count = sticker.clip_anmia_frame_two;
		boolean bUseTemplate 	= sticker.template;
		Filter transform_filter = null;
		{
			// Face mode uses a corner-pin filter whose name carries the face data path, so each
			// path gets its own filter instead of the shared transform filter.
			if(sticker.bFaceMode) {
				transform_filter = slot.findFilter("movit.corner_pin:" + sticker.mStrFaceJsonPath);
			}else {
				transform_filter = slot.findFilter("movit.transform");
			}
		}
		if(transform_filter == null){
			{
				if(sticker.bFaceMode) {
					transform_filter = slot.createFilter("movit.corner_pin:" + sticker.mStrFaceJsonPath);
				}else {
					transform_filter = slot.createFilter("movit.transform");
				}
			}
		}
		int type = sticker.clip_anmia_frame;// 持续时间
		int transform_clip_anmia_rotate_frame = sticker.clip_anmia_rotate_frame;// 转动角度

		// Both a rotation amount and an animation frame count are needed for an animated spin.
		// Otherwise the static or keyframed angle is used.
		if(transform_clip_anmia_rotate_frame != 0 && type != 0){
			// 进行动画
			float transform_clip_rotate = sticker.getRotateDeg() % 360 + 360;
			// Example: angle 30, rotation amount 15, type 10, in 0 and out 99. That gives
			// content_time 100 and base 390, and the content is "0~=375.0; 10=390.0;90~=390.0;
			// 100=405.0".
			int content_time = (out - in + 1);
			float didu_rotate_left_str = transform_clip_rotate - (float)transform_clip_anmia_rotate_frame;
			float didu_rotate_right_str = transform_clip_rotate + (float)transform_clip_anmia_rotate_frame;
			String rotate_content = buildRangeContent(content_time, type, ""+didu_rotate_left_str, ""+didu_rotate_right_str, ""+transform_clip_rotate);
			transform_filter.set("rotate_degree", rotate_content);
		}else{
			String rotate_degree = rotationKeyFrames(sticker, useKeyFrame);
			transform_filter.set("rotate_degree", ""+rotate_degree);
		}
		if(sticker instanceof PIPVideoSticker) {
			// The position rectangle is written every time, even when the other 18 parameters are
			// animated.
			String transform_rect = positionKeyFrames(sticker, useKeyFrame);
			transform_filter.set("transform_rect", transform_rect);

				// The order of these 18 values must match ConvertDataUtils.transform_params,
				// because both are walked by the same index. It must also match the animation
				// start and end arrays and transformKeyFrames.
				float[] default_transform = {
						sticker.transform_clip_left,
						sticker.transform_clip_top,
						sticker.transform_clip_right,
						sticker.transform_clip_bottom,
						sticker.transform_clip_center_x,
						sticker.transform_clip_center_y,
						sticker.clipPointLeftTop_x,
						sticker.clipPointLeftTop_y,
						sticker.clipPointRightTop_x,
						sticker.clipPointRightTop_y,
						sticker.clipPointLeftBottom_x,
						sticker.clipPointLeftBottom_y,
						sticker.clipPointRightBottom_x,
						sticker.clipPointRightBottom_y,
						sticker.clipWidth,
						sticker.clipHeight,
						sticker.transform_clip_width_origin,
						sticker.transform_clip_height_origin
				};
				boolean b_need_update = sticker.clip_move_scale_have;

				// Animation needs both a frame count and the move-and-scale flag. Without either,
				// the values come from keyframes, or else from the static values.
				if (type != 0 && b_need_update) {
					float[] transform_clip_anmia_start = sticker.clip_anmia_start;
					float[] transform_clip_anmia_end = sticker.clip_anmia_end;

					// An exception, for example from a start or end array shorter than 18, stops
					// the loop. Parameters already set keep their animated values.
					try {
						for (int i = 0; i < default_transform.length && i < ConvertDataUtils.transform_params.length; i++) {

							String content;
							// Template content uses a second key time (clip_anmia_frame_two) for
							// reaching the end value, while range content mirrors the entrance at
							// the end of the clip.
							if (bUseTemplate) {
								content = buildTemplateContent((out - in + 1), type, total_count, "" + transform_clip_anmia_start[i], "" + transform_clip_anmia_end[i], "" + default_transform[i]);
								transform_filter.set(ConvertDataUtils.transform_params[i], content);
							} else {
								content = buildRangeContent((out - in + 1), type, "" + transform_clip_anmia_start[i], "" + transform_clip_anmia_end[i], "" + default_transform[i]);
								transform_filter.set(ConvertDataUtils.transform_params[i], content);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					String[] keyFrames = transformKeyFrames(sticker, useKeyFrame);
					if (keyFrames != null) {
						for (int i = 0; i < keyFrames.length && i < ConvertDataUtils.transform_params.length; i++) {
							Log.d("keyFrame", ConvertDataUtils.transform_params[i] + "    " + keyFrames[i]);
							transform_filter.set(ConvertDataUtils.transform_params[i], keyFrames[i]);
						}
					} else {
						// Null from transformKeyFrames means keyframes are off or there are none,
						// so each parameter gets one constant value.
						for (int i = 0; i < default_transform.length && i < ConvertDataUtils.transform_params.length; i++) {
							String default_str = "" + default_transform[i];
							transform_filter.set(ConvertDataUtils.transform_params[i], default_str);
						}
					}

				}
			// updateMask always refreshes the mask and builds it from keyframes, whatever
			// bRefreshNow and useKeyFrame were passed in.
			updateMask(sticker,true);
			if (bRefreshNow) {
				transform_filter.update();
			}
		}
	}

	/**
	 * 删除掩码
	 * @param sticker 画中画贴纸
	 */
	public void removeMask(PIPVideoSticker sticker){
		// Removal is by index, and the index is parsed from the filter id. A filter with an empty
		// id, or one that gives a negative index, is left in place.
		try {
			Clip slot = editor.getStickerClip(sticker.getId()); // 获取slot
			if (slot == null) {
				return;
			}
			Filter filter = slot.findFilter(MASK_FILTER);
			if (filter != null && !filter.getId().isEmpty()) {
				int idx = ClipEditor.parseIntOrDefault(filter.getId());
				if (idx >= 0) {
					// The remove flag is set on the filter object before the clip drops the index.
					filter.setRemoveFlag(true);
					slot.removeFilter(idx);
					CourseLogger.log("wjw02","190823p-PIPEditor-removeFilter-true->");
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 设置mask动画类型
	 * @param sticker 画中画贴纸
	 * @param bUpdate 是否更新
	 * @param useKeyFrame 是否使用关键帧
	 */
	public void setPIPMask(PIPVideoSticker sticker, boolean bUpdate, boolean useKeyFrame){
		// Without a mask style there is nothing to apply, and an existing mask filter is not
		// touched.
		if(sticker.mask_style == null){
			return;
		}
		Clip slot = editor.getStickerClip(sticker.getId()); // 获取slot
		if (slot == null) {
			return;
		}

		// Unlike the other filters in this class, a newly created mask filter is added to the clip
		// at once.
		Filter filter = slot.findFilter(MASK_FILTER);
		if (filter == null) {
			filter = slot.createFilter(MASK_FILTER);
			slot.addFilter(filter);
		}
		int mask_type = sticker.mask_style.value;
		filter.set("type",""+mask_type);
		// For type none only the type is written, so the old shape parameters stay on the filter
		// but have no effect.
		if(MaskStyle.none.value != mask_type ){

			String mask_rect = positionKeyFrames(sticker, useKeyFrame);
			filter.set("transform_rect",mask_rect);
			CourseLogger.log("wjw02","190823p-PIPEditor-setPIPMaskImpl-transform_rect_str->"+mask_rect);
			filter.set("rect_whratio",""+sticker.mask_rect_whratio);

			String rotate_degree = rotationKeyFrames(sticker, useKeyFrame);
			filter.set("rect_theta",""+rotate_degree);



			// These indices point into MASK_PARAMS and the array from maskKeyFrames, which share
			// the same order: anchors 0 to 3, paralleldis 4, radius 5.
			int anchorx_idx = 0;
			int par_idx = 4;
			int radius_idx = 5;
			String[] allMaskKeyFrames = maskKeyFrames(sticker, useKeyFrame);
			int mask_index = -1;
			// The first four shape parameters are written for every style except none.
			for(int i=anchorx_idx;i<MASK_PARAMS.length && i < 4;i++){
				String mask_name = MASK_PARAMS[i];

				String mask_str = allMaskKeyFrames[i];
				filter.set(mask_name,mask_str);
				CourseLogger.log("wjw02","190823p-PIPEditor-setPIPMaskImpl-"+mask_name+"->"+mask_str);
			}
			// Only mirror and radial take a sixth value. Linear and rectangle need none, and
			// rectangle sets -1 explicitly for that.
			if(MaskStyle.mirror.value == mask_type){
				mask_index = par_idx;
			}else if(MaskStyle.radial.value == mask_type){
				mask_index = radius_idx;
			}else if(MaskStyle.rectangle.value == mask_type){
				mask_index = -1;
			}
			if(mask_index >= 0 && mask_index < MASK_PARAMS.length && mask_index < allMaskKeyFrames.length){
				String mask_name = MASK_PARAMS[mask_index];

				String mask_str = allMaskKeyFrames[mask_index];
				filter.set(mask_name,mask_str);
				CourseLogger.log("wjw02","190823p-PIPEditor-setPIPMaskImpl-"+mask_name+"->"+mask_str);
			}

		}
		if(bUpdate){
			filter.update();
		}

		CourseLogger.log("wjw02","190823p-PIPEditor-setPIPMaskImpl-last-type->"+mask_type);
	}
	/**
	 * 更新mask（立即更新）
	 * @param sticker 画中画贴纸
	 * @param useKeyFrame 是否使用关键帧
	 */
	public void updateMask(PIPVideoSticker sticker,boolean useKeyFrame){
		setPIPMask(sticker,true,useKeyFrame);
	}
	
	/**
	 * 更新绿幕抠图
	 * @param sticker 画中画贴纸
	 * @param bUpdate 是否马上更新
	 */
	public void updateGreenScreen(PIPVideoSticker sticker, boolean bUpdate) {
		if (sticker.isPixelation()) {
			return;
		}
		Clip slot = editor.getStickerClip(sticker.getId());
		if (slot == null) {
			return;
		}

		// This one packed colour value either switches keying off or gives the colour to remove.
		int color = sticker.getWipeColor();

		Filter filter = slot.findFilter("movit.green_replacing");
		// 该颜色值表示不抠图，此时移除抠图滤镜
		if (-251658241 != color) {
			// Example: a colour of 0xFF00FF00 gives red 0, green 255 and blue 0, which are written
			// as 0.0, 1.0 and 0.0.
			int red = (color >> 16) & 0xFF;
			int green = (color >> 8) & 0xFF;
			int blue = color & 0xFF;
			// A new keying filter is attached to the clip only when bUpdate is set. Otherwise only
			// its values are prepared.
			if (filter == null) {
				filter = slot.createFilter("movit.green_replacing");
				if(bUpdate)
					slot.addFilter(filter);
			}

			if (filter != null) {
				filter.setDouble("targetColorRed", red / 255f);
				filter.setDouble("targetColorGreen", green / 255f);
				filter.setDouble("targetColorBlue", blue / 255f);
				// The sticker's threshold is passed in the alpha slot. diff, diffMin and diffMax
				// are fixed values.
				filter.setDouble("targetColorAlpha", sticker.getThreshold());

				filter.setDouble("diff", 1);
				filter.setDouble("diffMin", 0.1f);
				filter.setDouble("diffMax", 0.1f);
			}
		} else if (filter != null && !filter.getId().isEmpty()) {
			// If the id does not parse, idx stays -1 and the filter is not removed. It is then
			// refreshed below when bUpdate is set.
			int idx = -1;
			try {
				idx = Integer.parseInt(filter.getId());
			} catch (Exception e) {
			}
			if (idx >= 0) {
				filter.setRemoveFlag(true);
				slot.removeFilter(idx);
				return;
			}
		}
		if (bUpdate && filter != null) {
			filter.update();
		}
	}
	
	/**
	 * 镜像操作
	 * @param sticker 画中画贴纸
	 * @param bUpdate 是否马上更新
	 */
	public void updateMirror(PIPVideoSticker sticker, boolean bUpdate) {
		if (sticker.isPixelation()) {
			return;
		}
		Clip slot = editor.getStickerClip(sticker.getId());
		if (slot == null) {
			return;
		}
		// The mirror filter is created on first use, and its direction value is taken from the
		// sticker as it is.
		Filter mirror_filter = slot.findFilter("movit.mirror");
		if (mirror_filter == null) {
			mirror_filter = slot.createFilter("movit.mirror");
		}

		int nType = sticker.getMirrorDirection();
		mirror_filter.setInt("direction", nType);

		if (bUpdate) {
			mirror_filter.update();
		}
	}

	/**
	 * Returns null for a null sticker, and otherwise the engine's clip for the sticker's current
	 * id.
	 */
	public Clip getClip(PIPVideoSticker bean){
		if(null == bean)
			return null;
		return editor.getStickerClip(bean.getId());
	}

	/**
	 * 更新透明度（导出动画）
	 * @param bean 画中画贴纸
	 * @param bUpdate 是否马上更新
	 */
	public void updateOpacity(PIPVideoSticker bean, boolean bUpdate) {
		if (bean.isPixelation()) {
			return;
		}

		long offset_play_time =  bean.getPlayOffsetTime();
		int in = ConvertDataUtils.convertFrameIndex(offset_play_time);
		int duration = ConvertDataUtils.convertFrameIndex(bean.getDuration());
		int out = in + duration;
		int type = bean.clip_anmia_frame;		// 持续时间

		Clip slot = editor.getStickerClip(bean.getId());
		if (slot == null) {
			return;
		}
		// The opacity filter is found or created, and then its alpha curve is either constant or
		// animated.
		Filter filter = slot.findFilter("movit.opacity");
		if (filter == null) {
			filter = slot.createFilter("movit.opacity");
		}
		if (filter != null) {
			// With no alpha animation the alpha is held at 1 from frame 0.
			if(bean.clip_anmia_alpha_frame == 0 || type == 0){
				filter.set("alpha", "0~=1; 0=1");
				filter.setDouble("opacity", 1.0f);
			}else{
				// Example: content_time 100 and type 10 give "0~=0; 10=1;90~=1; 100=0", so the
				// sticker fades in over the first 10 frames and fades out over the last 10.
				int content_time = (out - in + 1);
				String rotate_content = buildRangeContent(content_time, type, "0", "0", "1");
				filter.set("alpha", rotate_content);
				filter.setDouble("opacity", 1.0f);
			}
		}

		if (bUpdate) {
			filter.update();
		}
	}

	/**
	 * 去除画中画列表
	 * @param bean 画中画贴纸
	 */
	public void removePlaylist(PIPVideoSticker bean) {
		if (bean.isPixelation()) {
			return;
		}

		long offset_play_time = bean.getPlayOffsetTime();
		int in = ConvertDataUtils.convertFrameIndex(offset_play_time);
		int duration = ConvertDataUtils.convertFrameIndex(bean.getDuration());
		int type = bean.clip_anmia_frame;		// 持续时间

		Clip slot = editor.getStickerClip(bean.getId());
		if (slot == null) {
			return;
		}
		// The sticker's whole playlist is removed, not just its clip.
		editor.removePlaylist(editor.getJniStickerPlayList(bean.getId()));
		// After 500 ms a RefreshRunnable holding this editor is posted on the main thread.
		new Handler(Looper.getMainLooper()).postDelayed(new RefreshRunnable(this), 500);
	}

	/**
	 * 更新音量
	 * @param bean 画中画贴纸
	 * @param update_volume 要设置的音量，-1表示不修改
	 * @param bRefreshNow 是否马上更新
	 */
	public void updateVolume(PIPVideoSticker bean, int update_volume,boolean bRefreshNow) {
		if (bean.isPixelation()) {
			return;
		}
		Clip slot = editor.getStickerClip(bean.getId());
		if (slot == null) {
			return;
		}
		// Volume and pitch are handled together. The volume filter is always written, and the
		// pitch filter only when a pitch type is chosen.
		Filter volume_filter = slot.findFilter("volume");
		if (volume_filter == null) {
			volume_filter = slot.createFilter("volume");
		}
		if (volume_filter != null) {
			int volume = bean.getVolume();

			// At volume 0 the gain is 0 and the keyframe level is cleared. Any other volume takes
			// its keyframes from AudioEditor.
			if (volume == 0) {
				volume_filter.setInt("gain", 0);
				volume_filter.set("level", "");
			} else {
				String volume_filter_set = AudioEditor.buildStickerVolumeKeyframes(bean);
				volume_filter.set("level", volume_filter_set);
				CourseLogger.log("wjw02","PIPEditor-updatePipAudioImpl-volumeLevel->"+volume_filter_set);
			}


			Filter soundtouch_filter = slot.findFilter("soundtouch");
			// A pitch type of -1 leaves any existing pitch filter unchanged.
			if(bean.getInflexionType()>-1) {
				if(soundtouch_filter == null){
					soundtouch_filter = slot.createFilter("soundtouch");
					if(bRefreshNow)
						slot.addFilter(soundtouch_filter);
				}
				if(soundtouch_filter!=null) {
					String pitch = "" + bean.getPitchshift();
					soundtouch_filter.set("pitch", pitch);
					// The pitch filter is disabled only when the pitch shift is exactly 1.0,
					// meaning no shift.
					int nDisable = bean.getPitchshift() == 1.0f ? 1 : 0;
					soundtouch_filter.setInt("disable", nDisable);
				}
			}

			// A pitch filter that was just created is refreshed here too, but it was only attached
			// to the clip when bRefreshNow was set.
			if (bRefreshNow) {
				volume_filter.update();
				if(soundtouch_filter != null) {
					soundtouch_filter.update();
				}
			}
		}

		// The new volume is stored after the filters have been written, so the filters above still
		// use the previous volume.
		if (update_volume != -1)
			bean.setVolume(update_volume);
	}

	/**
	 * 设置背景的循环模式
	 * @param bean 画中画贴纸
	 * @param loop 是否循环
	 * @param palindrome 是否回文
	 * @param loop_num 循环次数
	 */
	public void setLoopMode(PIPVideoSticker bean,boolean loop,boolean palindrome,double loop_num){
		// Does nothing if the sticker's clip cannot be found.
		Clip slot = editor.getStickerClip(bean.getId());
		if (slot == null) {
			return;
		}
		slot.setLoopMode(loop,palindrome,loop_num);
	}

	/**
	 * Re-adds every shown sticker, which gives each one a new clip id. Pixelation stickers are
	 * handed to stickerUpdater without a refresh.
	 */
	public void updateAll(List<PIPVideoSticker> mAllShowStickersPIP) {
		for (int i = 0; i < mAllShowStickersPIP.size(); i++) {
			PIPVideoSticker s = mAllShowStickersPIP.get(i);
			if (!s.isPixelation()) {
				this.addSticker( s);
			} else {
				stickerUpdater.updatePixelationSticker(s,false);
			}
		}
	}

	public enum MaskStyle{
		none(0),
		linear(1),
		mirror(2),
		radial(3),
		rectangle(4);
		public final int value;

		 MaskStyle(int v){
			this.value = v;
		}
		/**
		 * Any value that matches no style maps to none.
		 */
		public static MaskStyle get(int value){
			MaskStyle v = none;
			if(value == linear.value){
				v = linear;
			}else if(value == mirror.value){
				v = mirror;
			}else if(value == radial.value){
				v = radial;
			}else if(value == rectangle.value){
				v = rectangle;
			}
			return v;
		}
	};


	public static final String MASK_FILTER = "movit.mask";
	/**
	 * The order matches the arrays from maskKeyFrames and the indices used in setPIPMask.
	 */
	public static final String[] MASK_PARAMS  = {"anchorx",// 锚点中心点的x坐标
			"anchory",// 锚点中心点的y坐标
			"theta",// 蒙层的倾斜度
			"bandwidth",// 蒙层宽度
			"paralleldis",// 平行线之间的距离
			"radius"// 圆半径
	};
	/**
	 * Builds four keys: start at 0, default at move_time, default again at time-move_time, end at
	 * time. Example: (100, 10, "a", "b", "d") gives "0~=a; 10=d;90~=d; 100=b".
	 */
	public static String buildRangeContent(int time, int move_time, String move_start, String move_end, String default_){
		String rotate_frame_content = "0~="+move_start+"; "+move_time+"="+default_+";"+(time - move_time)+"~="+default_+"; "+time+"="+move_end;
		Log.i("wjw02","ConfigsManager-getContent-content->"+rotate_frame_content);
		return rotate_frame_content;
	}
	/**
	 * Uses "|=" keys at 0, move_time, move_time_two and time, and holds the end value from
	 * move_time_two on. Example: (100, 10, 80, "a", "b", "d") gives "0|=a; 10|=d;80|=b; 100|=b".
	 */
	public static String buildTemplateContent(int time, int move_time, int move_time_two,String move_start, String move_end, String default_){
		String rotate_frame_content = "0|="+move_start+"; "+move_time+"|="+default_+";"+move_time_two+"|="+move_end+"; "+time+"|="+move_end;
		Log.i("wjw02","ConfigsManager-getContentWithTemplate-content->"+rotate_frame_content);
		return rotate_frame_content;
	}
	/**
	 * Gives the same string as buildRangeContent. The mark only shows up in the log line.
	 */
	public static String buildMarkedContent(String mark, int time, int move_time, String move_start, String move_end, String default_){
		String rotate_frame_content = "0~="+move_start+"; "+move_time+"="+default_+";"+(time - move_time)+"~="+default_+"; "+time+"="+move_end;
		Log.i("wjw02","ConfigsManager-getContent-markStr->"+mark+"_content->"+rotate_frame_content);
		return rotate_frame_content;
	}

	/**
	 * 旋转角度的数据格式化
	 * @param transform_clip_rotate 原始角度
	 * @return 对360取余后再加360的角度
	 */
	private static String formatRotation(float transform_clip_rotate){
		// Keeps the result between 0 and 720. Example: -30 gives 330, and 30 gives 390.
		return ""+((transform_clip_rotate % 360.0f) + 360);
	}

	/**
	 * 旋转角度关键帧的拼接形式
	 * @param mBean 贴纸数据
	 * @param isUseKeyFrame 是否使用关键帧
	 * @return 返回的拼接内容
	 */
	public static String rotationKeyFrames(BaseSticker mBean, boolean isUseKeyFrame){
		String result = "";
		// Only the static path is normalized with formatRotation. Keyframe angles are written as
		// they are stored.
		if(!isUseKeyFrame || mBean.mapKeyFrameDatas.size() == 0){
			String rotate_str = formatRotation(mBean.getRotateDeg());
			result = rotate_str;
		}else{
			int i = 0;
			for (Map.Entry<?,KeyFrameData> entrys : mBean.mapKeyFrameDatas.entrySet()) {
				System.out.println("Key: "+entrys.getKey()+" Value: "+entrys.getValue());
				// The first keyframe's value is also pinned at frame 0, so the curve is defined
				// before the first keyframe's time.
				if(i==0){
					result = result + "0" + "=" + entrys.getValue().rotateDeg +";";
				}
				KeyFrameData entry = entrys.getValue();
				int frame = ConvertDataUtils.convertFrameIndex(entry.lTimeStart);
				result = result + frame + "=" + entry.rotateDeg ;
				// After the last keyframe the value is held to the clip's end frame, but only if
				// that is later. Example: keyframes at frames 10 and 50 with 0 and 90, ending at
				// 100, give "0=0.0;10=0.0;50=90.0;100=90.0".
				if(i==mBean.mapKeyFrameDatas.size() - 1){
					int lastFrame = ConvertDataUtils.convertFrameIndex(mBean.getDuration()-40);
					if(lastFrame>frame){
						result = result + ";" + lastFrame+ "=" + entry.rotateDeg;
					}
				}else{
					result = result + ";";
				}

				i++;
			}
		}
		return result;
	}

	/**
	 * 位置关键帧的拼接形式
	 * @param mBean 贴纸数据
	 * @param isUseKeyFrame 是否使用关键帧
	 * @return 返回的拼接内容
	 */
	public static String positionKeyFrames(BaseSticker mBean, boolean isUseKeyFrame){
		String result = "";
		// Without keyframes this is the single current rectangle. With keyframes, each keyframe's
		// rectangle is joined in the same layout as rotationKeyFrames.
		if(!isUseKeyFrame || mBean.mapKeyFrameDatas.size() == 0){
			RectF default_transform = mBean.getPositionPIP();
			String transform_rect_str = ConvertDataUtils.convertOffsetP2P(default_transform);
			result = transform_rect_str;
		}else{
			int i = 0;
			for (Map.Entry<?,KeyFrameData> entrys : mBean.mapKeyFrameDatas.entrySet()) {
				System.out.println("Key: "+entrys.getKey()+" Value: "+entrys.getValue());
				if(i==0){
					result = result + "0" + "=" + ConvertDataUtils.convertOffsetP2P(mBean.getPositionPIPByKeyFrame(entrys.getValue())) +";";
				}
				KeyFrameData entry = entrys.getValue();
				int frame = ConvertDataUtils.convertFrameIndex(entry.lTimeStart);
				result = result + frame + "=" + ConvertDataUtils.convertOffsetP2P(mBean.getPositionPIPByKeyFrame(entrys.getValue()));
				if(i==mBean.mapKeyFrameDatas.size() - 1){
					int lastFrame = ConvertDataUtils.convertFrameIndex(mBean.getDuration()-40);
					if(lastFrame>frame){
						result = result + ";" + lastFrame+ "=" + ConvertDataUtils.convertOffsetP2P(mBean.getPositionPIPByKeyFrame(entrys.getValue()));
					}
				}else{
					result = result + ";";
				}

				i++;
			}
		}
		return result;
	}

	/**
	 * 导出关键帧的拼接形式
	 * @param mBean 贴纸数据
	 * @param isUseKeyFrame 是否使用关键帧
	 * @return 返回的数组
	 */
	public static String[] transformKeyFrames(BaseSticker mBean, boolean isUseKeyFrame){
		String[] result = new String[18];
		// Null, not an empty array, tells updateTransform to fall back to the static values.
		if(!isUseKeyFrame || mBean.mapKeyFrameDatas.size() == 0){
			return null;
		}
		int i = 0;
		for (Map.Entry<?,KeyFrameData> entrys : mBean.mapKeyFrameDatas.entrySet()) {
			System.out.println("Key: "+entrys.getKey()+" Value: "+entrys.getValue());
			KeyFrameData entry = entrys.getValue();
			float[] default_transform = {
					entry.transform_clip_left,
					entry.transform_clip_top,
					entry.transform_clip_right,
					entry.transform_clip_bottom,
					entry.transform_clip_center_x,
					entry.transform_clip_center_y,
					entry.clipPointLeftTop_x,
					entry.clipPointLeftTop_y,
					entry.clipPointRightTop_x,
					entry.clipPointRightTop_y,
					entry.clipPointLeftBottom_x,
					entry.clipPointLeftBottom_y,
					entry.clipPointRightBottom_x,
					entry.clipPointRightBottom_y,
					entry.clipWidth,
					entry.clipHeight,
					entry.transform_clip_width_origin,
					entry.transform_clip_height_origin
			};
			int frame = ConvertDataUtils.convertFrameIndex(entry.lTimeStart);
			// Unlike the rotation and position strings, the end frame is always added after the
			// last keyframe here, even when it is not later.
			int lastFrame = ConvertDataUtils.convertFrameIndex(mBean.getDuration()-40);
			for(int j = 0; j < default_transform.length && j < ConvertDataUtils.transform_params.length; j++){
				// Each of the 18 slots starts with the first keyframe's value at frame 0. Later
				// keyframes are appended in the map's iteration order.
				if(i==0){
					result[j] = "0" + "=" + default_transform[j];
				}
				result[j] = result[j] + ";" + frame + "=" + default_transform[j];
				if(i==mBean.mapKeyFrameDatas.size() - 1){
					result[j] = result[j] + ";" + lastFrame+ "=" + default_transform[j];
				}
			}
			i++;
		}
		return result;
	}

	/**
	 * 预设mask关键帧的拼接形式
	 * @param mBean 贴纸数据
	 * @param isUseKeyFrame 是否使用关键帧
	 * @return 使用关键帧返回拼接内容，不使用关键帧返回当前内容
	 */
	public static String[] maskKeyFrames(BaseSticker mBean, boolean isUseKeyFrame){
		String[] result = new String[6];
		// Without mask keyframes, each of the six slots holds the current value with no frame
		// prefix, for example "0.5".
		if(!isUseKeyFrame || mBean.mapMaskKeyFrameDatas.size() == 0){
			float[] avtiveparams = {
					mBean.mask_anchorx_now,
					mBean.mask_anchory_now,
					mBean.mask_theta_now,
					mBean.mask_bandwidth_now,
					mBean.mask_paralleldis_now,
					mBean.mask_radius_now
			};
			for(int i=0;i<avtiveparams.length && i < MASK_PARAMS.length;i++){
				result[i] = ""+avtiveparams[i];
			}
		}else{
			int i = 0;
			// With keyframes, each slot is built like transformKeyFrames: a frame-0 copy of the
			// first keyframe, one entry per keyframe, and the end frame after the last.
			for (Map.Entry<?,MaskKeyFrameData> entrys : mBean.mapMaskKeyFrameDatas.entrySet()) {
				System.out.println("Key: "+entrys.getKey()+" Value: "+entrys.getValue());

				MaskKeyFrameData entry = entrys.getValue();
				float[] avtiveparams = {
						entry.mask_anchorx_now,
						entry.mask_anchory_now,
						entry.mask_theta_now,
						entry.mask_bandwidth_now,
						entry.mask_paralleldis_now,
						entry.mask_radius_now
				};
				int frame = ConvertDataUtils.convertFrameIndex(entry.lTimeStart);
				int lastFrame = ConvertDataUtils.convertFrameIndex(mBean.getDuration()-40);
				for(int j = 0; j < avtiveparams.length && j < MASK_PARAMS.length; j++){
					if(i==0){
						result[j] = "0" + "=" + avtiveparams[j];
					}
					result[j] = result[j] + ";" + frame + "=" + avtiveparams[j];
					if(i==mBean.mapMaskKeyFrameDatas.size() - 1){
						result[j] = result[j] + ";" + lastFrame+ "=" + avtiveparams[j];
					}
				}
				i++;
			}
		}
		return result;
	}
}
