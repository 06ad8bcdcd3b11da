/*
 * Runs one input file through a Transcoder and applies visual effects to each decoded frame. The
 * constructor wraps the path in a one-item list and registers this object as the transcoder's
 * frame handler. run records the start time and runs the transcoder on the calling thread. The
 * transcoder then calls onInit, onDraw for each frame and onRelease, which set up, drive and free
 * a VideoEffectRenderManager; renderHelper supplies its LUT and subtitles.
 */
package com.qihoo.recorder.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import com.qihoo.recorder.encoder.MediaEncoder;
import com.qihoo.recorder.session.FrameHandler;
import com.qihoo.recorder.session.ProgressListener;
import com.qihoo.recorder.session.Transcoder;
import com.qihoo.render.effect2.VideoEffectRenderManager;
import com.qihoo.render.effect.boom.EffectState;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装特效处理流程
 */
@SuppressLint("NewApi")
public class VisualEffectPipeline extends MediaTranscoder implements FrameHandler {
	private static final String TAG = "VisualEffectBuilder";

	private VideoEffectRenderManager renderManager;

	private EffectRenderer renderHelper = new EffectRenderer();
	private List overlays = null;
	private List filters = null;
	private EffectState effectConfig = null;

	public VisualEffectPipeline(Context context, String path, String outPath, ProgressListener progressListener) {
		renderHelper.setContext(context);

		List<String> list = new ArrayList<String>();
		list.add(path);
		this.transcoder = new Transcoder(context, list, outPath, true, progressListener, this);
	}

	@Override
	public void run() {
		startTime = SystemClock.elapsedRealtime();
		transcoder.run();
	}

	@Override
	public void onInit(Context context, int[] resource, int degrees, int width, int height) {
		// LUT and subtitles reach renderHelper only when they have been set.
		if (lutPath != null) {
			renderHelper.setLut(BitmapFactory.decodeFile(lutPath), lutGray, lutIntensity);
		}
		if (subtitles != null) {
			renderHelper.setSubtitles(subtitles);
		}
		renderManager = new VideoEffectRenderManager();
		renderManager.init(context);
		// resource[0] is the input texture; a second entry, when present, becomes the output
		// texture.
		renderManager.setInputTextureId(resource[0]);
		if (resource.length >= 2) {
			renderManager.setOutputTextureId(resource[1]);
		}
		renderManager.setEffectBeans(filters);
		renderManager.setParticles(overlays);
		renderManager.setTextOverlayState(effectConfig);
		renderManager.setRotation(degrees);
		renderManager.setSize(width, height);
		renderManager.setEffectRenderer(renderHelper);
	}

	@Override
	public void onDraw(SurfaceTexture[] yuv, long timeStamp, MediaEncoder encoder) {
		// Two surface textures take the split path and one takes the path that also gets the
		// encoder; other lengths draw nothing. timeStamp is divided by 1000, so 2,000,000 arrives
		// as 2000.
		if (yuv.length == 2) {
			renderManager.renderSplit(yuv[0], yuv[1], timeStamp / 1000);
		}
		if (yuv.length == 1) {
			renderManager.render(yuv[0], timeStamp / 1000, encoder);
		}
	}

	@Override
	public void onRelease() {
		renderManager.release();
	}

}
