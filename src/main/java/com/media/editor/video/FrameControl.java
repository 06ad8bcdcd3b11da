/*
 * A lazily created singleton that forwards frame-extraction and waveform requests to the
 * editor_context engine. Frame results reach the caller through the QhVideoFrameCallback it passes
 * in; the waveform call takes only a path and returns nothing here.
 */
package com.media.editor.video;

import com.media.editor.uiInterface.editor_context;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.List;

public class FrameControl implements IFrameControl {
	private static FrameControl instance;
	/**
	 * Assigned once, in the private constructor, from the editor_context singleton.
	 */
	private IFrameControl editorInternal;
	/**
	 * 构造函数
	 */
	private FrameControl() {
		editorInternal = editor_context.getInstance();
	}
	public static FrameControl getInstance() {
		if (instance == null)
			instance = new FrameControl();
		return instance;
	}

	@Override
	public void getFrameAsyncEx(List<ClipTimeData> lSelectTime, int iWidth, int iHeight, QhVideoFrameCallback callback, boolean bIsFilterPkg)
	{
		editorInternal.getFrameAsyncEx(lSelectTime, iWidth, iHeight, callback, bIsFilterPkg);
	}
	@Override
	public void getWaveAsyncEx(String path)
	{
		editorInternal.getWaveAsyncEx(path);
	}
	@Override
	public void getFrameAsync(List<Long> lSelectTime, int iWidth, int iHeight, QhVideoFrameCallback callback) {
		editorInternal.getFrameAsync(lSelectTime, iWidth, iHeight, callback);
	}
	
}
