/*
 * Holds the callback given at construction; the three-argument make passes on to the four-argument
 * one with QhKenburns.ZoomOut as the default effect.
 */
package com.qihoo.vue;

import android.graphics.Bitmap;

import com.qihoo.vue.configs.QhKenburns;
import com.qihoo.vue.configs.QhVideoSettings;

public class QhVideoMaker {

	private QhVideoMakerCallback mCallback;
	
	public QhVideoMaker(QhVideoMakerCallback callback) {
		this.mCallback = callback;
	}
	
	public void make(QhVideoSettings settings, Bitmap bmp, long duration) {
		this.make(settings, bmp, duration, QhKenburns.ZoomOut);
	}
	
	public void make(QhVideoSettings settings, Bitmap bmp, long duration, QhKenburns kenburns) {
		
	}
	
	/**
	 * 取消操作（中断制作）
	 */
	public void cancel() {
		
	}
}
