/*
 * Chains optional rendering stages on a GLSurfaceView, forwarding each surface callback to every
 * stage that exists. The use* flags decide in the constructor which stages exist; with the values
 * shown, only scaleStage and keyStage are created. Each frame calls release on the stages (update
 * on sourceStage) and clears color, depth and stencil. It then draws keyStage only when the
 * overlay is enabled, followed by scaleStage and the texture-passing stages. setBitmaps gives
 * keyStage the selection bitmap and the others the source bitmap, and setParams sends the key
 * color to scaleStage and sourceStage.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.media.editor.colorpicker.gather.GatherNode;
import com.media.editor.colorpicker.gather.LastShowNode;
import com.media.editor.colorpicker.gather.SmoothNode;
import com.media.editor.colorpicker.gather.TrimapNode;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MultiPassRenderer implements GLSurfaceView.Renderer {
    private TrimapNode sourceStage = null;
    private GatherNode blendStage = null;
    private SmoothNode toneStage = null;
    private LastShowNode grainStage = null;
    private ColorReplaceFilter scaleStage = null;
    private ColorReplaceFilter2 keyStage = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * These flags are read only in the constructor; changing them afterwards neither creates nor
     * removes a stage.
     */
    private boolean useSourceStage = false;
    private boolean useBlendStage = false;
    private boolean useToneStage = false;
    private boolean useGrainStage = false;
    private boolean useScaleStage = true;
    private boolean useKeyStage = true;
    /**
     * Read by runStages on every frame; false until setOverlayEnabled turns it on.
     */
    private boolean overlayEnabled = false;

    /**
     * All stages start null, so each null check passes and the flags alone decide. Disabled stages
     * stay null, and every other method skips them.
     */
    MultiPassRenderer() {
        if (useSourceStage && sourceStage == null) {
            sourceStage = new TrimapNode();
        }
        if (useBlendStage && blendStage == null) {
            blendStage = new GatherNode();
        }
        if (useToneStage && toneStage == null)
        {
            toneStage = new SmoothNode();
        }
        if (useGrainStage && grainStage == null)
        {
            grainStage = new LastShowNode();
        }
        if (useScaleStage && scaleStage == null)
        {
            scaleStage = new ColorReplaceFilter();
        }
        if (useKeyStage && keyStage == null)
        {
            keyStage = new ColorReplaceFilter2();
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Stage init calls need the current GL context, so they run on the GL thread here, in a
        // fixed order.
        GLES20.glClearColor(0, 0, 0, 0);
        if (sourceStage != null)
        {
            sourceStage.initialize();
        }
        if (blendStage != null)
        {
            blendStage.init();
        }
        if (toneStage != null)
        {
            toneStage.init();
        }
        if (grainStage != null)
        {
            grainStage.init();
        }
        if (scaleStage != null)
        {
            scaleStage.init();
        }

        if (keyStage != null)
        {
            keyStage.init();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Kept for the per-frame viewport and passed on: the ColorReplace stages receive it
        // through setViewSize, the others through setSize.
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);

        if (sourceStage != null)
        {
            sourceStage.setSize(width, height);
        }
        if (blendStage != null)
        {
            blendStage.setSize(width, height);
        }

        if (toneStage != null)
        {
            toneStage.setSize(width, height);
        }
        if (grainStage != null)
        {
            grainStage.setSize(width, height);
        }

        if (scaleStage != null)
        {
            scaleStage.setViewSize(width, height);
        }

        if (keyStage != null)
        {
            keyStage.setViewSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {

        updateStages();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        // All three buffers are cleared before any stage draws.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);

        runStages();
    }

    /**
     * Runs before the clear on every frame, in the order key, scale, source, blend, tone, grain.
     */
    private void updateStages() {
        if (keyStage != null) {
            keyStage.release();
        }

        if (scaleStage != null) {
            scaleStage.release();
        }

        if (sourceStage != null) {
            sourceStage.update();
        }

        if (blendStage != null)
        {
            blendStage.release();
        }

        if (toneStage != null)
        {
            toneStage.release();
        }

        if (grainStage != null)
        {
            grainStage.release();
        }
    }

    /**
     * keyStage draws first, and only when overlayEnabled; scaleStage follows, then the texture
     * chain in which each stage takes an earlier stage's texture.
     */
    private void runStages() {
        if (keyStage != null && overlayEnabled)
        {
            keyStage.draw();
        }

        if (scaleStage != null)
        {
            scaleStage.draw();
        }

        long st;
        if (sourceStage != null) {
            st = System.currentTimeMillis();
            // sourceStage starts the chain and is given -1 instead of an input texture.
            sourceStage.render(-1);
            st = System.currentTimeMillis();
        }

        if (blendStage != null) {
            st = System.currentTimeMillis();
            // Reads sourceStage's texture, so this relies on sourceStage existing whenever
            // blendStage does.
            int texId = sourceStage.getTexture();
            blendStage.render(texId);
            st = System.currentTimeMillis();
        }

        if (toneStage != null) {
            st = System.currentTimeMillis();
            int texId = blendStage.getOutputTexture();
            toneStage.render(texId);
            st = System.currentTimeMillis();
        }

        if (grainStage != null) {
            st = System.currentTimeMillis();
            // Like toneStage, grainStage reads blendStage's output rather than toneStage's.
            int texId =blendStage.getOutputTexture();
            grainStage.render(texId);
            st = System.currentTimeMillis();
        }
    }

    /**
     * The bitmaps are passed on as given, including null.
     */
    public void setBitmaps(Bitmap sourceBitmap, Bitmap selectionBitmap) {
        if (sourceStage != null) {
            sourceStage.setBitmap(sourceBitmap);
        }
        if (blendStage != null)
        {
            blendStage.setBitmap(sourceBitmap);
        }

        if (toneStage != null)
        {
            toneStage.setBitmap(sourceBitmap);
        }
        if (grainStage != null)
        {
            grainStage.setBitmap(sourceBitmap);
        }

        if (scaleStage != null) {
            scaleStage.setBitmap(sourceBitmap);
        }
        if (keyStage != null) {
            keyStage.setBitmap(selectionBitmap);
        }

    }

    /**
     * diff reaches only scaleStage; sourceStage gets the color alone, and keyStage gets neither.
     */
    public void setParams(int color, int diff) {
        if (scaleStage != null) {
            scaleStage.setTargetColor(color, diff);
        }
        if (sourceStage != null) {
            sourceStage.setColor(color);
        }
    }

    /**
     * Takes effect on the next onDrawFrame.
     */
    public void setOverlayEnabled(boolean enable) {
        overlayEnabled = enable;
    }

    /**
     * Calls destroy on each existing stage in the same order as updateStages; the stage references
     * themselves stay set.
     */
    public void initStages() {
        if (keyStage != null) {
            keyStage.destroy();
        }

        if (scaleStage != null) {
            scaleStage.destroy();
        }

        if (sourceStage != null) {
            sourceStage.destroy();
        }

        if (blendStage != null)
        {
            blendStage.destroy();
        }

        if (toneStage != null)
        {
            toneStage.destroy();
        }

        if (grainStage != null)
        {
            grainStage.destroy();
        }
    }
}
