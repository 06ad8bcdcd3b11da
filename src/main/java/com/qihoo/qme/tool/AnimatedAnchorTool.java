/*
 * Records keyframes for one or more filters on a clip and merges them into per-filter animation
 * properties. beginEdit and endEdit each call applyAt. applyAt resolves the target clip, turns the
 * playhead into an offset inside that clip, takes the target's current properties for each filter
 * id and inserts them as a keyframe. When enqueue is true, the keyframes are merged into strings
 * of position, connector and value, and each filter's merged Properties is queued on the
 * FilterTool for the clip. The target clip is resolved once and reused by later calls.
 */
package com.qihoo.qme.tool;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.clip.TrackItem;
import com.qihoo.qme.util.Checks;
import com.qihoo.qmeengine.core.track;
import com.qihoo.qmev3.util.ThreadCheck;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 用于可关键帧的效果
 */
public abstract class AnimatedAnchorTool extends BaseTool {

	private static final String TAG = "a";

	/**
	 * 用于标识多个关键帧的缓动指定
	 */
	public static final String ANIMATE_COMBINE_KEY = "_qmeapp:animate_combine";

	/**
	 * Keyframes as pairs of an offset from the clip start and a map from filter id to Properties.
	 * insertKeyframe decides their order and mergeKeyframes reads them front to back, so list
	 * order is the order positions appear in the merged strings.
	 */
	private List<Pair<Integer, Map<String, Properties>>> keyframes = new LinkedList<Pair<Integer, Map<String, Properties>>>();

	/**
	 * Clip the keyframes belong to, filled lazily by resolveTarget. clearKeyframes does not reset
	 * it, so it stays set across keyframe resets.
	 */
	Clip2 target = null;

	/**
	 * resolveTarget sets this to true when nothing is selected; while it is true, applyAt requires
	 * the target to be a TrackItem or MultiTrackItem.
	 */
	private boolean usesGlobalDefault = false;

	/**
	 * Clip frame range written by each applyAt call; both values stay -1 until the first call.
	 */
	private int startPosition = -1;
	private int endPosition = -1;
	private boolean editing = false;
	/**
	 * Fixed filter ids from the constructor; when this is null, getFilterIds falls back to the
	 * FilterTool's current id.
	 */
	private String[] filterIds = null;

	public AnimatedAnchorTool(ToolManager manager) {
		super(manager);
		setName("tool.anchor");
	}

	/**
	 * @param manager   管理器
	 * @param filterIds 滤镜 id 列表
	 */
	public AnimatedAnchorTool(ToolManager manager, String[] filterIds) {
		super(manager);
		setName("tool.anchor");

		// Null or empty input leaves filterIds null, which selects the FilterTool fallback; the
		// array is copied, so later changes by the caller do not reach this tool.
		if (filterIds != null && filterIds.length > 0) {
			//选中轨道, 片段的filterId
			this.filterIds = Arrays.copyOf(filterIds, filterIds.length);
		}
	}

	public void setUsesGlobalDefault(boolean value) {
		this.usesGlobalDefault = value;
	}

    public boolean getUsesGlobalDefault() {
        return this.usesGlobalDefault;
    }

	/**
	 * 进入动画编辑的状态
	 */
	public void beginEdit(boolean enqueue) {
		ThreadCheck.assertUiThread();
		// editing is set before the keyframe is applied here and cleared in endEdit only after it,
		// so it reads true during both applyAt calls.
		editing = true;
		// applyAt overwrites its position argument with the clamped playhead offset, so the
		// keyframe lands where the player is.
		applyAt(1, enqueue);
	}

	/**
	 * 退出动画编辑状态
	 */
	public void endEdit(boolean enqueue) {

		ThreadCheck.assertUiThread();
		applyAt(0, enqueue);
		editing = false;
	}

	/**
	 * 返回当前是否是编辑序列帧的状态
	 */
	public boolean isEditing() {
		return editing;
	}


	/**
	 * 返回所有属性
	 *
	 */
	public Map<String, Properties> getAnimateProperties() {
		// Builds fresh maps from all keyframes on each call; with enqueue false, nothing is merged
		// until this is called.
		return mergeKeyframes();
	}

	/**
	 * 清除所有关键帧
	 */
	public void clearKeyframes() {
		// Only the keyframe list is emptied; target, usesGlobalDefault and editing keep their
		// values.
		this.keyframes.clear();
	}

	/**
	 * 获取filterId 列表
	 *
	 * @param position 当前时间点
	 * @return 返回这个时间点的FilterId列表
	 */
	protected String[] getFilterIds(int position) {
		ThreadCheck.trace("不同pos可以返回不同的filterId");

		// Constructor-supplied ids take precedence; otherwise a one-element array holds the
		// FilterTool's current id.
		if (filterIds != null) {
			return filterIds;
		}

        return new String[] { getManager().getFilterTool().getFilterId() };

	}

	/**
	 * 在当前位置设置关键帧，并且把当前的filter应用上
	 *
	 * @param enqueue 是否应用滤镜
	 */
	private void applyAt(int position, boolean enqueue) {

		ThreadCheck.trace("applyAt " + position);
		// resolveTarget must run before buildFilterMap, which reads the target field rather than
		// this local.
		Clip2 clip = resolveTarget();

        // With the global default in effect, the target must be a track-level item; this check
        // runs before the null check below.
        if (getUsesGlobalDefault()) {
			Checks.require(clip instanceof com.qihoo.qme.clip.TrackItem || clip instanceof com.qihoo.qme.clip.MultiTrackItem,
                "如果是全局默认选择轨道和全局轨");
        }

		Checks.require(clip != null, "不应该进入改画面");
        //起始帧和结束帧时间
		startPosition = clip.getStartFrame();
		// For example, start 100 and 50 frames give an end of 150.
		endPosition = startPosition + clip.getFrameCount();

		//默认查找当前时间点的;
		int actualPosition = (int) getPlayer().getPosition();
		// Relative offset is clamped between 0 and the clip length, e.g. start 100,
		// length 50, playhead 130 gives max(0, min(30, 50)) = 30.
		position = Math.max(0, Math.min(actualPosition - startPosition, endPosition - startPosition));

        Map<String, Properties> filterMap =
            buildFilterMap(getFilterIds(position));

        // With no filter ids, no keyframe is stored at all.
        if (filterMap == null || filterMap.isEmpty()) {
            return;
        }

        Map<String, Properties> propertyList =
            insertKeyframe(position, filterMap, enqueue);

        // A null result is the normal outcome when enqueue is false, so nothing is queued.
        if (propertyList == null || propertyList.isEmpty()) {
            return;
        }

        if (enqueue) {
            for (Properties props : propertyList.values()) {
                // The merged map is keyed by filter id; each filter's properties are enqueued.
                getManager().getFilterTool().enqueue(clip, props);
            }
        }
	}

	private Clip2 resolveTarget() {
		// Resolved only once: a non-null target is returned as is, even if the selection changes
		// later.
		if (target == null) {
			target = getSelectedItem();
			if (target == null) {
                // The tool is marked as using the global default even when the model is empty and
                // target stays null.
                setUsesGlobalDefault(true);
				if (!getEngine().model().empty()) {
                    // Wraps the engine model's first entry, cast to a track, in a new TrackItem.
                    target = new TrackItem(getEngine(), track.dyn_cast(getEngine().model().at(0)));
				}
			}
		}
		return target;
	}

	/**
	 * 创建关键帧对象
	 *
	 * @param filterIds 可以是滤镜列表, 也可以是单个的滤镜
	 * @return 滤镜Map
	 */
	private Map<String, Properties> buildFilterMap(String[] filterIds) {
		// Returns null for no ids, which applyAt treats as nothing to record.
		if (filterIds == null || filterIds.length == 0) {
			return null;
		}

		Map<String, Properties> filterMap = new HashMap<String, Properties>();
		for (int i = 0; i < filterIds.length; i++) {
			String filterId = filterIds[i];
            // Each id maps to the target's current Properties for it; duplicate ids collapse to
            // one map entry.
            Properties props = target.getProperties(filterId);
			filterMap.put(filterId, props);
		}

		return filterMap;
	}

	/**
	 * 缓存关键帧序列时间点, 并对这些序列进行动画属性值合并
	 *
	 * @param position 时间点
	 * @param filterMap 滤镜集合
	 * @param enqueue true 时返回合并后的属性
	 * @return 缓动结果合并的参数结果
	 */
	private Map<String, Properties> insertKeyframe(int position, Map<String, Properties> filterMap, boolean enqueue) {

		//计算出插入位置
		int insertPosition = -1;
		// Scans from the head for the first keyframe at or before position and inserts just after
		// it. For example, offsets [0, 50] and position 30 match index 0, giving [0, 30, 50]. An
		// equal position goes after the existing one, so duplicates are kept.
		for (int i = 0, count = keyframes.size(); i < count; ++i) {
			Pair<Integer, Map<String, Properties>> keyframe = keyframes.get(i);
			if (position >= keyframe.first) {
				insertPosition = i;
				break;
			}
		}

		//插入到对应的位置
		if (insertPosition != -1) {
			keyframes.add(insertPosition + 1, new Pair<Integer, Map<String, Properties>>(position, filterMap));
		} else {
			// Reached only when no keyframe is at or before the position, including the empty
			// list, so the keyframe goes first.
			keyframes.add(0, new Pair<Integer, Map<String, Properties>>(position, filterMap));
		}

		// Without enqueue, the keyframe is stored but no merge is done.
		if (!enqueue) {
			return null;
		}

		//进行属性值合并
		return getAnimateProperties();
	}

	/**
	 * 合并关键帧数据, 除了合并连接符属性; 时间点与属性配置以分号组合, 如: 0~属性1-0;200~属性1-100;
	 *
	 * @return 关键帧序列的滤镜属性Map
	 */
	private Map<String, Properties> mergeKeyframes() {
		Map<String, Properties> result = new HashMap<String, Properties>();

		// 内部持用临时合并集合, Map < 滤镜 Id, < 属性键, 属性值 >>
		Map<String, Map<String, StringBuffer>> tempMap = new HashMap<String, Map<String, StringBuffer>>();

		//分解并临时合并属性
		for (int i = 0, count = keyframes.size(); i < count; ++i) {
			Pair<Integer, Map<String, Properties>> keyframe = keyframes.get(i);
			int position = keyframe.first;
			Map<String, Properties> filterIdProps = keyframe.second;

			// Filters are grouped across keyframes, so a filter missing from some keyframes only
			// gets entries for the keyframes that contain it.
			for (String filterId : filterIdProps.keySet()) {
				Map<String, StringBuffer> attrs = tempMap.get(filterId);
				if (attrs == null) {
					attrs = new HashMap<String, StringBuffer>();
					tempMap.put(filterId, attrs);
				}

				Properties allProps = filterIdProps.get(filterId);

				// Each keyframe carries its own connector, read from ANIMATE_COMBINE_KEY and empty
				// by default; only empty, | and ~ are accepted.
				String connector = allProps.getProperty(ANIMATE_COMBINE_KEY, "");
				Checks.require(connector.equals("") || connector.equals("|") || connector.equals("~"),
					"缓动连接符不合法");

				// propertyNames also yields keys from the Properties defaults, so inherited values
				// are merged too.
				Enumeration<?> propNames = allProps.propertyNames();
				while (propNames.hasMoreElements()) {
					String attrKey = (String) propNames.nextElement();
					// Empty keys and the connector key itself are left out of the merged output.
					if (TextUtils.isEmpty(attrKey)) {
						continue;
					}

					//略过连接符属性
					if (attrKey.equals(ANIMATE_COMBINE_KEY)) {
						continue;
					}

					String attrValue = allProps.getProperty(attrKey, "");
					StringBuffer attributes = attrs.get(attrKey);
					if (attributes == null) {
						attributes = new StringBuffer();
						attrs.put(attrKey, attributes);
					}

					// Offsets 0 and 50 with connector | and values 10 and 20 give 0|10;50|20;.
					// With the empty connector, position and value run together, so 0 and 10 give
					// 010;.
					attributes.append(position)
						.append(connector)
						.append(attrValue)
						.append(";");
				}

			}
		}

		//合并动画属性值以分号组合
		for (Map.Entry<String, Map<String, StringBuffer>> entry : tempMap.entrySet()) {
			Map<String, StringBuffer> attr = entry.getValue();
			// One Properties per filter id, each key holding the whole semicolon-joined sequence
			// for that attribute.
			Properties finalAttr = new Properties();

			for (Map.Entry<String, StringBuffer> attrSection : attr.entrySet()) {
				String attrGroup = attrSection.getValue().toString();
				finalAttr.setProperty(attrSection.getKey(), attrGroup);
			}

			result.put(entry.getKey(), finalAttr);
		}

		return result;
	}

	@SuppressWarnings("unused")
	private void logParams(Map<String, Properties> animateParams) {
		if (animateParams == null || animateParams.isEmpty()) {
			return;
		}

		StringBuffer logInfo = new StringBuffer();
		logInfo.append("#=====================================\n")
			.append("# 缓动参数\n")
			.append("#=====================================\n");

		for (Map.Entry<String, Properties> e : animateParams.entrySet()) {
			String filterId = e.getKey();
			Properties props = e.getValue();

			logInfo.append("filter_id: ").append(filterId).append("\n");
			Enumeration<?> propNames = props.propertyNames();
			while (propNames.hasMoreElements()) {
				String propName = (String) propNames.nextElement();
				String propValue = props.getProperty(propName, "");
				logInfo.append("  ").append(propName).append(": ").append(propValue).append("\n");
			}
			logInfo.append("\n");
		}

		String params = logInfo.toString();
		Log.d(TAG, "缓动参数: " + params);
	}

	public void onAttach() {
	}
}
