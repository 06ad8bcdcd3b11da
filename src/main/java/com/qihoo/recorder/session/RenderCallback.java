/*
 * Drives the GL side of a Transcoder on the render thread. onStart creates one external OES
 * texture and SurfaceTexture per input, each with its own frame listener, then wakes the waiting
 * transcoder thread. onDrawFrame latches each input's newest image and draws it through the frame
 * handler at the main track's timestamp. When encoding, it also pushes the frame to the encoder
 * surface, then releases the waiting decoder thread. onStop frees the textures and render state
 * and signals the transcoder again.
 */
package com.qihoo.recorder.session;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;

import com.qihoo.render.gl.callback.RenderListener;
import com.qihoo.render.common.GlUtil;

import java.nio.ByteBuffer;

/** 渲染线程回调 */
class RenderCallback implements RenderListener {
	final Transcoder transcoder;
	
	RenderCallback(final Transcoder transcoder) {
		this.transcoder = transcoder;
	}

	/* Runs on render thread. */
	@Override
	public long onStart() {
		// One texture, SurfaceTexture and listener per input, at the same index as the input path.
		for (int i = 0; i < transcoder.inputPaths.length; i++) {
			transcoder.textureIds[i] = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
			transcoder.surfaceTextures[i] = new SurfaceTexture(transcoder.textureIds[i]);
			transcoder.frameListeners[i] = transcoder.new FrameListener(i);
			transcoder.surfaceTextures[i].setOnFrameAvailableListener(transcoder.frameListeners[i]);
		}

		if (null != transcoder.frameHandler) {
			transcoder.frameHandler.onInit(transcoder.contextRef.get(), transcoder.textureIds, transcoder.rotation,
					transcoder.outputWidth, transcoder.outputHeight);
		}

		if (transcoder.useEncoder) {
			transcoder.muxer.setupRender(transcoder.outputWidth, transcoder.outputHeight, Build.VERSION.SDK_INT);// 初始化Muxer
		}
		// Wakes Transcoder.run, which waits on the class monitor; the decoder surfaces it builds
		// next wrap the SurfaceTextures created above.
		transcoder.notifySignal();
		return 0L;
	}

	@Override
	public void onIdle() {

	}
	
	/* Runs on render thread. 
	 * <p>
	 * 视频帧通过音视频混合器写入文件
	 */
	@Override
	public long onDrawFrame(Object eglCtx) {
		try {
			for (int i = 0; i < transcoder.inputPaths.length; i++) {
				transcoder.surfaceTextures[i].updateTexImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			transcoder.cancel();
			transcoder.reportError();
			return System.currentTimeMillis();
		}

		final long sur = transcoder.lastVideoPtsUs;
		// lastVideoPtsUs is set by syncTrack just before it requests this draw; the returned value
		// is that time scaled by 1000.
		final long ptsUs = sur * 1000L;
		
		if (transcoder.useEncoder) {
			if (null != transcoder.frameHandler) {
				transcoder.frameHandler.onDraw(transcoder.surfaceTextures, sur, transcoder.muxer);
			}
			transcoder.muxer.setPresentationTime(sur);
			transcoder.muxer.swapBuffers();
		} else {
			if (null != transcoder.frameHandler) {
				transcoder.frameHandler.onDraw(transcoder.surfaceTextures, sur, null);
			}
		}

		// Ends the decoder thread's waitForFrame spin; because it comes after the draw, the next
		// main-track frame cannot be requested before this one is drawn.
		transcoder.onFrameReleased();
		return ptsUs;
	}

	@Override
	public void onInputBuffer(ByteBuffer byteBuffer) {

	}

	/* Runs on render thread. */
	@Override
	public void onStop() {
		for (int i = 0; i < transcoder.inputPaths.length; i++) {
			transcoder.surfaceTextures[i].release();
		}
		GLES20.glDeleteTextures(transcoder.textureIds.length, transcoder.textureIds, 0);
		if (null != transcoder.frameHandler) {
			transcoder.frameHandler.onRelease();
		}
		if (transcoder.useEncoder) {
			transcoder.muxer.releaseRender();
		}
		// The notify ends run's final wait; clearing waitForSurface lets run skip that wait if
		// this stop finishes before run reaches it.
		transcoder.notifySignal();
		transcoder.waitForSurface = false;
	}
}
