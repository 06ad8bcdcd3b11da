/*
 * Drives a GL texture view's render loop for recording from the camera with live effects.
 * onSurfaceCreated builds the camera's external texture, sets up and opens the recorder and starts
 * preview. Each onDrawFrame then draws the newest camera image into an upright frame buffer and
 * layers pin-in-pic overlays on it. It may capture a thumbnail, runs the effect renderer, draws
 * the result to the screen and feeds the recorder while a take is recording. Shared state lives on
 * the CameraEffectView, which the posted task classes also change; onSurfaceDestroyed tears the
 * camera and GL objects down so a later onSurfaceCreated can rebuild them.
 */
package com.qihoo.recorder.business;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo.recorder.util.MatrixUtils;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.effect.CameraInputRenderer;
import com.qihoo.render.effect.PreviewRenderer;
import com.qihoo.render.view.GLTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class CameraEffectRenderer implements GLTextureView.RendererCallback {

    /**
     * The camera texture and its SurfaceTexture must exist before startPreview, and the preview
     * size and orientation are read only after openCamera, because onDrawFrame sizes its frame
     * buffer from them.
     */
    @Override
    public int onSurfaceCreated(SurfaceTexture surfaceTexture) {
        view.cameraInputRenderer = new CameraInputRenderer(view.getContext());
        view.cameraTextureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        view.cameraSurfaceTexture = new SurfaceTexture(view.cameraTextureId);
        view.cameraSurfaceTexture.setOnFrameAvailableListener(view);

        view.renderer.setContext(view.getContext());

        // Bit rate scales with pixel count relative to 1280×720: a 1920×1080 video gives 2,073,600
        // / 921,600 = 2.25, so 2.25 × baseBitRate, while a 720×1280 video gets exactly
        // baseBitRate.
        double coeff = view.videoWidth * view.videoHeight * 1d / (1280 * 720);
        int bitRate = (int) (view.baseBitRate * coeff);
        view.recorder.applyVideoParams(view.videoWidth, view.videoHeight, 25, bitRate, 1, true);
        view.recorder.applyAudioParams(16000, 1, 2, 48000);
        view.recorder.setTimeRange(500, Long.MAX_VALUE);
        view.recorder.setContext(view.getContext());
        view.recorder.setListener(view.captureListener);
        try {
            // A failing openCamera is only logged; the calls below still run against the recorder.
            view.recorder.openCamera(view.cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.cameraOrientation = view.recorder.getCameraOrientation();
        view.previewWidth = view.recorder.getPreviewWidth();
        view.previewHeight = view.recorder.getPreviewHeight();
        view.recorder.startPreview(view.cameraSurfaceTexture);
        // The microphone runs with the preview: its frames feed the live subtitles and, while a
        // take records, the take's sound.
        view.recorder.openAudioCapture();
        Log.d("CameraEffectView", "CameraEffectView::onDrawCreatew:" + view.videoWidth + " h:" + view.videoHeight + " bitRate:" + bitRate);
        return 0;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        view.surfaceWidth = width;
        view.surfaceHeight = height;
        Log.d("CameraEffectView", "CameraEffectView.onSizeChanged");
    }

    /**
     * Does work only while captureRequested is set, and then returns the RGBA pixels it read;
     * otherwise it returns null. onDrawFrame calls it after unbinding frameBuffer, so it reads the
     * finished camera frame with overlays. It draws that texture into an off-screen target of
     * captureWidth × captureHeight, reads it back, and passes a Bitmap to captureListener.
     */
    public ByteBuffer captureFrame() {
        ByteBuffer buffer = null;
        if (view.captureRequested) {
            float sx = 1.0f;
            float sy = 1.0f;
            // The crop scale overwrites view.mvpMatrix; onDrawFrame recomputes that matrix for the
            // screen after this call, so the shared array is safe to reuse here.
            float[] scale = MatrixUtils.calculateScale(MatrixUtils.TYPE_CROP, view.captureWidth, view.captureHeight, view.previewWidth, view.previewHeight, view.cameraOrientation);
            sx = scale[0];
            sy = scale[1];

            Matrix.setIdentityM(view.mvpMatrix, 0);
            Matrix.scaleM(view.mvpMatrix, 0, sx, sy, 1f);

            float[] tm = new float[16];
            // captureRotation 90 gives an angle of 270, and 0 gives 360 % 360 = 0. The rotation
            // about −Z is multiplied on the left of the scale, so a point is scaled first and then
            // rotated.
            int angle = 360 - view.captureRotation;
            Matrix.setRotateM(tm, 0, angle % 360, 0f, 0f, -1.0f);
            float[] textureMatrix = new float[16];
            Matrix.multiplyMM(textureMatrix, 0, tm, 0, view.mvpMatrix, 0);

            // The framebuffer and renderer are kept for later captures of the same size.
            if (renderTarget == null || renderTarget.getWidth() != view.captureWidth || renderTarget.getHeight() != view.captureHeight) {
                if (renderTarget != null) renderTarget.release();
                renderTarget = new FrameBuffer(view.captureWidth, view.captureHeight);
            }
            renderTarget.bind();
            if (captureRenderer == null) {
                captureRenderer = new PreviewRenderer(view.getContext());
            }
            PreviewRenderer render = captureRenderer;
            render.setMatrix(textureMatrix);
            // Eight floats of 4 bytes each make 32 bytes: four texture-coordinate pairs used for
            // this draw in place of vertexData's tex coords.
            FloatBuffer flipBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            flipBuffer.put(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0f}).position(0);
            render.draw(view.frameBuffer.getTextureId(), 0, 0, view.captureWidth, view.captureHeight, view.vertexData.getVertexArray(), flipBuffer);
            // Four bytes per RGBA pixel, so 720×1280 needs 3,686,400 bytes; glReadPixels reads
            // from renderTarget because it is still bound.
            buffer = ByteBuffer.allocateDirect(view.captureWidth * view.captureHeight * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, view.captureWidth, view.captureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            buffer.rewind();
            Bitmap bitmap = Bitmap.createBitmap(view.captureWidth, view.captureHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            renderTarget.unbind();
            // The flag is cleared before the listener runs, so one request yields one captured
            // frame.
            view.captureRequested = false;
            if (view.captureListener != null) view.captureListener.onThumbnail(bitmap);
        }
        return buffer;
    }

    @Override
    public int onDrawFrame(byte[] array) {
        try {
            // A failing updateTexImage is logged and drawing goes on.
            view.cameraSurfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.cameraSurfaceTexture.getTransformMatrix(view.transformMatrix);

        int inputwidth = 0;
        int inputheight = 0;
        // For a 90° or 270° sensor the preview's sides swap, so a 1280×720 preview makes a
        // 720×1280 buffer. frameBuffer is built once and kept until onSurfaceDestroyed resets it.
        if (view.cameraOrientation == 90 || view.cameraOrientation == 270) {
            inputwidth = view.previewHeight;
            inputheight = view.previewWidth;
        } else {
            inputwidth = view.previewWidth;
            inputheight = view.previewHeight;
        }
        if (view.frameBuffer == null) {
            view.frameBuffer = new FrameBuffer(inputwidth, inputheight);
        }

        view.cameraInputRenderer.setTransformMatrix(view.transformMatrix);
        view.frameBuffer.bind();
        view.cameraInputRenderer.draw(view.cameraTextureId, 0, 0, inputwidth, inputheight, view.vertexData.getVertexArray(), view.vertexData.getTexCoordArray());

        if (view.pinInPicEffects != null) {
            //每帧最多移除一个已结束的画中画
            for (int i = 0; i < view.pinInPicEffects.size(); i++) {
                if (view.pinInPicEffects.get(i).isFinished()) {
                    view.pinInPicEffects.remove(i);
                    break;
                }
            }
            // Each remaining overlay draws onto frameBuffer while it is still bound, in list
            // order, and receives the current elapsedRealtime as timeMs.
            for (int i = 0; i < view.pinInPicEffects.size(); i++) {
                long timeMs = SystemClock.elapsedRealtime();
                view.pinInPicEffects.get(i).setParam("timeMs", timeMs);
                view.pinInPicEffects.get(i).draw(view.frameBuffer.getTextureId(), 0, 0, inputwidth, inputheight, view.vertexData.getVertexArray(), view.vertexData.getTexCoordArray());
            }
        }
        view.frameBuffer.unbind();

        // The capture reads frameBuffer after the pin-in-pic overlays are drawn, and the result is
        // also handed to the effect renderer.
        ByteBuffer byteBuffer = captureFrame();
        if (view.previewRenderer == null) {
            view.previewRenderer = new PreviewRenderer(view.getContext());
        }
        float sx = 1.0f;
        float sy = 1.0f;
        // Screen crop uses the surface size stored by onSurfaceChanged against the same preview
        // size and orientation.
        float[] scale = MatrixUtils.calculateScale(MatrixUtils.TYPE_CROP, view.surfaceWidth, view.surfaceHeight, view.previewWidth, view.previewHeight, view.cameraOrientation);
        sx = scale[0];
        sy = scale[1];

        Matrix.setIdentityM(view.mvpMatrix, 0);
        Matrix.scaleM(view.mvpMatrix, 0, sx, sy, 1f);

        view.renderer.setSize(inputwidth, inputheight);
        // The effect renderer takes frameBuffer's texture and the captured pixels, which are null
        // on every frame without a capture, and returns the texture to show.
        int texId = view.renderer.render(view.frameBuffer.getTextureId(), byteBuffer);

        view.previewRenderer.setMatrix(view.mvpMatrix);
        view.previewRenderer.draw(texId, 0, 0, view.surfaceWidth, view.surfaceHeight, view.vertexData.getVertexArray(), view.vertexData.getTexCoordArray());

        if (view.recording) {
            // The recorder gets the effect output texture, or frameBuffer's texture when
            // getOutputTextureId returns −1, then the camera SurfaceTexture of this frame.
            view.recorder.setRotation(view.renderer.getOutputTextureId() == -1 ? view.frameBuffer.getTextureId() : view.renderer.getOutputTextureId());
            view.recorder.feedFrame(view.cameraSurfaceTexture);
            view.getSurface().swapBuffers();
        }

        return 0;
    }

    @Override
    public int onSurfaceDestroyed() {
        view.renderer.release();
        view.recorder.closeAudioCapture();
        // closeCamera stops the preview before it releases the camera.
        view.recorder.closeCamera();
        view.cameraSurfaceTexture.release();
        GLES20.glDeleteTextures(1, new int[]{view.cameraTextureId}, 0);
        // With frameBuffer null, the next onDrawFrame builds a new one from the preview size at
        // that time; the capture target and renderer are likewise rebuilt on the next capture.
        view.frameBuffer = null;
        renderTarget = null;
        captureRenderer = null;
        return 0;
    }

    /**
     * captureRenderer is separate from view.previewRenderer, so the capture matrix set on it never
     * reaches the screen draw.
     */
    private FrameBuffer renderTarget;
    private PreviewRenderer captureRenderer;

    final CameraEffectView view;

    CameraEffectRenderer(CameraEffectView view) {
        this.view = view;
    }


}
