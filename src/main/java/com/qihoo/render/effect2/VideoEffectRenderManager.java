/*
 * Draws each video frame through one pipeline: an OES texture is copied by the TransformRenderer
 * into an offscreen FrameBuffer using the SurfaceTexture transform and an MVP matrix, optionally
 * passed through an EffectRenderer, drawn with a shader filter picked by time from the
 * ShaderEffectBean list, then overlaid with particles and text and optionally recorded. Filters
 * are created lazily and cached by effect key. init must come before rendering and matrix calls,
 * setSize sets the content size that every draw uses, and release frees GL objects, so it needs
 * the GL context current.
 */
package com.qihoo.render.effect2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.qihoo.recorder.business.EffectRenderer;
import com.qihoo.recorder.encoder.MediaEncoder;
import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.effect.PreviewRenderer;
import com.qihoo.render.effect.TransformRenderer;
import com.qihoo.render.effect.record.RecordParams;
import com.qihoo.render.effect.record.VideoRecorder;
import com.qihoo.render.effect.boom.BoomEffectRender;
import com.qihoo.render.effect.boom.EffectState;
import com.qihoo.render.ve.particlesystem.core.Particle;
import com.qihoo.render.ve.particlesystem.core.ParticleSystem;
import com.qihoo.render.ve.shadereffect.ResettableFilter;
import com.qihoo.render.ve.shadereffect.ShaderEffectBean;
import com.qihoo.render.ve.shadereffect.ShaderEffectFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoEffectRenderManager {


    /**
     * OES marks a SurfaceTexture external texture that the TransformRenderer must first resample
     * into the FrameBuffer; NORMAL textures are passed to the filter as they are.
     */
    public static enum TEXURE_TYPE {
        NORMAL,
        OES
    }

    /**
     * Held weakly so the manager does not keep the Context alive; createFilter, loadParticles and
     * addParticle read it and receive null once the Context has been collected.
     */
    private WeakReference<Context> contextRef;
    private TransformRenderer transformer;
    private PreviewRenderer normalRenderer;
    /**
     * Offscreen target sized width by height; render and renderSplit release and recreate it
     * whenever the content size has changed.
     */
    private FrameBuffer frameBuffer;
    private int width;
    private int height;
    private int viewWidth;
    private int viewHeight;
    /**
     * The content size seen by the last setViewSize call that recomputed the matrix, so a later
     * change to the content size alone also triggers a recompute.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Split-layout tiles: half the content width, with a 9:16 portrait height derived from it, so
     * width 720 gives 360 by 640.
     */
    private int previewWidth;
    private int previewHeight;
    private int outputTextureId;
    private int inputTextureId;
    private int oesTextureId;
    /**
     * Reused on every frame to receive SurfaceTexture.getTransformMatrix before it is handed to
     * the transformer.
     */
    private float[] textureMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    private RecordParams recordParams;
    private VideoRecorder recorder;
    /**
     * Ordered timeline of effects. Slot 0 is the main effect that setMainEffect replaces, and
     * because selectFilter scans from the end, later beans take priority where their windows
     * overlap.
     */
    private List<ShaderEffectBean> effectBeans = new ArrayList();
    /**
     * Keyed by effect type name, with the start time appended for GHOST; after init,
     * setEffectBeans or clearEffects, the NORMAL key maps to normalRenderer.
     */
    private Map<String, PreviewRenderer> filterCache = new HashMap();
    private ParticleSystem particleSystem;
    /**
     * True exactly while recordParams and its outputPath are both non-null, as set by
     * setRecordParams.
     */
    private boolean recording = false;
    private VideoEffectRenderManager.TEXURE_TYPE inputType;
    private VideoEffectRenderManager.TEXURE_TYPE outputType;
    private BoomEffectRender boomRender;
    private boolean effectsEnabled;
    private boolean reversed;
    /**
     * When reversed is set, render uses duration - timeUs instead of timeUs for the particle and
     * overlay times.
     */
    private int duration;
    private Drawable2d drawable;
    private EffectRenderer effectRenderer;

    /**
     * Input and output default to OES and effects start disabled, so only the NORMAL filter is
     * used until enableEffects is called.
     */
    public VideoEffectRenderManager() {
        this.inputType = VideoEffectRenderManager.TEXURE_TYPE.OES;
        this.outputType = VideoEffectRenderManager.TEXURE_TYPE.OES;
        this.effectsEnabled = false;
        this.reversed = false;
        this.drawable =  new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
        Matrix.setIdentityM(this.mvpMatrix, 0);
    }

    public void setEffectRenderer(EffectRenderer effectRenderer) {
        this.effectRenderer = effectRenderer;
    }

    /**
     * Must run before render, setRotation or setViewSize, which use the transformer and renderers
     * built here. An empty bean list gets one NORMAL bean spanning 0 to Long.MAX_VALUE, and an
     * existing particle system is reset rather than replaced.
     */
    public void init(Context context) {
        this.contextRef = new WeakReference(context);
        this.transformer = new TransformRenderer(context);
        this.normalRenderer = new PreviewRenderer(context);
        this.filterCache.put(ShaderEffectBean.EFFECT_TYPE.NORMAL.name(), this.normalRenderer);
        if (this.effectBeans.isEmpty()) {
            ShaderEffectBean bean = new ShaderEffectBean();
            bean.effectType = ShaderEffectBean.EFFECT_TYPE.NORMAL;
            bean.startTimeMs = 0L;
            bean.endTimeMs = Long.MAX_VALUE;
            this.effectBeans.add(bean);
        }

        if (this.particleSystem == null) {
            this.particleSystem = new ParticleSystem();
        } else {
            this.particleSystem.reset();
        }

        if (this.boomRender == null) {
            this.boomRender = new BoomEffectRender();
        }

        if (this.effectRenderer != null) {
            this.effectRenderer.setContext(context);
        }

    }

    /**
     * Stores the caller's list itself rather than a copy, or keeps the current list when given
     * null. In both cases it releases every cached filter except normalRenderer, so filters are
     * rebuilt lazily for the new beans. The lock is taken on the list held before the swap.
     */
    public void setEffectBeans(List effectBeans) {
        synchronized(this.effectBeans) {
            if (effectBeans != null) {
                this.effectBeans = effectBeans;
            }

            Iterator iterator = this.filterCache.values().iterator();

            while(iterator.hasNext()) {
                PreviewRenderer filter = (PreviewRenderer)iterator.next();
                if (filter != this.normalRenderer) {
                    filter.release();
                }
            }

            this.filterCache.clear();
            this.filterCache.put(ShaderEffectBean.EFFECT_TYPE.NORMAL.name(), this.normalRenderer);
        }
    }

    /**
     * Replaces slot 0, or appends the bean as the first entry when the list is empty.
     */
    public void setMainEffect(ShaderEffectBean bean) {
        if (this.effectBeans.size() > 0) {
            this.effectBeans.set(0, bean);
        } else {
            this.effectBeans.add(bean);
        }

    }

    public void setParticles(List particles) {
        this.particleSystem.setParticles(particles);
    }

    /**
     * Each new particle is reset and sized to the current content size before it joins the system;
     * before setSize has been called, that size is 0 by 0.
     */
    public void addParticles(List<Particle> particles) {
        Iterator iterator = particles.iterator();

        while(iterator.hasNext()) {
            Particle particle = (Particle)iterator.next();
            particle.reset();
            particle.setSize(this.width, this.height);
        }

        this.particleSystem.getParticles().addAll(particles);
    }

    public void restartParticles() {
        Iterator iterator = this.particleSystem.getParticles().iterator();

        while(iterator.hasNext()) {
            Particle particle = (Particle)iterator.next();
            particle.reset();
            particle.setSize(this.width, this.height);
        }

    }

    /**
     * Leaves a single NORMAL bean covering all time, so selectFilter yields normalRenderer, and
     * releases every other cached filter.
     */
    public void clearEffects() {
        synchronized(this.effectBeans) {
            this.effectBeans.clear();
            ShaderEffectBean bean = new ShaderEffectBean();
            bean.effectType = ShaderEffectBean.EFFECT_TYPE.NORMAL;
            bean.startTimeMs = 0L;
            bean.endTimeMs = Long.MAX_VALUE;
            this.effectBeans.add(bean);
            Iterator iterator = this.filterCache.values().iterator();

            while(iterator.hasNext()) {
                PreviewRenderer filter = (PreviewRenderer)iterator.next();
                if (filter != this.normalRenderer) {
                    filter.release();
                }
            }

            this.filterCache.clear();
            this.filterCache.put(ShaderEffectBean.EFFECT_TYPE.NORMAL.name(), this.normalRenderer);
        }
    }

    /**
     * Rewinds only the cached filters that implement ResettableFilter; the cache and the bean list
     * are left unchanged.
     */
    public void resetFilters() {
        Iterator iterator = this.filterCache.values().iterator();

        while(iterator.hasNext()) {
            PreviewRenderer filter = (PreviewRenderer)iterator.next();
            if (filter instanceof ResettableFilter) {
                ((ResettableFilter)filter).reset();
            }
        }

    }

    public void updateParticles() {
        this.particleSystem.update();
    }

    public List getEffectBeans() {
        return this.effectBeans;
    }

    public List getParticles() {
        return this.particleSystem.getParticles();
    }

    public String describeParticles() {
        return this.particleSystem.toString();
    }

    public void loadParticles(String name) {
        this.particleSystem.load(this.contextRef.get(), name);
    }

    public void setInputTextureId(int textureId) {
        this.inputTextureId = textureId;
    }

    public void setOutputTextureId(int textureId) {
        this.outputTextureId = textureId;
    }

    public void setInputType(VideoEffectRenderManager.TEXURE_TYPE texuretype) {
        this.inputType = texuretype;
    }

    public void setRotation(int rotation) {
        // Angles are reduced modulo 360 (450 gives 90, and -90 stays -90), and the rotation is
        // about the negative Z axis. This replaces the transformer's MVP outright, so whichever of
        // setRotation and setViewSize runs last decides the matrix.
        rotation %= 360;
        float[] cameraRotationMatrix = new float[16];
        Matrix.setRotateM(cameraRotationMatrix, 0, (float)rotation, 0.0F, 0.0F, -1.0F);
        this.transformer.setMvpMatrix(cameraRotationMatrix);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.previewWidth = this.width / 2;
        this.previewHeight = this.previewWidth * 16 / 9;
        if (this.particleSystem != null) {
        }

        if (this.boomRender != null) {
            this.boomRender.setSize(width, height);
        }

        // Re-runs the aspect correction for the new content size, but only once a view size has
        // been set.
        if (this.viewWidth > 0 && this.viewHeight > 0) {
            this.setViewSize(this.viewWidth, this.viewHeight);
        }

    }

    public void setViewSize(int viewWidth, int viewHeight) {
        // Recomputes only when the view size or content size differs from the last computed one,
        // so repeated calls with the same sizes do not reset the transformer's matrix.
        if (this.viewHeight != viewHeight || this.viewWidth != viewWidth || this.lastWidth != this.width || this.lastHeight != this.height) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.lastWidth = this.width;
            this.lastHeight = this.height;
            // widthRatio is view height over view width and screenRatio is content height over
            // content width; views at or below 1.7 keep the identity matrix.
            float widthRatio = (float)this.viewHeight / (float)this.viewWidth;
            float screenRatio = (float)this.height / (float)this.width;
            Matrix.setIdentityM(this.mvpMatrix, 0);
            // Only tall views (aspect above 1.7) get their content rescaled
            if ((double)widthRatio > 1.7D) {
                float ratio = screenRatio / widthRatio;
                Matrix.setIdentityM(this.mvpMatrix, 0);
                // For example, a 1080x2340 view gives 2.167 and 720x1280 content gives 1.778, so
                // ratio is 0.821 and Y is scaled by about 1.22. A ratio above 1 scales X by ratio
                // instead.
                if (ratio > 1.0F) {
                    Matrix.scaleM(this.mvpMatrix, 0, ratio, 1.0F, 1.0F);
                } else {
                    Matrix.scaleM(this.mvpMatrix, 0, 1.0F, 1.0F / ratio, 1.0F);
                }
            }

            this.transformer.setMvpMatrix(this.mvpMatrix);
        }
    }

    private boolean isOesInput() {
        return this.inputType == VideoEffectRenderManager.TEXURE_TYPE.OES;
    }

    private boolean isOesOutput() {
        return this.outputType == VideoEffectRenderManager.TEXURE_TYPE.OES;
    }

    public void render(SurfaceTexture surfaceTexture, long timeUs, MediaEncoder encoder) {
        // OES input is first resampled into the FrameBuffer with the SurfaceTexture transform, so
        // every later stage reads an ordinary 2D texture of width by height.
        if (this.isOesInput()) {
            if (this.frameBuffer == null || this.frameBuffer.getWidth() != this.width || this.frameBuffer.getHeight() != this.height) {
                if (this.frameBuffer != null) {
                    this.frameBuffer.release();
                }
                this.frameBuffer = new FrameBuffer(this.width, this.height);
            }

            this.frameBuffer.bind();
            surfaceTexture.getTransformMatrix(this.textureMatrix);
            this.transformer.setTextureMatrix(this.textureMatrix);
            this.transformer.draw(this.inputTextureId, 0, 0, this.width, this.height, this.drawable.getVertexArray(), this.drawable.getTexCoordArray());
            this.frameBuffer.unbind();
        }

        // Called after the offscreen pass and before the filter, particle, overlay and recorder
        // draws.
        if (encoder != null) {
            encoder.makeCurrent();
        }

        PreviewRenderer filter = this.selectFilter(timeUs);
        if (filter != null) {
            int textureId = 0;
            // When an EffectRenderer is set, it gets the frame texture and returns the texture
            // that the filter then draws; without one, the filter draws the frame texture
            // directly.
            if (this.effectRenderer != null) {
                this.effectRenderer.setSize(this.width, this.height);
                this.effectRenderer.setTimeMs(timeUs);
                int effectTextureId = this.isOesInput() ? this.frameBuffer.getTextureId() : this.inputTextureId;
                textureId = this.effectRenderer.render(effectTextureId, null);
            } else {
                textureId = this.isOesInput() ? this.frameBuffer.getTextureId() : this.inputTextureId;
            }

            filter.draw(textureId, 0, 0, this.width, this.height, this.drawable.getVertexArray(), this.drawable.getTexCoordArray());
        }

        if (this.effectsEnabled) {
            // For example, duration 5000 with timeUs 1200 and reversed set gives 3800 for the
            // overlay and 3.8 for the particles; without reversed it gives 1200 and 1.2.
            long boomTimeMs = this.reversed ? (long)this.duration - timeUs : timeUs;
            float particleTimeMs = (float)(this.reversed ? (long)this.duration - timeUs : timeUs) / 1000.0F;
            this.particleSystem.render(particleTimeMs);
            this.boomRender.draw(boomTimeMs);
        }

        if (this.recording) {
            // The recorder is created on the first recorded frame from the current recordParams
            // and content size, and lives until setRecordParams releases it or release runs.
            if (this.recorder == null) {
                this.recorder = new VideoRecorder();
                this.recorder.prepare(this.recordParams, this.width, this.height);
            }

            this.recorder.recordFrame(timeUs);
        }

    }

    /**
     * Draws an OES texture straight into the given rectangle of the current target, with no
     * FrameBuffer, filter, effects or recording; NORMAL input draws nothing.
     */
    public void render(SurfaceTexture surfaceTexture, long timeUs, int x, int y, int width, int height) {
        if (this.isOesInput()) {
            surfaceTexture.getTransformMatrix(this.textureMatrix);
            this.transformer.setTextureMatrix(this.textureMatrix);
            this.transformer.draw(this.inputTextureId, x, y, width, height, this.drawable.getVertexArray(), this.drawable.getTexCoordArray());
        }

    }

    public void renderSplit(SurfaceTexture surfaceTexture, SurfaceTexture surfaceTexture2, long timeUs) {
        if (this.isOesInput()) {
            if (this.frameBuffer == null || this.frameBuffer.getWidth() != this.width || this.frameBuffer.getHeight() != this.height) {
                if (this.frameBuffer != null) {
                    this.frameBuffer.release();
                }
                this.frameBuffer = new FrameBuffer(this.width, this.height);
            }

            this.frameBuffer.bind();
            surfaceTexture.getTransformMatrix(this.textureMatrix);
            this.transformer.setTextureMatrix(this.textureMatrix);
            this.transformer.draw(this.inputTextureId, 0, 0, this.width, this.height, this.drawable.getVertexArray(), this.drawable.getTexCoordArray());
            this.frameBuffer.unbind();
        }

        // Clears to opaque black so the bands above and below the two tiles stay black. With
        // 720x1280 content, the tiles are 360x640 at y 320, with the filtered input at x 0 and the
        // output texture at x 360.
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        PreviewRenderer filter = this.selectFilter(timeUs);
        filter.draw(this.isOesInput() ? this.frameBuffer.getTextureId() : this.inputTextureId, 0, (this.height - this.previewHeight) / 2, this.previewWidth, this.previewHeight, this.drawable.getVertexArray(), this.drawable.getTexCoordArray());
        // An OES output texture goes through the transformer with the second SurfaceTexture's
        // transform; a NORMAL one goes through normalRenderer.
        if (this.isOesOutput()) {
            surfaceTexture2.getTransformMatrix(this.textureMatrix);
            this.transformer.setTextureMatrix(this.textureMatrix);
            this.transformer.draw(this.outputTextureId, this.previewWidth, (this.height - this.previewHeight) / 2, this.previewWidth, this.previewHeight, this.drawable.getVertexArray(), this.drawable.getTexCoordArray());
        } else {
            this.normalRenderer.draw(this.outputTextureId, this.previewWidth, (this.height - this.previewHeight) / 2, this.previewWidth, this.previewHeight, this.drawable.getVertexArray(), this.drawable.getTexCoordArray());
        }

        if (this.recording) {
            if (this.recorder == null) {
                this.recorder = new VideoRecorder();
                this.recorder.prepare(this.recordParams, this.width, this.height);
            }

            this.recorder.recordFrame(timeUs);
        }

    }

    public void setRecordParams(RecordParams params) {
        // The recorder is released when the new params, their path or the previous params are
        // missing, or when the path differs; the same path keeps the current recorder and its
        // output.
        if (this.recorder != null && (params == null || params.outputPath == null || this.recordParams == null || !params.outputPath.equals(this.recordParams.outputPath))) {
            this.recorder.release();
            this.recorder = null;
        }
        this.recordParams = params;
        if (this.recordParams != null && this.recordParams.outputPath != null) {
            this.recording = true;
        } else {
            this.recording = false;
        }

    }

    /**
     * Scans beans from last to first and returns the first whose window holds timeUs, with the
     * start exclusive and the end inclusive. With effects off, or with no match, it returns the
     * NORMAL entry, which is null after release has cleared the cache. For example, beans NORMAL
     * 0..MAX and X 1000..3000 give X at 3000 but NORMAL at 1000.
     */
    private PreviewRenderer selectFilter(long timeUs) {
        synchronized(this.effectBeans) {
            if (this.effectsEnabled) {
                for(int i = this.effectBeans.size() - 1; i >= 0; --i) {
                    ShaderEffectBean bean = this.effectBeans.get(i);
                    if (timeUs > bean.startTimeMs && timeUs <= bean.endTimeMs) {
                        String type = bean.effectType.name();
                        // Each ghost effect keeps its own filter instance, keyed by its start time
                        if (bean.effectType == ShaderEffectBean.EFFECT_TYPE.GHOST) {
                            type = type + bean.startTimeMs;
                        }

                        if (!this.filterCache.containsKey(type)) {
                            this.filterCache.put(type, this.createFilter(bean));
                        }

                        PreviewRenderer filter = this.filterCache.get(type);
                        if (filter instanceof ShaderEffectFilter) {
                            // Time inside the effect: going forward it counts from the start, and
                            // reversed it counts back from the end. For a 1000..3000 window at
                            // timeUs 1500 that is 500 or 1500, passed as 0.5 or 1.5.
                            long timeMs = this.reversed ? bean.endTimeMs - timeUs : timeUs - bean.startTimeMs;
                            ShaderEffectFilter shaderEffectFilter = (ShaderEffectFilter)filter;
                            shaderEffectFilter.setTime(timeMs / 1000.0F);
                            shaderEffectFilter.setSize(this.width, this.height);
                        }

                        return filter;
                    }
                }
            }

            return this.filterCache.get(ShaderEffectBean.EFFECT_TYPE.NORMAL.name());
        }
    }

    public void disableEffects() {
        this.effectsEnabled = false;
    }

    public void enableEffects() {
        this.effectsEnabled = true;
    }

    private PreviewRenderer createFilter(ShaderEffectBean bean) {
        return bean.createFilter(this.contextRef.get());
    }

    /**
     * A start mark makes the window 0..timeMs; otherwise the window is timeMs..Long.MAX_VALUE,
     * left open for setEffectTime to close. The bean is appended, so it overrides earlier beans
     * where they overlap.
     */
    public void addEffect(ShaderEffectBean.EFFECT_TYPE effectType, long timeMs, boolean isStart) {
        ShaderEffectBean bean = new ShaderEffectBean();
        bean.effectType = effectType;
        bean.startTimeMs = isStart ? 0L : timeMs;
        bean.endTimeMs = isStart ? timeMs : Long.MAX_VALUE;
        this.effectBeans.add(bean);
    }

    /**
     * Edits the last bean, the one addEffect just appended: addEffect(X, 2000, false) followed by
     * setEffectTime(4500, false) gives 2000..4500. An empty list throws IndexOutOfBoundsException.
     */
    public void setEffectTime(long timeMs, boolean isStart) {
        if (isStart) {
            this.effectBeans.get(this.effectBeans.size() - 1).startTimeMs = timeMs;
        } else {
            this.effectBeans.get(this.effectBeans.size() - 1).endTimeMs = timeMs;
        }

    }

    /**
     * Particle timing takes seconds, so milliseconds are divided by 1000 here and in the two
     * setters below.
     */
    public void addParticle(Particle particle, long timeMs, float x, float y) {
        this.particleSystem.addParticle(this.contextRef.get(), particle, (float)timeMs / 1000.0F, x, y);
    }

    public void setParticleOffset(long timeMs, float x, float y) {
        this.particleSystem.setOffset((float)timeMs / 1000.0F, x, y);
    }

    public void setParticleTime(long timeMs) {
        this.particleSystem.setTime((float)timeMs / 1000.0F);
    }

    public void setTextOverlayText(String text) {
        this.boomRender.setText(text);
    }

    public void setTextOverlayPosition(float x, float y) {
        this.boomRender.setPosition(x, y);
    }

    public void setTextOverlayColor(int color) {
        this.boomRender.setColor(color);
    }

    public void resetTextOverlay() {
        this.boomRender.reset();
    }

    public EffectState getTextOverlay() {
        return this.boomRender.getState();
    }

    public void setTextOverlayState(EffectState state) {
        this.boomRender.setState(state);
    }

    /**
     * Never removes the last remaining bean, so slot 0 survives.
     */
    public void removeLastEffect() {
        if (this.effectBeans.size() > 1) {
            this.effectBeans.remove(this.effectBeans.size() - 1);
        }
    }

    public void startParticles() {
        this.particleSystem.start();
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Frees the transformer, renderers, FrameBuffer, recorder and every cached filter, then
     * empties the cache; the particle system, text overlay and effect renderer are released but
     * their references are kept.
     */
    public void release() {
        if (this.transformer != null) {
            this.transformer.release();
            this.transformer = null;
        }

        if (this.normalRenderer != null) {
            this.normalRenderer.release();
            this.normalRenderer = null;
        }

        if (this.frameBuffer != null) {
            this.frameBuffer.release();
            this.frameBuffer = null;
        }

        if (this.oesTextureId > 0) {
            int[] textures = new int[]{this.oesTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            this.oesTextureId = 0;
        }

        if (this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }

        Iterator iterator = this.filterCache.values().iterator();

        while(iterator.hasNext()) {
            PreviewRenderer filter = (PreviewRenderer)iterator.next();
            filter.release();
        }

        this.filterCache.clear();
        if (this.particleSystem != null) {
            this.particleSystem.release();
        }

        if (this.boomRender != null) {
            this.boomRender.release();
        }

        if (this.effectRenderer != null) {
            this.effectRenderer.release();
        }

    }
}
