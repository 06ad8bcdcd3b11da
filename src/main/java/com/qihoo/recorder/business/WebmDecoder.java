/*
 * Wraps a native WebM decoder handle. openAsync starts a thread that creates the handle, processes
 * the file and calls back. decodeFrame sleeps 1 ms at a time until the handle is set, then asks
 * the native side to update the image at pos. The volatile handle makes the opener thread's write
 * visible.
 */
package com.qihoo.recorder.business;

import com.qihoo.recorder.codec.NativeMediaLib;

/**
 * 播放 webm 格式视频 
 */
public class WebmDecoder {

	volatile long nativeHandle;

	//异步开启
	public void openAsync(String path, final OpenCallback callback){
		Thread thread = new Thread(new WebmOpenTask(this,path,callback));
		thread.start();
	}


	//更新某一位置的视频帧图像 注意线程安全 需要在调用openAsync回调后里面调用
	public int decodeFrame(long pos) {
		while (nativeHandle == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return NativeMediaLib.DecodeWebmUpdateImage(nativeHandle, pos);
	}

	public interface OpenCallback{
		void onOpened();
	}

	public int getWidth(){
		return NativeMediaLib.DecodeWebmGetWidth(nativeHandle);
	}
	
	public int getHeight(){
		return NativeMediaLib.DecodeWebmGetHeight(nativeHandle);
	}
}
