/*
 * Renders a side-by-side picture for a camera-plus-video view: the camera fills one half of an
 * upright frame buffer, and a played-back video, drawn by multiEffect, fills the other.
 * onSurfaceCreated opens the camera, builds that frame buffer at once, and wires a second external
 * texture to the player's output surface and into multiEffect. onDrawFrame composes both halves,
 * may capture a thumbnail, runs effectProcessor over the result, draws it to the screen and feeds
 * the recorder while recording. Each frame runs under view.playerLock, which onSurfaceDestroyed
 * also takes before detaching the player's surface.
 */
package com.qihoo.recorder.business;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.qihoo.recorder.util.MatrixUtils;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.effect.CameraInputRenderer;
import com.qihoo.render.effect.PreviewRenderer;
import com.qihoo.render.view.GLTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class CameraMultiEffectRenderer implements GLTextureView.RendererCallback {

    private FrameBuffer renderTarget;


    final CameraMultiEffectView view;

    CameraMultiEffectRenderer(CameraMultiEffectView view) {
        this.view = view;
    }

    @Override public int onSurfaceCreated(SurfaceTexture surface) {
        view.cameraInputRenderer = new CameraInputRenderer(view.getContext());
        view.cameraTextureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        view.cameraSurfaceTexture = new SurfaceTexture(view.cameraTextureId);
        view.cameraSurfaceTexture.setOnFrameAvailableListener(view);
        view.effectProcessor.setContext(view.getContext());
        // Bit rate scales with pixel count relative to 1280×720: 640×480 gives 307,200 / 921,600 ≈
        // 0.333 of baseBitRate.
        double coeff = view.videoWidth * view.videoHeight * 1D / (1280 * 720);
        int bitRate =(int) (view.baseBitRate * coeff);
        view.recorder.applyVideoParams(view.videoWidth,view.videoHeight,25, bitRate,1,false);
        view.recorder.applyAudioParams(16000,1,2,48000);
        view.recorder.setTimeRange(500,Long.MAX_VALUE);
        view.recorder.setContext(view.getContext());
        view.recorder.setListener(view.captureListener);
        view.recorder.openCamera(view.cameraId);
        view.cameraOrientation = view.recorder.getCameraOrientation();
        view.previewWidth = view.recorder.getPreviewWidth();
        view.previewHeight = view.recorder.getPreviewHeight();
        view.recorder.startPreview(view.cameraSurfaceTexture);
        Log.d("CameraEffectView","CameraEffectView::onDrawCreatew:"+view.videoWidth+" h:"+view.videoHeight+" bitRate:"+bitRate);

        int inputwidth = 0;
        int inputheight = 0;
        // frameBuffer is created here, once per surface, with sides swapped for 90° and 270°;
        // onDrawFrame works out the same size and draws into it without checking.
        if(view.cameraOrientation == 90 || view.cameraOrientation == 270){
            inputwidth = view.previewHeight;
            inputheight = view.previewWidth;
        }else {
            inputwidth = view.previewWidth;
            inputheight = view.previewHeight;
        }
        view.frameBuffer = new FrameBuffer(inputwidth,inputheight);

        // A second external texture receives the player's video frames through videoSurface; its
        // frame-available events also go to the view.
        view.videoTextureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        view.videoSurfaceTexture = new SurfaceTexture(view.videoTextureId);
        view.videoSurfaceTexture.setOnFrameAvailableListener(view);
        view.videoSurface = new Surface(view.videoSurfaceTexture);

        // The player is created on first use; one kept from an earlier surface just gets the new
        // surface.
        if (view.player == null) view.initPlayer();
        view.player.setSurface(view.videoSurface);

        view.multiEffect.setEffectRenderer(view.effectProcessor);
        view.multiEffect.init(view.getContext());
        view.multiEffect.setInputTextureId(view.videoTextureId);
        view.multiEffect.setTextOverlayState(view.effectConfig);
        return 0;
    }

    @Override public void onSurfaceChanged(int width, int height) {
        view.surfaceWidth = width;
        view.surfaceHeight = height;
        Log.d("CameraEffectView","CameraEffectView.onSizeChanged");
        // multiEffect gets half the surface width: a 1080-wide surface gives it 540.
        // MultiEffectSizeTask can later set other values.
        view.multiEffect.setSize(width / 2, height);
    }

    @Override public int onDrawFrame(byte[] array) {
        // Holding playerLock for the whole frame keeps it from interleaving with other code that
        // holds the same lock, such as detaching the player's surface on destroy.
        synchronized (view.playerLock){
            view.cameraSurfaceTexture.updateTexImage();
            view.cameraSurfaceTexture.getTransformMatrix(view.transformMatrix);
            int inputwidth = 0;
            int inputheight = 0;
            if(view.cameraOrientation == 90 || view.cameraOrientation == 270){
                inputwidth = view.previewHeight;
                inputheight = view.previewWidth;
            }else {
                inputwidth = view.previewWidth;
                inputheight = view.previewHeight;
            }

            //采样摄像头数据 渲染到FBO上
            view.cameraInputRenderer.setTransformMatrix(view.transformMatrix);
            view.frameBuffer.bind();

            //摄像头画面与视频画面左右并排，各占一半宽度
            int right = inputwidth / 2;
            // For a 720×1280 buffer, right is 360 and bottom is 1280 / 720 × 360 = 640, so each
            // pane keeps the buffer's aspect ratio; right and bottom are passed as the pane's
            // width and height.
            int bottom = (int) ((float) inputheight / (float) inputwidth * right);

            // A positive videoOffsetY sets both panes' y; otherwise bottom / 2 is used, 320 in the
            // example above. The camera pane sits at x 0 when cameraOnLeft, else at half the
            // width.
            int inputY = (view.videoOffsetY > 0) ? view.videoOffsetY : bottom / 2;
            int inputX = (view.cameraOnLeft) ? 0 : inputwidth / 2;
            view.cameraInputRenderer.draw(view.cameraTextureId, inputX, inputY, right, bottom, view.vertexData.getVertexArray(), view.vertexData.getTexCoordArray());

            //视频窗口渲染
            view.videoSurfaceTexture.updateTexImage();
            view.multiEffect.setDuration(view.getDuration());
            // The video pane goes into the same bound frameBuffer at x = right when the camera is
            // on the left, else 0, with the camera pane's y and size, timed by the player's
            // current position.
            int left_right = (view.cameraOnLeft) ? right : 0;

            view.multiEffect.render(view.videoSurfaceTexture, view.getCurrentPosition(), left_right, inputY, right, bottom);

            view.frameBuffer.unbind();

            // Capture runs after unbinding and before the screen draw. It shares
            // view.previewRenderer and overwrites view.mvpMatrix, and both are set again below
            // before the screen draw.
            captureFrame();
            if (view.previewRenderer == null) {
                view.previewRenderer = new PreviewRenderer(view.getContext());
            }

            float sx = 1.0f;
            float sy = 1.0f;
            float[] scale = MatrixUtils.calculateScale(MatrixUtils.TYPE_CROP, view.surfaceWidth, view.surfaceHeight, view.previewWidth, view.previewHeight, view.cameraOrientation);
            sx = scale[0];
            sy = scale[1];

            Matrix.setIdentityM(view.mvpMatrix, 0);
            Matrix.scaleM(view.mvpMatrix, 0, sx, sy, 1f);

            view.effectProcessor.setSize(inputwidth, inputheight);
            // No pixel buffer is handed to the effect processor on this path, even on a capture
            // frame.
            int texId = view.effectProcessor.render(view.frameBuffer.getTextureId(), null);

            view.previewRenderer.setMatrix(view.mvpMatrix);
            view.previewRenderer.draw(texId, 0, 0, view.surfaceWidth, view.surfaceHeight, view.vertexData.getVertexArray(), view.vertexData.getTexCoordArray());

            if (view.recording) {
                // The recorder gets the effect output texture, or frameBuffer's texture when
                // getOutputTextureId returns −1, then the camera SurfaceTexture.
                view.recorder.setRotation(view.effectProcessor.getOutputTextureId() == -1 ? view.frameBuffer.getTextureId() : view.effectProcessor.getOutputTextureId());
                view.recorder.feedFrame(view.cameraSurfaceTexture);
                view.getSurface().swapBuffers();
            }

            // One-shot flag: it is cleared before dispatch, so each request fires one callback,
            // after this frame's screen draw and recorder feed.
            if (view.frameCallbackPending) {
                view.frameCallbackPending = false;
                view.dispatchFrameCallback();
            }
        }
        return 0;
    }

    @Override public int onSurfaceDestroyed() {
        view.effectProcessor.release();
        // closeCamera stops the preview before it releases the camera.
        view.recorder.closeCamera();

        view.videoSurface.release();
        view.videoSurface = null;
        view.videoSurfaceTexture.release();
        view.videoSurfaceTexture = null;
        view.multiEffect.release();
        renderTarget = null;
        view.cameraSurfaceTexture.release();
        view.cameraSurfaceTexture = null;
        // Only positive ids are collected and their fields reset to 0, so up to two textures go to
        // a single glDeleteTextures and an id already cleared is not deleted again.
        int k = 0;
        int[] temp = new int[2];
        if (view.videoTextureId > 0) {
            temp[k++] = view.videoTextureId;
            view.videoTextureId = 0;
        }
        if (view.cameraTextureId > 0) {
            temp[k++] = view.cameraTextureId;
            view.cameraTextureId = 0;
        }

        if (k > 0) GLES20.glDeleteTextures(k, temp, 0);
        // The player's surface is detached under playerLock, the lock onDrawFrame holds for each
        // frame.
        synchronized (view.playerLock){
            if (view.player != null) { view.player.setSurface(null);}
        }
        return 0;
    }

    /**
     * When captureRequested is set, draws frameBuffer into a captureWidth × captureHeight target
     * with crop scale and rotation, reads the RGBA pixels back, clears the flag and passes a
     * Bitmap to captureListener; nothing is returned.
     */
    public void captureFrame() {
        ByteBuffer buffer = null;
        if (view.captureRequested) {
            float sx = 1.0f;
            float sy = 1.0f;
            float[] scale = MatrixUtils.calculateScale(MatrixUtils.TYPE_CROP, view.captureWidth, view.captureHeight, view.previewWidth, view.previewHeight, view.cameraOrientation);
            sx = scale[0];
            sy = scale[1];

            Matrix.setIdentityM(view.mvpMatrix, 0);
            Matrix.scaleM(view.mvpMatrix, 0, sx, sy, 1f);

            float[] tm = new float[16];
            // captureRotation 270 gives 90, and 0 gives 360 % 360 = 0.
            int angle = 360 - view.captureRotation;
            Matrix.setRotateM(tm, 0, angle % 360, 0f, 0f, -1.0f);
            float[] textureMatrix = new float[16];
            Matrix.multiplyMM(textureMatrix, 0, tm, 0, view.mvpMatrix, 0);

            // The target is kept for later captures of the same size and rebuilt when the size
            // changes.
            if (renderTarget == null || renderTarget.getWidth() != view.captureWidth || renderTarget.getHeight() != view.captureHeight) {
                if (renderTarget != null) renderTarget.release();
                renderTarget = new FrameBuffer(view.captureWidth, view.captureHeight);
            }
            renderTarget.bind();
            // The screen's previewRenderer is reused here; the matrix set on it is replaced in
            // onDrawFrame before the screen draw.
            if (view.previewRenderer == null) {
                view.previewRenderer = new PreviewRenderer(view.getContext());
            }
            PreviewRenderer render = view.previewRenderer;
            render.setMatrix(textureMatrix);
            FloatBuffer flipBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            flipBuffer.put(new float[]{0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0f}).position(0);
            render.draw(view.frameBuffer.getTextureId(), 0, 0, view.captureWidth, view.captureHeight, view.vertexData.getVertexArray(), flipBuffer);

            // Four bytes per RGBA pixel: 540×960 needs 2,073,600 bytes, read from renderTarget
            // while it is bound.
            buffer = ByteBuffer.allocateDirect(view.captureWidth * view.captureHeight * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, view.captureWidth, view.captureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            buffer.rewind();
            Bitmap bitmap = Bitmap.createBitmap(view.captureWidth, view.captureHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            renderTarget.unbind();
            view.captureRequested = false;
            if (view.captureListener != null) view.captureListener.onThumbnail(bitmap);
        }
    }

}
