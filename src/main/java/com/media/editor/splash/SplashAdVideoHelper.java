/*
 * Singleton that plays the splash ad video on a texture view through a QHVC player and relays
 * playback events to SplashAdHelper. play wires the player to the view and to a
 * VideoPlayControlBack that is given this object as its callback and receives the player's events.
 * Completion is reposted to the main thread as a CompletionRunnable, which reads the callback and
 * ad helper fields. clearPlay tears down the control, render and player and drops queued
 * main-thread work.
 */
package com.media.editor.splash;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.media.editor.Course.AdClickCallback;
import com.media.editor.Course.CourseLogger;
import com.media.editor.video.template.VideoPlayControlBack;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.HashMap;
import java.util.Map;

public class SplashAdVideoHelper implements VideoPlayControlBack.CallBack {
	/**
	 * Private constructor; the single instance is created by the holder class the first time
	 * getInstance is called.
	 */
	private SplashAdVideoHelper() {
	}

	/**
	 * Package-private so CompletionRunnable can read the callback and ad helper when it runs.
	 */
	AdClickCallback callback;
	SplashAdHelper adHelper;

	private static class InstanceHolder {
		private static SplashAdVideoHelper INSTANCE = new SplashAdVideoHelper();
	}

	public static SplashAdVideoHelper getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private QHVCPlayer player;

	private QHVCTextureView textureView;
	private VideoPlayControlBack playControl;
	private long time = 0L;

	public void play(String pathUrl, QHVCTextureView textureView, AdClickCallback callback) {
		this.callback = callback;
		this.textureView = textureView;
		this.textureView.setVisibility(View.VISIBLE);
		player = new QHVCPlayer(textureView.getContext());
		this.textureView.onPlay();
		this.textureView.setPlayer(player);
		player.setDisplay(this.textureView);
		playControl = new VideoPlayControlBack(player,this.textureView,this);

		// Looping is off so the player reaches completion once and the completion path runs.
		playControl.setLoop(false);

		try {
			Map<String, Object> option = new HashMap<String, Object>();
			option.put("mute", false); //是否静音播放
			option.put("renderMode", 1);//渲染模式
			// A data source error is logged and play() returns without preparing.
			player.setDataSource(1, pathUrl, "your_cookie_here", option);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		//注册更多监听器
		player.setOnPreparedListener(playControl);
		player.setOnErrorListener(playControl);
		player.setOnInfoListener(playControl);
		player.setOnVideoSizeChangedListener(playControl);
		player.setOnCompletionListener(playControl);
		player.setOnProgressChangeListener(playControl);
		player.setOnBufferingEventListener(playControl);
		player.prepareAsync();
		adHelper = SplashAdHelper.getInstance();
		adHelper.onVideoStatusChanged(81,0);
	}

	/**
	 * Tears down in order: the control's recycle, then stopping render before stopping and
	 * releasing the player. Fields are nulled and queued main-thread work, including a pending
	 * CompletionRunnable, is dropped so it cannot fire after the clear.
	 */
	public void clearPlay() {
		CourseLogger.log("wjw02", "190903d-SplashAdVideoHelper-clearPlay");
		if (playControl!=null){
			playControl.recycle();
		}
		if (player != null) {
			if (textureView != null) {
				textureView.stopRender();
			}
			player.stop();
			player.release();

		}
		player = null;
		textureView = null;
		playControl = null;
		callback = null;

		handler.removeCallbacksAndMessages(null);
	};

	private Handler handler = new Handler(Looper.getMainLooper());
	@Override
	public void onCompletion(final int handle) {
		handler.post(new CompletionRunnable(this,handle));
	}

	@Override
	public void onBufferingProgress(int handle, int percent) {
	}

	@Override
	public void onBufferingStop(int handle) {

	}

	@Override
	public void onBufferingStart(int handle) {
		Log.d("mtest","  addVideoLoading");
	}

	@Override
	public void recycle() {

	}

	@Override
	public void onInfo(int handle, int what, int extra) {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onProgressChange(final int handle, final int total, int progress) {
		adHelper.onVideoProgress(progress);
	}

	@Override
	public void onSeekComplete(int handle) {
	}
}
