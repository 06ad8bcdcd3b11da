package com.qihoo.vue;

/**
 * Editor preview life cycle; onMltPrepared comes before onPreviewPrepared.
 */
public interface QhEditorCallback {

	/**
	 * MLT 加载完成
	 */
	void onMltPrepared();
	
	/**
	 * 准备完毕
	 */
	void onPreviewPrepared();
	
	/**
	 * 播放开始
	 */
	void onPreviewStarted();
	/**
	 * 播放器暂停播放
	 */
	void onPreviewPaused();
	//播放停止
	void onPreviewStoped();
	
	/**
	 * 播放完成
	 */
	void onPreviewCompleted();

	/**
	 * 播放发生错误
	 */
	void onPreviewError(QhException error);
	
	/**
	 * 播放进度回调（毫秒+时间刻度）
	 * @param frame 当前播放帧
	 * @param seconds 当前播放时间（秒）
	 */
	void onPreviewProgress(int frame, long seconds);
}
