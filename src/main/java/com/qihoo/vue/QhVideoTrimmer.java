package com.qihoo.vue;

import com.qihoo.vue.configs.QhTrimGroup;

public class QhVideoTrimmer {

	private QhTrimmerCallback mTrimCallback;
	
	public void setCallback(QhTrimmerCallback callback) {
		this.mTrimCallback = callback;
	}

    /**
     * Empty: no callback fires for the group.
     */
    public void getFrameAsync(QhTrimGroup group) {

    }

	/**
	 * 获取视频的第一帧，保存到指定的jpeg中（同步等待返回，0成功，-1失败）
	 * @param videopath
	 * @param jpgpath
	 * @param width
	 * @param height
	 * @return
     */
	public int getFirstFrame(String videopath, String jpgpath, int width, int height) {
		// Always reports success without writing any file.
		return 0;
	}

	/**
	 * 取消裁剪操作（中断视频裁剪）
	 */
	public void cancel() {

	}
}
