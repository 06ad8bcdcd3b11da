/*
 * Picture-in-picture sticker for either a video or an image file, which also keeps mask keyframes
 * in the inherited mapMaskKeyFrameDatas, keyed by time relative to the sticker start. Frames are
 * added or refreshed from the sticker's current mask state, shifted when the in point moves,
 * pruned when they fall outside the sticker's span, and read back either directly or as a blend of
 * the two surrounding frames. The lookups scan entries in map order and stop at the first frame
 * later than the requested time. They therefore depend on that order being ascending by time, and
 * on each key equalling its frame's lTimeStart.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.media.editor.util.BitmapLoader;
import com.media.editor.util.FileUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PIPVideoSticker extends BaseSticker {

	public PIPVideoSticker()
	{
		type = this.getClass().getName();
	}

	public boolean bNeedThumbnail=true;//是否需要生成截图标志

	/**
	 * Only a media type of exactly "video" counts as video. Anything else, including an
	 * unrecognised type, is treated as a picture.
	 */
	public boolean isPic() {
		if (FileUtil.getMediaType(getPath()).equals("video")) {
			return false;
		}
		return true;
	}

	@Override
	public BaseSticker clone(){
		PIPVideoSticker ret = new PIPVideoSticker();
		deepCopyTo(ret,false);
		return ret;
	}

	@Override
	public BaseSticker copyTo(BaseSticker base) {
		super.copyTo(base);
		base.setPlayOffsetTime(this.lStartOffsetTime);
		return base;
	}

	@Override
	public int buildJSON(JSONObject json_obj) {
		return super.buildJSON(json_obj);
	}

	@Override
	public int parseJSON(JSONObject json_obj) {
		int ret;
		ret = super.parseJSON(json_obj);
		//如果是图片，特殊处理
		if (isPic()) {
			// In the picture branch the file is decoded and rotated by the degree BitmapLoader
			// reports. A failed decode still passes a null bitmap to setBitmap. The other branch
			// decodes the path with no rotation.
			int degree = 0;
			if (!TextUtils.isEmpty(getPath()))
				degree = BitmapLoader.getBitmapDegree(getPath());
			Bitmap bitmap = BitmapFactory.decodeFile(getPath());
			if (bitmap != null) {
				bitmap = BitmapLoader.rotateBitmap(bitmap, degree, true);
			}
			setBitmap(bitmap);
		}else
			setBitmap(BitmapFactory.decodeFile(getPath()));
		return ret;
	}

	/**
	 * 清除无效的mask关键帧
	 */
	public void removeDisabledMaskKeyFrames() {
		// A frame is kept only if 0 <= lTimeStart <= getEndTime() - getStartTime(). For example,
		// start 1000 and end 5000 keep times 0 to 4000 and drop 4500. Removal goes through the
		// iterator so the map can change during the scan.
		Set<Map.Entry<Long, MaskKeyFrameData>> entrys = mapMaskKeyFrameDatas.entrySet();
		Iterator<Map.Entry<Long, MaskKeyFrameData>> it = entrys.iterator();
		while (it.hasNext()) {
			Map.Entry<Long, MaskKeyFrameData> entry = it.next();
			if (entry.getValue().lTimeStart < 0
					|| entry.getValue().lTimeStart > getEndTime() - getStartTime()) {
				it.remove();
			}
		}
	}

	/**
	 * When deleteInPoint isn't zero, rebuilds this sticker's frames from stickerOrg's frames, each
	 * moved earlier by deleteInPoint, and discards any that land before zero. For example,
	 * deleteInPoint 1000 with frames at 500 and 2000 leaves one frame at 1000. A zero shift or an
	 * empty map leaves the frames untouched.
	 */
	public void moveMaskKeyFrames(long deleteInPoint, BaseSticker stickerOrg) {
		if (mapMaskKeyFrameDatas.isEmpty()) {
			return;
		}
		// With no source sticker given, a clone of this one serves as the source.
		if(stickerOrg == null)
			stickerOrg = clone();
		if (deleteInPoint != 0) {
			mapMaskKeyFrameDatas.clear();
			Set<Map.Entry<Long, MaskKeyFrameData>> entrys = stickerOrg.mapMaskKeyFrameDatas.entrySet();
			Iterator<Map.Entry<Long, MaskKeyFrameData>> it = entrys.iterator();
			while (it.hasNext()) {
				Map.Entry<Long, MaskKeyFrameData> entry = it.next();
				// Copying before shifting keeps the source sticker's own frames at their old
				// times.
				MaskKeyFrameData frameData = entry.getValue().copy();
				frameData.lTimeStart -= deleteInPoint;
				if (frameData.lTimeStart >= 0) {
					// The frame is keyed by its shifted time, so the key and lTimeStart stay
					// equal.
					mapMaskKeyFrameDatas.put(frameData.lTimeStart, frameData);
				}
			}
		}
	}

	/**
	 * 添加mask关键帧数据
	 */
	public void addMaskKeyFrameData(long time, HashMap<String, String> pipMaskInfo) {
		// Snapshots this sticker's current mask state at time. A frame that already exists at that
		// time is refreshed in place rather than replaced.
		if (!mapMaskKeyFrameDatas.containsKey(time)) {
			MaskKeyFrameData data = new MaskKeyFrameData();
			data.setData(time, this);
			mapMaskKeyFrameDatas.put(time, data);
		} else {
			mapMaskKeyFrameDatas.get(time).setData(time, this);
		}
	}

	public void deleteMaskKeyFrameData(long time) {
		if (mapMaskKeyFrameDatas.containsKey(time)) {
			mapMaskKeyFrameDatas.remove(time);
		}
	}

	public boolean hasMaskKeyFrame() {
		return !mapMaskKeyFrameDatas.isEmpty();
	}


	public void clearMaskKeyFrameData() {
		mapMaskKeyFrameDatas.clear();
	}

	/**
	 * 按照时间找到媒体关键帧，没有则通过前后关键帧渐变
	 */
	public MaskKeyFrameData getBetweenMaskKeyFrameDataByTime(long timelineTime) {
		// Returns a blended frame only when one frame lies at or before time and another lies
		// strictly after it. Before the first frame, after the last, or with an empty map, the
		// result is null. A frame exactly at time becomes the front frame with progress 0, so the
		// result copies it. The value -1 means none found, so a frame stored at a negative time
		// counts as absent.
		long time = timelineTime;
		long keyFrameTimeFront = -1;
		long keyFrameTimeBack = -1;
		Set<Map.Entry<Long, MaskKeyFrameData>> entrys = mapMaskKeyFrameDatas.entrySet();
		Iterator<Map.Entry<Long, MaskKeyFrameData>> iterator = entrys.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, MaskKeyFrameData> entry = iterator.next();

			MaskKeyFrameData data = entry.getValue();
			if (data.lTimeStart > time) {
				keyFrameTimeBack = data.lTimeStart;
				break;
			}
			keyFrameTimeFront = data.lTimeStart;
		}

		if ((keyFrameTimeFront >= 0) && (keyFrameTimeBack >= 0)) {
			MaskKeyFrameData betweenKeyframeData = MaskKeyFrameData.getBetweenKeyFrame(time,
					mapMaskKeyFrameDatas.get(keyFrameTimeFront), mapMaskKeyFrameDatas.get(keyFrameTimeBack));
			return betweenKeyframeData;
		}
		return null;
	}

	/**
	 * Works like getBetweenMaskKeyFrameDataByTime but clamps: a time before the first frame
	 * returns the first frame, and a time at or after the last returns the last. In those two
	 * cases the stored object itself is returned, not a copy, so changing it changes the keyframe.
	 */
	public MaskKeyFrameData getTempMaskKeyFrameDataByTime(long timelineTime) {
		if (mapMaskKeyFrameDatas.isEmpty()) {
			return null;
		}
		long currTime = timelineTime;
		long preTime = -1;
		long nextTime = -1;
		Set<Map.Entry<Long, MaskKeyFrameData>> entrys = mapMaskKeyFrameDatas.entrySet();
		Iterator<Map.Entry<Long, MaskKeyFrameData>> iterator = entrys.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, MaskKeyFrameData> entry = iterator.next();
			MaskKeyFrameData data = entry.getValue();
			if (data.lTimeStart > currTime) {
				nextTime = data.lTimeStart;
				break;
			}
			preTime = data.lTimeStart;
		}
		if ((preTime >= 0) && (nextTime >= 0)) {
			MaskKeyFrameData betweenKeyframeData = MaskKeyFrameData.getBetweenKeyFrame(currTime,
					mapMaskKeyFrameDatas.get(preTime), mapMaskKeyFrameDatas.get(nextTime));
			return betweenKeyframeData;
		}
		if (preTime == -1) {
			return mapMaskKeyFrameDatas.firstEntry().getValue();
		} else if (nextTime == -1) {
			return mapMaskKeyFrameDatas.lastEntry().getValue();
		}
		return null;

	}

	/**
	 * 获取时间前一个媒体关键帧时间
	 */
	public long getPreMaskKeyFrameTime(long centerTime) {
		// Returns the latest frame time strictly before centerTime, or -1 when there is none. A
		// frame exactly at centerTime is skipped: frames at 0, 1000 and 2000 with centerTime 1000
		// give 0.
		if (mapMaskKeyFrameDatas.isEmpty()) {
			return -1;
		}
		long currTime = centerTime;
		long preTime = -1;
		Set<Map.Entry<Long, MaskKeyFrameData>> entrys = mapMaskKeyFrameDatas.entrySet();
		Iterator<Map.Entry<Long, MaskKeyFrameData>> iterator = entrys.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, MaskKeyFrameData> entry = iterator.next();
			MaskKeyFrameData data = entry.getValue();
			if (data.lTimeStart >= currTime) {
				break;
			}
			preTime = data.lTimeStart;
		}
		return preTime;
	}

	public long getNextMaskKeyFrameTime(long centerTime) {
		// Returns the earliest frame time strictly after centerTime, or -1 when there is none.
		// With frames at 0, 1000 and 2000 and centerTime 1000, the result is 2000.
		if (mapMaskKeyFrameDatas.isEmpty()) {
			return -1;
		}
		long currTime = centerTime;
		long nextTime = -1;
		Set<Map.Entry<Long, MaskKeyFrameData>> entrys = mapMaskKeyFrameDatas.entrySet();
		Iterator<Map.Entry<Long, MaskKeyFrameData>> iterator = entrys.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, MaskKeyFrameData> entry = iterator.next();
			MaskKeyFrameData data = entry.getValue();
			if (data.lTimeStart > currTime) {
				nextTime = data.lTimeStart;
				break;
			}
		}
		return nextTime;
	}

	/**
	 * Applies only the six mask_* fields from the frame to the sticker. The frame's centre and
	 * rotation values are not applied here, and a null frame changes nothing.
	 */
	public void setPositionByMaskKeyFrameData(MaskKeyFrameData maskKeyFrameData) {
		if (maskKeyFrameData != null) {
			mask_anchorx_now = maskKeyFrameData.mask_anchorx_now;
			mask_anchory_now = maskKeyFrameData.mask_anchory_now;
			mask_theta_now = maskKeyFrameData.mask_theta_now;
			mask_bandwidth_now = maskKeyFrameData.mask_bandwidth_now;
			mask_paralleldis_now = maskKeyFrameData.mask_paralleldis_now;
			mask_radius_now = maskKeyFrameData.mask_radius_now;
		}
	}

}
