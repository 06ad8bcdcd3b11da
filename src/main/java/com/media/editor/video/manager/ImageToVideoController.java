/*
 * Turns the image entries of a media list into short video clips, one at a time. genVideos queues
 * the images in imageList, and genVideo takes the head, decodes it and hands it to
 * ImageToVideoUtil. The listener's callbacks then store the result on that entry and start the
 * next one, so each conversion begins only after the previous one reports back. isGening,
 * needScale and curMediaBean are shared between these steps, and onGenCompleted runs once the
 * queue drains.
 */
package com.media.editor.video.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.media.editor.scan.MediaBean;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.FileNameHelper;
import com.media.editor.util.FileUtil;
import com.media.editor.video.OnVideoMakerListener;
import com.media.editor.video.util.ImageToVideoUtil;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhMediaInfo;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @fun    : 为所有图片生成视频
 */
public abstract class ImageToVideoController {
	private Map<String, MediaBean> imageMap = new ConcurrentHashMap<>();
	private int count = 0;
	List<MediaBean> imageList = new ArrayList<>();
	/**
	 * Cleared by cancelGen, so late listener callbacks return without touching any entry.
	 */
	boolean isGening;
	/**
	 * Whether the next decode is downscaled to 1280x720; an error on a scaled attempt turns it off
	 * for one retry of the same image.
	 */
	boolean needScale = true;

	public ImageToVideoController(List<MediaBean> medialist) {
		this.medialist = medialist;
	}

	private List<MediaBean> medialist;

	public boolean checkHasImage() {
		for (int i = 0; i < medialist.size(); i++) {
			MediaBean mediaBean = medialist.get(i);
			if (mediaBean.type == MediaBean.TYPE_IMAGE) {
				count++;
			}
		}
		if (count == 0) {
			return false;
		}
		return  false;
	}



	public void genVideos() {
		for (int i = 0; i < medialist.size(); i++) {
			MediaBean mediaBean = medialist.get(i);
			if (mediaBean.type == MediaBean.TYPE_IMAGE) {
				imageList.add(mediaBean);
			}
		}
		if (imageList.size() > 0) {
			isGening = true;
			genVideo(0);
		} else {
			onGenCompleted();
		}
	}

	public MediaBean getData() {
		if (imageList.size() > 0) {
			return imageList.get(0);
		}
		return null;
	}

	MediaBean curMediaBean;
	final void genVideo(int index) {
		 // The entry leaves the queue before encoding, so a retry must put it back at index 0.
		 curMediaBean = imageList.remove(index);
		Bitmap bitmap = null;
		if(needScale){
			bitmap = BitmapLoader.decodeBitmap(curMediaBean.path, 1280,720, false);
		}else{
			bitmap = BitmapFactory.decodeFile(curMediaBean.path);
		}
		// The clip is named after the image file, written as .mp4 into the videocache directory,
		// and requested at 3000 ms.
		String videoPath = FileUtil.getDir("videocache").getAbsolutePath() + File.separator + FileNameHelper.getFileName(curMediaBean.path)   + ".mp4";
		// not started: keep the target path and go on with the next image
		if (!ImageToVideoUtil.generateVideo(bitmap, videoPath, 3000L, mListener)) {
			curMediaBean.videoPath = videoPath;
			if (getData() == null) {
				onGenCompleted();
			} else {
				genVideo(0);
			}
		}
	}


	private OnVideoMakerListener mListener = new OnVideoMakerListener() {
		@Override
		public void onMakeProgress(int percent) {
			
		}

		@Override
		public void onMakeCompleted(String videoPath) {
			// A clip counts as valid only when its reported duration is above zero; an invalid
			// file is deleted before the cancel check, so even a cancelled run removes it.
			if (!checkValidVideo(videoPath)) {
				FileUtil.deleteFile(videoPath);
				Logger2.e("Robin", "onMakeCompleted video invalid :" + videoPath);
				videoPath = null;
			}
			if (!isGening) {
				return;
			}
			if (curMediaBean != null) {
				curMediaBean.videoPath = videoPath;
			}
			needScale = true;
			if (getData() == null) {
				if(isGening){
					onGenCompleted();
					isGening = false;
				}
			} else {
				genVideo(0);
			}
		}
		

		@Override
		public void onMakeError(QhException qhException) {
			if (!isGening) {
				return;
			}
			// Example: image A fails while scaled, so needScale becomes false and A goes back to
			// the head; if the unscaled retry fails too, needScale resets to true and A is dropped
			// with no videoPath.
			if(needScale){
				needScale = false;
				imageList.add(0, curMediaBean);
			} else {
				needScale = true;
			}

			if (getData() == null) {
				if(isGening){
					onGenCompleted();
					isGening = false;
				}
			} else {
				genVideo(0);
			}
			Logger2.e("Robin", "onMakeError " + qhException.getErrorCode() + " " + qhException.getMessage());
		}

	};

	public void cancelGen() {
		if (isGening) {
			isGening = false;
			Logger2.debug("Robin", "=cancel gen video");
			ImageToVideoUtil.cancelGenVideo();
		}
	}

	final boolean checkValidVideo(String path) {
		QhMediaInfo mediaInfo = new QhMediaInfo(path);
		long duration = mediaInfo.getDuration() ;
		return duration > 0;
	}

	public abstract void onGenCompleted();
}
