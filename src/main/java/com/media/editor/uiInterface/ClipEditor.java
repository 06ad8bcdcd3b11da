/*
 * Maps each MediaData entry's edit state onto filters of the matching engine Clip, which is found
 * by parsing the media id into a clip number. Most setters follow one path: check that the media
 * is in mediaList, get the clip, find the named filter or create it, write its parameters, and,
 * when refresh is set, update the filter if it already existed or the whole clip if it was just
 * created. applyAll chains the per-property setters without refresh, each gated by a has* check,
 * and then updates the clip once. Effects take two routes: ordinary filters get in and out frames,
 * while naitang effects are packed into one frame=value string on movit.naitang_effect. Effect
 * projects and animation filters are handed to helper objects built in the constructor, and the
 * removeUnused* methods drop filters whose settings have become neutral.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;
import android.util.Log;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.material.helper.EffectFilterDispatcher;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clip编辑接口，提供对视频剪辑属性的各种操作
 * 主要包括：变换、镜像、LUT、图层调整、特效、音频等操作
 */
public class ClipEditor {
	/**
	 * Tag for the Logger2 info lines written by addNaitangEffect and updateEffectImpl.
	 */
	private static final String logTag = "ClipEditor";
	
	// 常量定义
	final String colorFilterName = "movit.change_color";
	
	/**
	 * Supplies every Clip through getClip(id); setFiltersEnabled also calls its refresh after
	 * changing filters.
	 */
	QhVideoEditor videoEditor;
	/**
	 * Most setters first check membership with indexOf, which uses equals, so a media object not
	 * in this list is ignored without any error; removeUnusedLut and removeUnusedLayerAdjust walk
	 * this list.
	 */
	protected List<MediaData> mediaList;
	
	// 特效项目的编辑目标，交给EffectFilterDispatcher使用
	private EffectClipEditor effectHelper;
	// 特效滤镜处理
	private EffectFilterDispatcher materialHelper;
	// 动画滤镜处理
	private CategoryListAdapter dataHelper;
	
	/**
	 * 构造函数
	 * @param videoEditor 视频编辑器实例
	 * @param mediaList 媒体数据列表
	 */
	public ClipEditor(QhVideoEditor videoEditor, List<MediaData> mediaList) {
		this.videoEditor = videoEditor;
		this.mediaList = mediaList;
		// Both helpers receive this editor; the two fields above are assigned before they are
		// built.
		this.effectHelper = new EffectClipEditor(this);
		this.materialHelper = new EffectFilterDispatcher();
		this.dataHelper = new CategoryListAdapter(this);
	}
	
	//---------------------- 核心公共API ----------------------//
	
	/**
	 * 设置变换效果(滤镜) 同时刷新
	 * @param media 媒体数据
	 */
	public void applyTransform(MediaData media) {
		// Refresh means filter.update() when the transform filter already existed, or
		// clip.update() when this call created it.
		applyTransformImpl(media, true);
	}
	
	/**
	 * 设置变换效果(滤镜)，不刷新
	 * @param media 媒体数据
	 */
	public void applyTransformDeferred(MediaData media) {
		applyTransformImpl(media, false);
	}
	
	/**
	 * 设置镜像效果 同时刷新
	 * @param media 媒体数据
	 */
	public void applyMirror(MediaData media) {
		applyMirrorImpl(media, true);
	}
	
	/**
	 * 设置镜像效果，不刷新
	 * @param media 媒体数据
	 */
	public void applyMirrorDeferred(MediaData media) {
		applyMirrorImpl(media, false);
	}
	
	/**
	 * 设置LUT滤镜效果并刷新
	 * @param media 媒体数据
	 * @param lut LUT数据
	 * @param useKeyFrame 是否使用关键帧强度
	 */
	public void applyLut(MediaData media, QhLut lut, boolean useKeyFrame) {
		// useKeyFrame only matters when the lut reports keyframes; otherwise a constant intensity
		// is written.
		applyLutImpl(media, lut, true, useKeyFrame);
	}
	
	/**
	 * 设置LUT滤镜效果，不刷新，不使用关键帧强度
	 * @param media 媒体数据
	 * @param lut LUT数据
	 */
	public void applyLutSilently(MediaData media, QhLut lut) {
		// Always writes the constant intensity, even if the lut has keyframes.
		applyLutImpl(media, lut, false, false);
	}
	
	/**
	 * 设置图层调整效果并刷新
	 * @param media 媒体数据
	 * @param layerAdjust 图层调整参数
	 * @param useKeyFrame 是否使用关键帧强度
	 */
	public void applyLayerAdjust(MediaData media, QhLayerAdjustWrapper layerAdjust, boolean useKeyFrame) {
		applyLayerAdjustImpl(media, layerAdjust, true, useKeyFrame);
	}
	
	/**
	 * 设置图层调整效果，不刷新
	 * @param media 媒体数据
	 * @param layerAdjust 图层调整参数
	 * @param useKeyFrame 是否使用关键帧强度
	 */
	public void applyLayerAdjustDeferred(MediaData media, QhLayerAdjustWrapper layerAdjust, boolean useKeyFrame) {
		applyLayerAdjustImpl(media, layerAdjust, false, useKeyFrame);
	}
	
	/**
	 * 设置焦点效果
	 * @param media 媒体数据
	 */
	public void applyFocus(MediaData media) {
		applyFocusImpl(media, true);
	}
	
	/**
	 * 设置焦点效果，不刷新
	 * @param media 媒体数据
	 */
	public void applyFocusDeferred(MediaData media) {
		applyFocusImpl(media, false);
	}
	
	/**
	 * 把最后一个特效写入naitang特效滤镜并刷新
	 * @param media 媒体数据
	 * @return 是否有特效
	 */
	public boolean addLastEffect(MediaData media) {
		// Returns false only when mlstEffect is empty; it returns true even if no clip is found.
		return addNaitangEffect(media, true);
	}
	
	/**
	 * 把最后一个特效写入naitang特效滤镜，不刷新
	 * @param media 媒体数据
	 * @return 是否有特效
	 */
	public boolean addLastEffectDeferred(MediaData media) {
		return addNaitangEffect(media, false);
	}
	
	//---------------------- 变换效果实现 ----------------------//
	
	/**
	 * 变换效果实现
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 */
	private void applyTransformImpl(MediaData media, boolean refresh) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;
		
		// A non-numeric id becomes -1 through parseIntOrDefault; if no clip comes back, the call
		// ends with nothing changed.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
			
		// had_filter decides the refresh target later: an existing filter is updated alone, while
		// a newly created one is refreshed through clip.update().
		Filter filter = clip.findFilter("movit.transform");
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter("movit.transform");
			had_filter = false;
		}
		if (filter == null)
			return;
			
		// 设置旋转角度
		filter.setDouble("rotate_degree", media.mAngle);

		// 设置变换矩形
		filter.set("transform_rect", buildTransformRect(media));
		
		// 设置剪裁区域和变换参数
		float[] values = {
			media.transform_clip_left,
			media.transform_clip_top,
			media.transform_clip_right,
			media.transform_clip_bottom,
			media.transform_clip_center_x,
			media.transform_clip_center_y,
			media.clipPointLeftTop_x,
			media.clipPointLeftTop_y,
			media.clipPointRightTop_x,
			media.clipPointRightTop_y,
			media.clipPointLeftBottom_x,
			media.clipPointLeftBottom_y,
			media.clipPointRightBottom_x,
			media.clipPointRightBottom_y,
			media.clipWidth,
			media.clipHeight,
			media.transform_clip_width_origin,
			media.transform_clip_height_origin,
		};
		
		// 设置变换参数
		for (int i = 0; i < values.length && i < ConvertDataUtils.transform_params.length; i++) {
			// values and transform_params are paired by index and the loop stops at the shorter
			// array, so extra entries in either are skipped; each float is written as text, for
			// example 0.5f becomes "0.5".
			filter.set(ConvertDataUtils.transform_params[i], "" + values[i]);
		}
		
		// 刷新效果
		if (refresh) {
			// Only this final step depends on refresh; the parameters above are written either
			// way.
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
	}

	/**
	 * 如果设置了裁剪点，则应用变换
	 */
	public void applyTransformIfSet(MediaData media) {
		// The -10000f value marks unset crop points; any other value re-applies the transform
		// without refresh.
		if (media.clipPointLeftTop_x != -10000f) {
			applyTransformWithLog(media, false);
		}
	}

	/**
	 * 应用变换并记录日志
	 * @param media 媒体数据
	 * @param refresh 是否刷新TL
	 */
	public void applyTransformWithLog(MediaData media, boolean refresh) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;
		// Writes the same rotation, rectangle and crop parameters as applyTransformImpl, and also
		// logs refresh and had_filter before refreshing.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
		Filter filter = clip.findFilter("movit.transform");
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter("movit.transform");
			had_filter = false;
		}

		// 构建变换参数
		filter.setDouble("rotate_degree", media.mAngle);
		filter.set("transform_rect", buildTransformRect(media));
		
		float[] values = {
			media.transform_clip_left,
			media.transform_clip_top,
			media.transform_clip_right,
			media.transform_clip_bottom,
			media.transform_clip_center_x,
			media.transform_clip_center_y,
			media.clipPointLeftTop_x,
			media.clipPointLeftTop_y,
			media.clipPointRightTop_x,
			media.clipPointRightTop_y,
			media.clipPointLeftBottom_x,
			media.clipPointLeftBottom_y,
			media.clipPointRightBottom_x,
			media.clipPointRightBottom_y,
			media.clipWidth,
			media.clipHeight,
			media.transform_clip_width_origin,
			media.transform_clip_height_origin,
		};
		
		// 设置变换参数
		for (int i = 0; i < values.length && i < ConvertDataUtils.transform_params.length; i++) {
			filter.set(ConvertDataUtils.transform_params[i], "" + values[i]);
		}

		// 记录日志
		CourseLogger.log("dev02", "190527v-ClipEditor-setVideoClip-b\n" +
				"-update->" + refresh + "-had->" + had_filter);
		
		// 刷新效果
		if (refresh) {
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
	}
	
	/**
	 * 如果是间隔媒体，应用背景颜色
	 * @param media 媒体数据
	 */
	private void applyBackgroundColorIfInterlude(MediaData media) {
		// Only interlude items get a background color, and it is written without refresh because
		// applyAll refreshes once at the end.
		if (isInterlude(media))
			applyBackgroundColorImpl(media, false);
	}

	/**
	 * 检查是否为间隔媒体
	 * @param media 媒体数据
	 * @return 是否为间隔媒体
	 */
	private boolean isInterlude(MediaData media) {
		// Compares by identity against the interlude style value.
		return MediaStyle.interlude == media.mediaStyle;
	}

	/**
	 * 应用背景颜色
	 * @param media 媒体数据
	 */
	public void applyBackgroundColor(MediaData media) {
		// Public entry that refreshes after the color is written.
		applyBackgroundColorImpl(media, true);
	}

	/**
	 * 应用背景颜色实现
	 * @param media 媒体数据
	 * @param refresh 是否刷新TL
	 */
	private void applyBackgroundColorImpl(MediaData media, boolean refresh) {
		if (mediaList.indexOf(media) == -1)
			return;
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
		// Uses the color filter name held in colorFilterName and follows the same find-or-create
		// pattern as the other setters.
		Filter filter = clip.findFilter(colorFilterName);
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter(colorFilterName);
			had_filter = false;
		}
		if (filter == null)
			return;
		// Tools.colorToRgb splits bgColor into an array whose first three entries are written as
		// the r, g and b parameters.
		double[] rgb = Tools.colorToRgb(media.bgColor);
		filter.setDouble("r", rgb[0]);
		filter.setDouble("g", rgb[1]);
		filter.setDouble("b", rgb[2]);
		if (refresh) {
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
	}
	
	/**
	 * 设置镜像效果实现
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 */
	private void applyMirrorImpl(MediaData media, boolean refresh) {
		if (mediaList.indexOf(media) == -1)
			return;
			
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
			
		// Mirror shares the movit.transform filter with the transform setters and writes only
		// direction, so rotation, rectangle and crop values already on the filter stay as they
		// are.
		Filter filter = clip.findFilter("movit.transform");
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter("movit.transform");
			had_filter = false;
		}
		if (filter == null)
			return;
			
		// 设置镜像方向
		filter.set("direction", "" + media.mirrorDirection);
		
		// 刷新效果
		if (refresh) {
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
	}
	
	/**
	 * 设置Lut
	 * @param media MediaData
	 * @param lut QhLut数据
	 * @param refresh 是否刷新
	 * @param flag 是否使用关键帧强度
	 */
	private void applyLutImpl(MediaData media, QhLut lut, boolean refresh, boolean flag) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;

		// A null lut or an empty path returns before any clip lookup, so an existing LUT filter is
		// left untouched.
		if (lut == null)
			return;
		// The path is logged before the empty check, so null or empty paths are recorded too.
		CourseLogger.log("dev02", "200317l-ClipEditor-setLutImpl-lut.sLutPath->" + lut.sLutPath);
		if (TextUtils.isEmpty(lut.sLutPath)) {
			return;
		}

		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;

		Filter filter = clip.findFilter("movit.color_filter_small");
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter("movit.color_filter_small");
			had_filter = false;
		}
		
		// 路径非空时设置参数
		if (!TextUtils.isEmpty(lut.sLutPath)) {
			// lut_map receives the LUT file path as is.
			filter.set("lut_map", lut.sLutPath);
			// Keyframed intensity is used only when flag is set and the lut has keyframes; the
			// keyframe string is built against media.endTime, and otherwise a single constant
			// intensity is written as text.
			if (flag && lut.hasKeyFrame()) {
				filter.set("intensity", lut.getIntesityKeyFrames(media.endTime));
			} else {
				filter.set("intensity", "" + lut.getLutIntensity(false));
			}
			// is_gray is written as 1 or 0, and disable is set back to 0, which re-enables a
			// filter that setFiltersEnabled may have disabled.
			filter.setInt("is_gray", lut.is_gray ? 1 : 0);
			filter.setInt("disable", 0);
		}
		
		// 刷新效果
		if (refresh) {
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
	}
	
	/**
	 * 移除未使用的Lut滤镜
	 */
	public void removeUnusedLut() {
		// For each media whose clip has a LUT filter and whose qhlut has a non-empty path, the
		// filter is removed when the path ends in /none.lut, or when the constant intensity is 0.0
		// and there are no keyframes. For example, intensity 0.0 with keyframes present keeps the
		// filter.
		if (mediaList != null) {
			for (MediaData media : mediaList) {
				// 获取对应媒体的Clip
				Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
				if (clip == null)
					continue;
					
				// 查找LUT滤镜
				Filter filter = clip.findFilter("movit.color_filter_small");
				if (filter == null)
					continue;
					
				if (media.qhlut == null)
					continue;
				
				if (media.qhlut.sLutPath == null || media.qhlut.sLutPath.isEmpty())
					continue;
					
				if (media.qhlut.sLutPath.endsWith("/none.lut")
					|| (media.qhlut.getLutIntensity(false) == 0.0
						&& !media.qhlut.hasKeyFrame())) {
					// The filter id must be non-empty and parse to 0 or more before the remove
					// flag is set and removeFilter is called; clip.update() runs even when the id
					// could not be used.
					if (!filter.getId().isEmpty()) {
						int filterId = parseIntOrDefault(filter.getId());
						if (filterId >= 0) {
							filter.setRemoveFlag(true);
							clip.removeFilter(filterId);
						}
					}
					clip.update();
				}
			}
		}
	}
	
	/**
	 * 获取图层调整的关键帧数据
	 * @param layerAdjust 图层调整包装器
	 * @param key 图层调整键
	 * @return 强度关键帧数据，如果不存在则返回null
	 */
	private QhIntensityKeyFrame getLayerAdjustKeyFrame(QhLayerAdjustWrapper layerAdjust, QhLayerAdjust key) {
		// Returns null when the keyframe map is absent or has no entry for this key, which callers
		// treat the same as having no keyframes.
		return layerAdjust.getMapLayerAdjustForKeyFrames() != null
			&& layerAdjust.getMapLayerAdjustForKeyFrames().containsKey(key)
			? layerAdjust.getMapLayerAdjustForKeyFrames().get(key)
			: null;
	}
	
	/**
	 * 应用图层调整效果实现
	 * @param media 媒体数据
	 * @param layerAdjust 图层调整参数
	 * @param refresh 是否刷新
	 * @param flag 是否使用关键帧强度
	 */
	private void applyLayerAdjustImpl(MediaData media, QhLayerAdjustWrapper layerAdjust, boolean refresh, boolean flag) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;
			
		// Like the other setters, a missing clip ends the call before any filter is touched.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
		
		// Film grain and sharpen each get their own filter, while every other key becomes a named
		// parameter on one shared movit.layer_adjust filter.
		Filter layeradjustFilter = null;
		Filter filmGrainFilter = null;
		Filter sharpenFilter = null;
		
		// A single flag covers all three filters: if any of them is created, the refresh falls
		// back to clip.update() instead of updating the filters one by one.
		boolean had_filter = true;
		
		// 遍历图层调整参数并应用
		HashMap<QhLayerAdjust, Double> map = layerAdjust.getMapLayerAdjust();
		// Null values are skipped, so their filters are neither created nor changed.
		for (Map.Entry<QhLayerAdjust, Double> entry : map.entrySet()) {
			if (entry.getValue() == null)
				continue;
				
			// The parameter name is the lower-cased enum name; for example DISPERSION would become
			// "dispersion", which is replaced with "prism" below.
			String type = entry.getKey().name().toLowerCase();
			QhIntensityKeyFrame keyFrame = getLayerAdjustKeyFrame(layerAdjust, entry.getKey());
			
			// 处理胶片颗粒效果
			if (entry.getKey() == QhLayerAdjust.FILM_GRAIN) {
				type = "movit.film_grain";
				filmGrainFilter = clip.findFilter(type);
				if (filmGrainFilter == null) {
					filmGrainFilter = clip.createFilter(type);
					had_filter = false;
				}
				if (flag && keyFrame != null && keyFrame.hasKeyFrame()) {
					filmGrainFilter.set("intensity", keyFrame.getIntesityKeyFrames(media.endTime));
				} else {
					// Dividing the Double by 1.0 yields a double, so the text takes a form like
					// "0.5".
					filmGrainFilter.set("intensity", "" + entry.getValue() / 1.0);
				}
			}
			// 处理锐化效果
			else if (entry.getKey() == QhLayerAdjust.SHARPEN) {
				type = "movit.sharpen";
				sharpenFilter = clip.findFilter(type);
				if (sharpenFilter == null) {
					sharpenFilter = clip.createFilter(type);
					had_filter = false;
				}
				if (flag && keyFrame != null && keyFrame.hasKeyFrame()) {
					sharpenFilter.set("intensity", keyFrame.getIntesityKeyFrames(media.endTime));
				} else {
					sharpenFilter.set("intensity", "" + entry.getValue() / 1.0);
				}
			}
			// 其他图层调整效果
			else {
				// 色散参数在滤镜中名为prism
				if (entry.getKey() == QhLayerAdjust.DISPERSION) {
					type = "prism";
				}
				// The shared filter is looked up once per call and reused for every later key.
				if (layeradjustFilter == null) {
					layeradjustFilter = clip.findFilter("movit.layer_adjust");
				}
				if (layeradjustFilter == null) {
					layeradjustFilter = clip.createFilter("movit.layer_adjust");
					had_filter = false;
				}
				if (flag && keyFrame != null && keyFrame.hasKeyFrame()) {
					layeradjustFilter.set(type, keyFrame.getIntesityKeyFrames(media.endTime));
				} else {
					// Unlike film grain and sharpen, the boxed value is turned into text directly.
					layeradjustFilter.set(type, "" + entry.getValue());
				}
			}
		}
		
		// 刷新效果
		if (refresh) {
			// When all filters already existed, only the non-null ones touched in this call are
			// updated.
			if (had_filter) {
				if (layeradjustFilter != null) {
					layeradjustFilter.update();
				}
				if (filmGrainFilter != null) {
					filmGrainFilter.update();
				}
				if (sharpenFilter != null) {
					sharpenFilter.update();
				}
			} else {
				clip.update();
			}
		}
	}
	
	/**
	 * 移除未使用的图层调整滤镜
	 */
	public void removeUnusedLayerAdjust() {
		// Per media, film grain and sharpen filters are removed when their value is 0 with no
		// keyframes, and layer_adjust is removed when every other non-null key is 0 with no
		// keyframes.
		if (mediaList != null) {
			for (MediaData media : mediaList) {
				// 获取对应媒体的Clip
				Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
				// Media without a clip or without layer adjust data are skipped entirely.
				if (clip == null || media.mLayerAdjust == null)
					continue;
					
				// 检查胶片颗粒和锐化以外的调整值是否都为0
				boolean allZero = true;
				HashMap<QhLayerAdjust, Double> map = media.mLayerAdjust.getMapLayerAdjust();
				HashMap<QhLayerAdjust, QhIntensityKeyFrame> mapKeyFrames =
					media.mLayerAdjust.getMapLayerAdjustForKeyFrames();
				
				for (Map.Entry<QhLayerAdjust, Double> entry : map.entrySet()) {
					if (entry.getValue() == null)
						continue;
						
					String type = entry.getKey().name().toLowerCase();
					// Counts as keyframed only when the entry exists, is non-null and reports
					// keyframes.
					boolean hasKeyFrames = mapKeyFrames.containsKey(entry.getKey())
						&& mapKeyFrames.get(entry.getKey()) != null
						&& mapKeyFrames.get(entry.getKey()).hasKeyFrame();
						
					// 检查胶片颗粒是否为0
					if (entry.getKey() == QhLayerAdjust.FILM_GRAIN) {
						// The Double is unboxed for the comparison, so 0.0 counts as zero.
						if (entry.getValue() == 0 && !hasKeyFrames) {
							Filter filter = clip.findFilter("movit.film_grain");
							if (filter != null && !filter.getId().isEmpty()) {
								int filterId = Integer.parseInt(filter.getId());
								if (filterId >= 0) {
									filter.setRemoveFlag(true);
									clip.removeFilter(filterId);
									Log.d("xxxxxx", "movit.film_grain --- remove");
								}
							}
						}
					}
					// 检查锐化是否为0
					else if (entry.getKey() == QhLayerAdjust.SHARPEN) {
						if (entry.getValue() == 0 && !hasKeyFrames) {
							Filter filter = clip.findFilter("movit.sharpen");
							if (filter != null && !filter.getId().isEmpty()) {
								int filterId = Integer.parseInt(filter.getId());
								if (filterId >= 0) {
									filter.setRemoveFlag(true);
									clip.removeFilter(filterId);
									Log.d("xxxxxx", "movit.sharpen --- remove");
								}
							}
						}
					}
					// 检查其他调整是否都为0
					else {
						// Any other key that is non-zero or keyframed keeps layer_adjust in place;
						// an empty map, or one holding only nulls, leaves allZero true and the
						// filter is removed.
						if (entry.getValue() != 0 || hasKeyFrames) {
							allZero = false;
						}
					}
				}
				
				// 如果其他调整值都为0，移除layer_adjust滤镜
				if (allZero) {
					Filter filter = clip.findFilter("movit.layer_adjust");
					if (filter != null && !filter.getId().isEmpty()) {
						int filterId = Integer.parseInt(filter.getId());
						if (filterId >= 0) {
							filter.setRemoveFlag(true);
							clip.removeFilter(filterId);
							Log.d("xxxxxx", "movit.layer_adjust --- remove");
						}
					}
				}
				// The clip is updated for every media that reached this point, whether or not
				// anything was removed.
				clip.update();
			}
		}
	}
	
	/**
	 * 设置焦点效果实现
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 */
	private void applyFocusImpl(MediaData media, boolean refresh) {
		// 写回焦点类型和强度
		media.focusType = media.focusType;
		media.focusIntensity = media.focusIntensity;
		
		// Unlike most setters, this one does not check that the media is in mediaList.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
			
		Filter filter = clip.findFilter("movit.ken_burns");
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter("movit.ken_burns");
			had_filter = false;
		}
		
		// 设置焦点类型、强度和偏移
		if (media.focusType >= -1) {
			// Parameters are written only when focusType is -1 or more; offsets are always fixed
			// at 0 and 1.
			filter.setInt("type", media.focusType);
			filter.setDouble("intensity", media.focusIntensity);
			filter.setDouble("offset0", 0);
			filter.setDouble("offset1", 1);
		}
		
		// 刷新效果
		if (refresh) {
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
	}
	
	/**
	 * 应用动画滤镜效果
	 * @param media 媒体数据
	 * @param filter 动画滤镜
	 */
	public void applyAnimFilter(MediaData media, QhVideoAnimFilter filter) {
		// The animation helper is told to refresh; applyAnimIfNeeded passes false instead.
		dataHelper.applyAnimFilter(media, filter, true);
	}
	
	/**
	 * 交给动画滤镜处理的另一入口
	 * @param media 媒体数据
	 * @param filter 动画滤镜
	 */
	public void applyAnimFilterDeferred(MediaData media, QhVideoAnimFilter filter) {
		// Delegates to the helper's deferred entry.
		dataHelper.applyAnimFilterDeferred(media, filter);
	}

	/**
	 * 移除动画滤镜效果
	 * @param media 媒体数据
	 * @param filter 动画滤镜
	 */
	public void removeVideoAnim(MediaData media, QhVideoAnimFilter filter) {
		// Removal is handled entirely by the animation helper.
		dataHelper.removeAnimFilter(media, filter);
	}
	
	/**
	 * 应用特效（滤镜或特效项目）
	 * @param media 媒体数据
	 * @param effect 特效滤镜
	 * @param qhEffect 特效贴纸
	 */
	public void applyEffect(MediaData media, QhEffectFilter effect, EffectSticker qhEffect) {
		// An effect without a project bean is a plain clip filter and is refreshed; otherwise it
		// goes to the dispatcher together with effectHelper.
		if (effect.effectProjectBean == null) {
			applyClipFilterImpl(media, effect, true);
		} else {
			applyEffectProject(media, effect, qhEffect);
		}
	}
	
	/**
	 * 应用特效项目实现
	 * @param media 媒体数据
	 * @param effect 特效滤镜
	 * @param qhEffect 特效贴纸
	 */
	private void applyEffectProject(MediaData media, QhEffectFilter effect, EffectSticker qhEffect) {
		// The dispatcher receives effectHelper as its edit target along with the media and effect.
		materialHelper.applyEffectFilter(effectHelper, media, effect);
	}
	
	/**
	 * 应用特效项目实现
	 * @param media 媒体数据
	 * @param effect 特效滤镜
	 * @param refresh 是否刷新
	 */
	private void applyEffectProjectImpl(MediaData media, QhEffectFilter effect, boolean refresh) {
		// Same route as applyEffectProject, but passes the refresh choice on.
		materialHelper.applyEffectFilterWithFlag(effectHelper, media, effect, refresh);
	}
	
	/**
	 * 应用特效（滤镜）但不刷新
	 * @param media 媒体数据
	 * @param qhEffect 特效滤镜
	 */
	private void applyEffectSilently(MediaData media, QhEffectFilter qhEffect) {
		// Plain-filter route that never refreshes.
		applyClipFilterImpl(media, qhEffect, false);
	}
	
	/**
	 * 应用特效并决定是否刷新
	 * @param media 媒体数据
	 * @param qhEffectFilter 特效滤镜
	 * @param refresh 是否刷新
	 */
	public void applyEffectWithRefresh(MediaData media, QhEffectFilter qhEffectFilter, boolean refresh) {
		// 验证数据有效性
		if (mediaList.indexOf(media) == -1)
			return;
			
		// Project effects go to the dispatcher; plain ones go through applyClipFilterImpl, both
		// with the caller's refresh choice.
		if (qhEffectFilter == null)
			return;
			
		// 根据类型应用不同的特效处理
		if (qhEffectFilter.effectProjectBean == null) {
			applyClipFilterImpl(media, qhEffectFilter, refresh);
		} else {
			applyEffectProjectImpl(media, qhEffectFilter, refresh);
		}
	}
	
	/**
	 * 应用普通滤镜效果实现
	 * @param media 媒体数据
	 * @param qhEffectFilter 特效滤镜
	 * @param refresh 是否刷新
	 */
	private void applyClipFilterImpl(MediaData media, QhEffectFilter qhEffectFilter, boolean refresh) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;
			
		// 验证特效滤镜有效性
		if (qhEffectFilter == null || TextUtils.isEmpty(qhEffectFilter.filterName))
			return;
			
		// 验证时间范围合法性
		if (qhEffectFilter.beginTime - media.beginTime < 0
			|| qhEffectFilter.beginTime - media.endTime >= 0)
			return;
			
		// This point is reached only when the effect begins at or after media.beginTime and
		// strictly before media.endTime.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
			
		// 查找或创建滤镜
		Filter filter = clip.findFilterById(qhEffectFilter.filterId);
		// The lookup uses the engine id stored in a previous call, so reapplying an effect reuses
		// its filter; if nothing is found, a new filter named filterName is created.
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter(qhEffectFilter.filterName);
			had_filter = false;
		}
		if (filter == null)
			return;
			
		// 设置滤镜ID
		String filterIdStr = "-1";
		// The engine id is parsed and stored back into qhEffectFilter.filterId, which
		// removeClipFilter needs later; if parsing fails, the old id stays and an error is logged.
		try {
			filterIdStr = filter.getId();
			int filterId = Integer.valueOf(filterIdStr);
			Logger2.info("mtest", "filterId: " + filterId + " filterUri: " + filter.getUri());
			qhEffectFilter.filterId = filterId;
		} catch (Exception e) {
			Logger2.e("mtest", "effect filter.getId() to Integer error filterIdStr: " + filterIdStr);
		}

		// 计算时间范围并设置
		int mFrametransition = media.mFrametransition;
		long clipTime = media.beginTime;

		// In and out are frame offsets from the clip start minus the transition frames; for
		// example, an effect starting 1000 ms into the clip with mFrametransition 5 gets
		// convertFrameIndex(1000) - 5 as its in point before clamping.
		int[] scopes = EffectClipEditor.clampInOutRange(
			(ConvertDataUtils.convertFrameIndex(qhEffectFilter.beginTime - clipTime) - mFrametransition),
			(ConvertDataUtils.convertFrameIndex(qhEffectFilter.endTime - clipTime) - mFrametransition));
			
		// A -1 from the clamp ends the call after the filter was created and its id stored, but
		// before in and out are set or anything is refreshed.
		if (scopes[0] == -1 || scopes[1] == -1)
			return;
			
		// In and out are written only once the clamp has given valid frames.
		filter.setInAndOut(scopes[0], scopes[1]);
		
		// 刷新效果
		if (refresh) {
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
	}
	
	/**
	 * 移除特效
	 * @param media 媒体数据
	 * @param qhEffectFilter 特效滤镜
	 */
	public void removeEffect(MediaData media, QhEffectFilter qhEffectFilter) {
		// Dispatches on the project bean in the same way applyEffect does.
		if (media == null || qhEffectFilter == null)
			return;
			
		if (qhEffectFilter.effectProjectBean == null) {
			removeClipFilter(media, qhEffectFilter);
		} else {
			removeEffectProject(media, qhEffectFilter);
		}
	}
	
	/**
	 * 移除普通滤镜
	 * @param media 媒体数据
	 * @param qhEffectFilter 特效滤镜
	 */
	private void removeClipFilter(MediaData media, QhEffectFilter qhEffectFilter) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;
			
		// Both a null effect and an empty filterName end the call before any lookup.
		if (qhEffectFilter == null || TextUtils.isEmpty(qhEffectFilter.filterName))
			return;
			
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;

		// 检查滤镜ID有效性
		if (qhEffectFilter.filterId == -1) {
			// -1 means applyClipFilterImpl never stored an engine id for this effect, so there is
			// nothing to look up.
			Logger2.e("mtest", "effect delete fail qhEffectFilter.filterId == -1");
			return;
		}
		
		// 移除滤镜
		Filter filter = clip.findFilterById(qhEffectFilter.filterId);
		if (filter == null)
			return;
			
		// Only ids that parse to 0 or more are removed; the clip is still updated afterwards.
		int filterId = parseIntOrDefault(filter.getId());
		if (filterId >= 0) {
			filter.setRemoveFlag(true);
			clip.removeFilter(filterId);
		}
		clip.update();
	}
	
	/**
	 * 移除特效项目
	 * @param media 媒体数据
	 * @param qhEffectFilter 特效滤镜
	 */
	private void removeEffectProject(MediaData media, QhEffectFilter qhEffectFilter) {
		if (media == null || qhEffectFilter == null || qhEffectFilter.effectProjectBean == null)
			return;
			
		// Project effects are removed through the dispatcher's applySimpleEffectFilter, using
		// effectHelper as the target.
		materialHelper.applySimpleEffectFilter(effectHelper, media, qhEffectFilter);
	}
	
	/**
	 * 添加naitang特效
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 * @return 是否有特效
	 */
	private boolean addNaitangEffect(MediaData media, boolean refresh) {
		// mlstEffect must be non-null here; only its last entry is used.
		List<QhEffectFilter> effectFilterList = media.mlstEffect;
		if (effectFilterList.size() < 1)
			return false;
			
		QhEffectFilter effectFilter = effectFilterList.get(effectFilterList.size() - 1);
		
		// 构建naitang特效字符串
		String effectType = "";
		// Produces a single "frame=ordinal" pair, where frame comes from toFrameIndex and ordinal
		// is the effect enum's position; for example, frame 25 and ordinal 3 give "25=3".
		effectType += (toFrameIndex(effectFilter.beginTime, media) + "=" + effectFilter.effect.ordinal());
		
		Logger2.info(logTag, "addOneEffect: " + effectType);
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return true;
		Filter filter = clip.findFilter("movit.naitang_effect");
		boolean had_filter = true;
		if (filter == null) {
			filter = clip.createFilter("movit.naitang_effect");
			had_filter = false;
		}
		// The type parameter is set to just this one pair, so earlier naitang entries are not
		// included in it.
		filter.set("type", effectType);
		if (refresh) {
			if (had_filter)
				filter.update();
			else
				clip.update();
		}
		
		return true;
	}
	
	/**
	 * 把时间转换为帧索引
	 * @param time 时间(ms)
	 * @param media 媒体数据
	 * @return 帧索引
	 */
	private int toFrameIndex(long time, MediaData media) {
		// Time is made relative to the clip start before conversion, and the frame count is cast
		// to int.
		time = time - media.beginTime;
		return (int) QhElement.ms_to_frame(time, QhElement.FPS);
	}
	
	/**
	 * 更新特效与时间轴
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 * @return 是否成功
	 */
	public boolean updateEffectTimeline(MediaData media, boolean refresh) {
		// Always also reapplies the plain-filter effects.
		return updateEffectImpl(media, refresh, true);
	}
	
	/**
	 * 更新特效实现
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 * @param updateObj 是否同时应用普通滤镜特效
	 * @return 是否成功
	 */
	public boolean updateEffectImpl(MediaData media, boolean refresh, boolean updateObj) {
		String updateEffect;
		// mlstEffect must be non-null, as size() is called on it directly.
		List<QhEffectFilter> list = media.mlstEffect;
		
		// 如果有特效存在
		if (list.size() > 0) {
			// 分离特效
			List<QhEffectFilter> effectFilters = new ArrayList<>(); // naitang特效
			List<QhEffectFilter> filters = new ArrayList<>();  // 普通滤镜特效
			
			int i;
			// Null entries are skipped; naitang effects are picked out by their filterName, and
			// every other entry counts as a plain filter.
			for (i = 0; i < list.size(); i++) {
				QhEffectFilter effectFilter = list.get(i);
				if (effectFilter == null)
					continue;
				
				if ("movit.naitang_effect".equals(effectFilter.filterName)) {
					effectFilters.add(effectFilter);
				} else {
					filters.add(effectFilter);
				}
			}
			
			// Each plain filter goes through applyEffectWithRefresh, so each one refreshes
			// individually when refresh is set.
			if (updateObj) {
				// 应用所有普通滤镜特效
				for (i = 0; i < filters.size(); i++) {
					applyEffectWithRefresh(media, filters.get(i), refresh);
				}
			}
			
			// 构建naitang特效表达式
			updateEffect = "";
			// Builds "frame=value;" pairs. Example: naitang effects at frames 10 to 20 (ordinal 2)
			// and 30 to 40 (ordinal 5) give "0=0;9=0;10=2;20=2;21=0;29=0;30=5;40=5;41=0;".
			for (i = 0; i < effectFilters.size(); i++) {
				QhEffectFilter effectFilter = effectFilters.get(i);
				if (effectFilter == null)
					continue;
					
				long beginTime = toFrameIndex(effectFilter.beginTime, media);
				long endTime = toFrameIndex(effectFilter.endTime, media);

				// 处理间隔逻辑
				if (i > 0) {
					// preTime is taken from the previous naitang effect in effectFilters.
					long preTime = toFrameIndex(effectFilters.get(i - 1).endTime, media);
					// An overlap is pushed past the previous end; for example, a previous end at
					// 20 and a begin at 18 give a begin of 21.
					if (beginTime <= preTime) {
						beginTime = preTime + 1;
					}
				}

				// 间隔大于0时生成表达式
				if (endTime > beginTime) {
					// 添加起始0值
					if (TextUtils.isEmpty(updateEffect) && beginTime > 1) {
						// The leading zero pairs are added only before the first segment written,
						// and only when it begins after frame 1; an effect whose end is not past
						// its adjusted begin writes nothing at all.
						updateEffect += (0 + "=" + 0 + ";");
						updateEffect += (Math.max(beginTime - 1, 0) + "=" + 0 + ";");
					}

					// 添加特效值
					updateEffect += (Math.max(beginTime, 0) + "=" + effectFilter.effect.ordinal() + ";");
					updateEffect += (Math.max(endTime, 0) + "=" + effectFilter.effect.ordinal() + ";");
					
					// preTime, old_time and next_time use the unadjusted times from effectFilters.
					if (i < effectFilters.size() - 1) {
						// 后面还有别的特效，消除间隔影响
						long next_time = (toFrameIndex(effectFilters.get(i + 1).beginTime, media));
						long old_time = (toFrameIndex(effectFilters.get(i).endTime, media));
						// Zero pairs fill a gap only when it is wider than two frames; for
						// example, an end at 20 with the next begin at 22 gives 21 < 21, which is
						// false, so nothing is added.
						if (old_time + 1 < next_time - 1) {
							updateEffect += (Math.max(old_time + 1, 0) + "=" + 0 + ";");
							updateEffect += (Math.max(next_time - 1, 0) + "=" + 0 + ";");
						}
					} else if (i == effectFilters.size() - 1) {
						// 此时是最后一个特效，在特效的终点添加为空的值
						updateEffect += (Math.max(toFrameIndex(effectFilters.get(i).endTime, media) + 1, 0) + "=" + 0 + ";");
					}
				}
			}
		} else {
			// 无特效情况
			updateEffect = "0=0";
		}

		// An empty mlstEffect yields "0=0", while a list with no naitang segments written leaves
		// the string empty.
		Logger2.info(logTag, "updateEffect: " + updateEffect);
		CourseLogger.e("dev02", "191119q-ClipEditor-updateEffectImpl-media.getId()->" +
			media.getId() + "-updateEffect->" + updateEffect);

		// 应用特效表达式
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip != null) {
			// 更新naitang特效
			Filter filter = clip.findFilter("movit.naitang_effect");
			// The naitang filter is created even when the string is only "0=0" or empty.
			if (filter == null) {
				filter = clip.createFilter("movit.naitang_effect");
			}
			filter.set("type", updateEffect);
			// 刷新效果
			if (refresh) {
				// Refresh always updates the whole clip rather than the filter alone.
				clip.update();
			}
		}
		// Returns true in every case.
		return true;
	}
	
	/**
	 * 应用抖动效果
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 * @return 始终为true
	 */
	public boolean applyShake(MediaData media, boolean refresh) {
		// 记录两个滤镜是否已存在
		boolean isLossFilter = true;
		// The second flag tracks the second lookup in the same way isLossFilter tracks the first.
		boolean isLossFilterl = true;

		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		// A missing clip still returns true.
		if (clip == null)
			return true;
			
		// 查找或创建第一个抖动滤镜
		Filter filter = clip.findFilter("movit.shake");
		if (filter == null) {
			filter = clip.createFilter("movit.shake");
			isLossFilter = false;
		}
		
		// 查找或创建第二个抖动滤镜
		Filter filterl = clip.findFilter("movit.shake");
		if (filterl == null) {
			filterl = clip.createFilter("movit.shake");
			isLossFilterl = false;
		}

		// 使用ShakeEffectApplier应用抖动效果
		ShakeEffectApplier applier = new ShakeEffectApplier();
		// ShakeEffectApplier receives both filter handles and the media; it decides what is
		// written to them.
		applier.applyShake(filter, filterl, media);

		// 刷新效果
		if (refresh) {
			if (isLossFilter) {
				filter.update();
			}
			if (isLossFilterl) {
				filterl.update();
			}
			// The clip is refreshed whenever the first filter was newly created, even when the
			// second lookup found that same filter.
			if (!isLossFilter) {
				clip.update();
			}
		}
		return true;
	}
	
	/**
	 * 调整音量
	 * @param media 媒体数据
	 * @param volume 音量值，-1表示不改变原值
	 * @param refresh 是否刷新
	 */
	public void applyAudioVolume(MediaData media, int volume, boolean refresh) {
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
			
		// 处理音量滤镜
		Filter filter = clip.findFilter("volume");
		// A newly created volume filter is attached with addFilter only when refresh is set.
		if (filter == null) {
			filter = clip.createFilter("volume");
			
			// 将音量滤镜添加到片段
			if (refresh) {
				clip.addFilter(filter);
			}
		}

		if (filter != null) {
			// 处理静音或非静音情况
			if (media.volume == 0) {
				// Zero volume sets gain to 0 and clears the level string.
				filter.setInt("gain", 0);
				filter.set("level", "");
			} else {
				// 构建音量关键帧
				String volumeLevel = AudioEditor.buildMediaVolumeKeyframes(media);
				// Other volumes get a level keyframe string built from the media by AudioEditor.
				filter.set("level", volumeLevel);
				
				CourseLogger.log("dev02", "ClipEditor-updateAudioVolumeImpl-volumeLevel->" + volumeLevel);
			}

			// 如果指定了音量值，更新媒体音量
			if (volume != -1) {
				// The filter values above were built from media.volume before this assignment, so
				// a new value passed in here reaches the filter only on a later call; -1 leaves
				// media.volume unchanged.
				media.volume = volume;
			}
			
			// 应用音量滤镜
			if (refresh) {
				// Only the filter is refreshed; the clip itself is not updated here.
				filter.update();
			}
		}
	}

	/**
	 * 设置音频变调
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 */
	public void applyPitch(MediaData media, boolean refresh) {
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip == null)
			return;
			
		// 获取音高变化滤镜
		Filter filter = clip.findFilter("soundtouch");
		// A pitchshift of -1 means no pitch change, and an existing soundtouch filter is deleted.
		if (media.pitchshift != -1) {
			if (filter == null) {
				filter = clip.createFilter("soundtouch");
				
				// 将音高滤镜添加到片段
				if (refresh) {
					// A newly created pitch filter is attached with addFilter only when refresh is
					// set.
					clip.addFilter(filter);
				}
			}
			
			if (filter != null) {
				// The pitch value is written as text.
				filter.set("pitch", "" + media.pitchshift);
				
				// 应用音高变化
				if (refresh) {
					filter.update();
				}
			}
		} else {
			// 移除音高滤镜
			if (filter != null) {
				filter.delete();
			}
		}
	}
	
	//---------------------- 参数构建和判断 ----------------------//
	
	/**
	 * 构建变换矩形
	 * @param media 媒体数据
	 * @return 变换矩形字符串
	 */
	private String buildTransformRect(MediaData media) {
		float centreX, centreY, scaleW, scaleH;
		// Each fraction is turned into a percentage with one decimal. For example, centre 0.5/0.5
		// and scale 1.25/1.0 give "50.0%/50.0%:125.0%x100.0%".
		centreX = Math.round(media.centreX_Per * 1000f) / 10f;
		centreY = Math.round(media.centreY_Per * 1000f) / 10f;
		scaleW = Math.round(media.scale_w * 1000f) / 10f;
		scaleH = Math.round(media.scale_h * 1000f) / 10f;
		String transformRect = "" + centreX + "%/" + centreY + "%:" + scaleW + "%x" + scaleH + "%";
		return transformRect;
	}
	
	/**
	 * 检查是否有变换效果
	 * @param media 媒体数据
	 * @return 是否有变换效果
	 */
	private boolean hasTransform(MediaData media) {
		// Centre 0.5/0.5, scale 1/1 and angle 0 count as neutral, and any other value counts as a
		// transform.
		return (media.centreX_Per != 0.5f || media.centreY_Per != 0.5f || media.scale_w != 1.0f
			|| media.scale_h != 1.0f || media.mAngle != 0);
	}
	
	/**
	 * 检查是否有镜像效果
	 * @param media 媒体数据
	 * @return 是否有镜像效果
	 */
	private boolean hasMirror(MediaData media) {
		// Direction 0 counts as no mirror.
		return (media.mirrorDirection != 0);
	}
	
	/**
	 * 检查是否有LUT效果
	 * @param media 媒体数据
	 * @return 是否有LUT效果
	 */
	private boolean hasLut(MediaData media) {
		// A LUT counts as present once its path is non-empty.
		return (!TextUtils.isEmpty(media.qhlut.sLutPath));
	}
	
	/**
	 * 检查是否有图层调整效果
	 * @param media 媒体数据
	 * @return 是否有图层调整效果
	 */
	private boolean hasLayerAdjust(MediaData media) {
		// Any entry in the map counts, even one whose value is null or zero.
		return (!media.mLayerAdjust.getMapLayerAdjust().isEmpty());
	}
	
	/**
	 * 检查是否有焦点效果
	 * @param media 媒体数据
	 * @return 是否有焦点效果
	 */
	private boolean hasFocus(MediaData media) {
		// A focusType of -1 or less counts as no focus.
		return (media.focusType > -1);
	}
	
	/**
	 * 检查是否有特效
	 * @param media 媒体数据
	 * @return 是否有特效
	 */
	private boolean hasEffects(MediaData media) {
		// Any entry counts, plain or naitang.
		return (!media.mlstEffect.isEmpty());
	}
	
	/**
	 * 检查是否有抖动效果
	 * @param media 媒体数据
	 * @return 是否有抖动效果
	 */
	private boolean hasShake(MediaData media) {
		// Any non-empty shakeEffect string counts as shake.
		return (!TextUtils.isEmpty(media.shakeEffect));
	}
	
	/**
	 * 检查是否有音量调整
	 * @param media 媒体数据
	 * @return 是否有音量调整
	 */
	private boolean hasVolume(MediaData media) {
		// Volume 100 with no fade in or fade out counts as neutral.
		return (media.volume != 100 || media.bVolumeEaseIn || media.bVolumeEaseOut);
	}
	
	/**
	 * 检查是否有变调效果
	 * @param media 媒体数据
	 * @return 是否有变调效果
	 */
	private boolean hasPitch(MediaData media) {
		// -1 is the same no-change value that applyPitch checks.
		return (media.pitchshift != -1);
	}

	//---------------------- 综合操作 ----------------------//
	
	/**
	 * 应用所有Clip属性效果
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 */
	public void applyAll(MediaData media, boolean refresh) {
		// Timing and speed go first, and every step runs without refresh so the clip is updated
		// only once at the end.
		applyTimingAndSpeed(media);     // 应用时间和速度
		applyTransformIfNeeded(media);   // 应用变形
		applyMirrorIfNeeded(media);      // 应用镜像
		applyBackgroundColorIfInterlude(media); // 应用背景颜色
		applyLutIfNeeded(media);         // 应用LUT
		applyLayerAdjustIfNeeded(media, true);  // 应用图层调整
		applyFocusIfNeeded(media);       // 应用焦点
		applyEffectsIfNeeded(media);     // 应用特效
		applyShakeIfNeeded(media);       // 应用抖动
		applyVolumeIfNeeded(media);      // 应用音量
		applyPitchIfNeeded(media);       // 应用变调
		// The crop step runs late, so crop points are written again even when
		// applyTransformIfNeeded already ran.
		applyTransformIfSet(media);      // 应用剪裁
		applyAnimIfNeeded(media);        // 应用动画
		
		// 刷新时间轴
		if (refresh) {
			// The single refresh for all the steps above.
			Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
			if (clip != null)
				clip.update();
		}
	}

	/**
	 * 设置时间属性
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 */
	public void applyTiming(MediaData media, boolean refresh) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;
			
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip != null) {
			// 设置循环播放
			if (media.bLoop) {
				// The loop length is the ratio of duration to the original length; for example,
				// 10000 / 4000 gives 2.5, a ratio under 1 becomes 1.0, and an unknown original
				// length passes -1.
				if (media.during_original_fixed > 0) {
					float length = (float) media.duratioin / (float) media.during_original_fixed;
					if (length < 1)
						length = 1.0f;

					clip.setLoopMode(true, false, length);
				} else {
					// -1 is passed when the original length is not known.
					clip.setLoopMode(true, false, -1);
				}
			}
			
			// 设置入点和出点: source frames, beginTime/endTime being timeline times at the clip's speed
			clip.setInAndOut(
				ConvertDataUtils.convertFrameIndex((long) (media.beginTime * media.dbSpeed)),
				ConvertDataUtils.convertFrameIndex((long) (media.endTime * media.dbSpeed)),
				refresh);
		}
			
		// 更新特效时间轴
		if (refresh && !media.mlstEffect.isEmpty()) {
			// Effect timing is rebuilt only when refresh is set and effects exist, so applyAll's
			// path skips it here.
			updateEffectTimeline(media, refresh);
		}
	}
	
	/**
	 * 设置速度属性
	 * @param media 媒体数据
	 * @param refresh 是否刷新
	 */
	public void applySpeed(MediaData media, boolean refresh) {
		// 数据有效性验证
		if (mediaList.indexOf(media) == -1)
			return;

		// The speed is passed on together with the caller's refresh flag.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip != null) {
			// 设置速度
			clip.setSpeed(media.dbSpeed, refresh);
		}
		
		// 更新特效时间轴
		if (refresh && !media.mlstEffect.isEmpty()) {
			// Same rule as applyTiming: effects are rebuilt only when refreshing.
			updateEffectTimeline(media, refresh);
		}
	}
	
	//---------------------- 私有辅助方法 ----------------------//
	
	/**
	 * 应用时间和速度
	 * @param media 媒体数据
	 */
	private void applyTimingAndSpeed(MediaData media) {
		// Timing is set before speed, both without refresh, so neither rebuilds the effects here.
		applyTiming(media, false);
		applySpeed(media, false);
	}
	
	/**
	 * 如果有变换效果，应用变换
	 * @param media 媒体数据
	 */
	private void applyTransformIfNeeded(MediaData media) {
		if (hasTransform(media)) {
			applyTransformImpl(media, false);
		}
	}
	
	/**
	 * 如果有镜像效果，应用镜像
	 * @param media 媒体数据
	 */
	private void applyMirrorIfNeeded(MediaData media) {
		if (hasMirror(media)) {
			applyMirrorImpl(media, false);
		}
	}
	
	/**
	 * 如果有LUT，应用LUT
	 * @param media 媒体数据
	 */
	private void applyLutIfNeeded(MediaData media) {
		if (hasLut(media)) {
			// applyAll always asks for keyframed LUT intensity.
			applyLutImpl(media, media.qhlut, false, true);
		}
	}
	
	/**
	 * 如果有图层调整，应用调整
	 * @param media 媒体数据
	 * @param flag 是否使用关键帧强度
	 */
	private void applyLayerAdjustIfNeeded(MediaData media, boolean flag) {
		if (hasLayerAdjust(media)) {
			// applyAll asks for keyframed layer adjust intensity as well.
			applyLayerAdjustImpl(media, media.mLayerAdjust, false, flag);
		}
	}
	
	/**
	 * 如果有焦点效果，应用焦点
	 * @param media 媒体数据
	 */
	private void applyFocusIfNeeded(MediaData media) {
		if (hasFocus(media)) {
			applyFocusImpl(media, false);
		}
	}
	
	/**
	 * 如果有特效，应用特效
	 * @param media 媒体数据
	 */
	private boolean applyEffectsIfNeeded(MediaData media) {
		if (hasEffects(media)) {
			// The result comes from updateEffectTimeline, which always returns true.
			return updateEffectTimeline(media, false);
		}
		return false;
	}
	
	/**
	 * 如果有抖动效果，应用抖动
	 * @param media 媒体数据
	 */
	private boolean applyShakeIfNeeded(MediaData media) {
		if (hasShake(media)) {
			// The result comes from applyShake, which always returns true.
			return applyShake(media, false);
		}
		return false;
	}

	/**
	 * 如果有动画，应用动画
	 * @param media 媒体数据
	 */
	private void applyAnimIfNeeded(MediaData media) {
		// An animation is applied only when its endTime is greater than 0, and without refresh.
		if (media != null && media.qhVideoAnimFilter != null &&
			media.qhVideoAnimFilter.endTime > 0) {
			dataHelper.applyAnimFilter(media, media.qhVideoAnimFilter, false);
		}
	}
	
	/**
	 * 如果有音量调整，应用音量
	 * @param media 媒体数据
	 */
	private boolean applyVolumeIfNeeded(MediaData media) {
		if (hasVolume(media)) {
			applyAudioVolume(media, -1, false);
		}
		// Returns false whether or not the volume was applied.
		return false;
	}
	
	/**
	 * 如果有变调效果，应用变调
	 * @param media 媒体数据
	 */
	private boolean applyPitchIfNeeded(MediaData media) {
		if (hasPitch(media)) {
			applyPitch(media, false);
		}
		// Returns false whether or not the pitch was applied.
		return false;
	}
	
	/**
	 * 批量启用/禁用滤镜
	 * @param media 媒体数据
	 * @param bEnable 是否启用
	 * @param filterNames 滤镜名称列表
	 */
	public void setFiltersEnabled(MediaData media, boolean bEnable, List<String> filterNames) {
		// 数据有效性验证
		if (filterNames == null || filterNames.size() == 0)
			return;

		// An empty or null name list, or media not in mediaList, returns before refresh is called.
		if (mediaList.indexOf(media) == -1)
			return;

		// Each named filter found on the clip gets disable set to 0 or 1 and is updated on its
		// own; unknown names are skipped.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip != null) {
			// 处理每个滤镜
			for (String item : filterNames) {
				if (TextUtils.isEmpty(item))
					continue;

				Filter filter = clip.findFilter(item);
				if (filter == null) {
					continue;
				}

				// 设置滤镜禁用状态
				filter.setInt("disable", bEnable ? 0 : 1);
				filter.update();
			}
		}

		// 刷新预览
		videoEditor.refresh();
	}
	
	/**
	 * 查询片段的音频索引，结果不使用，始终返回0
	 * @param media 媒体数据
	 * @return 0
	 */
	public int getAudioIndex(MediaData media) {
		// The audio index is queried, but its value is discarded.
		Clip clip = videoEditor.getClip(parseIntOrDefault(media.getId()));
		if (clip != null)
			clip.getAudioIndex();
		
		return 0;
	}
	
	public void reset(MediaData media) {

	}
	
	/**
	 * 安全解析字符串为整数
	 * @param string 要解析的字符串
	 * @return 解析结果，解析失败则返回-1
	 */
	public static int parseIntOrDefault(String string) {
		// Any parse failure, including a null string, gives -1; "12" gives 12, but "-1" and
		// negative ids also parse, so -1 is not unique to failures.
		try {
			return Integer.parseInt(string);
		} catch (Exception e) {
			return -1;
		}
	}
}
