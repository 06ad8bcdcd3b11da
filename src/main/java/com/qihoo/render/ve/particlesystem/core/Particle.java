package com.qihoo.render.ve.particlesystem.core;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.qihoo.render.ve.particlesystem.CocosParticleEmitter;

/**
 * One particle effect placed on the video (a finger-drawn trail of sparks, hearts ...): a cocos
 * particle config (plist, asset path or absolute path), the time it starts at and the path it
 * follows. The emitter is built from the config when the effect is added with a context
 * (ParticleSystem.addParticle); times are seconds of the video.
 */
public class Particle {

    private final String configPath;
    private CocosParticleEmitter emitter;
    private int width;
    private int height;
    /** Video time (s) the effect begins at. */
    public float startTime;

    public Particle(String configPath) {
        this.configPath = configPath;
    }

    public String getConfigPath() {
        return configPath;
    }

    public CocosParticleEmitter getEmitter() {
        return emitter;
    }

    /** Builds the emitter from the config (once); false when the config cannot be read. */
    public boolean load(Context context) {
        if (emitter == null && context != null && configPath != null) {
            CocosParticleEmitter e = new CocosParticleEmitter(context.getResources(), configPath);
            // A config that cannot be opened or parsed leaves the emitter without a sprite.
            if (e.getRegion() != null) {
                emitter = e;
                if (width > 0 && height > 0) {
                    emitter.setScreenSize(width, height);
                }
            }
        }
        return emitter != null;
    }

    /** Clears the emitted particles and stops emitting until start. */
    public void reset() {
        if (emitter != null) {
            emitter.restart();
        }
    }

    /** Frame size in pixels; the path is kept in the emitter's design units. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (emitter != null) {
            emitter.setScreenSize(width, height);
        }
    }

    public void addPathPoint(float time, float x, float y) {
        if (emitter != null) {
            emitter.addPathPoint(time, x, y);
        }
    }

    public void start(float time) {
        if (emitter != null) {
            emitter.start(time);
        }
    }

    /** Advances the emitter to the video time (nothing before the effect's start). */
    public void update(float time) {
        if (emitter != null && time >= startTime) {
            emitter.update(time);
        }
    }

    /** Rebuilds the particles of the time range along the recorded path (after a seek). */
    public void simulate(float time) {
        if (emitter != null && time >= startTime && emitter.getPathPointAt(startTime) != null) {
            emitter.simulate(startTime, time);
        }
    }

    public void draw(Batch batch, float time) {
        if (emitter != null && time >= startTime) {
            emitter.draw(batch);
        }
    }

    public void release() {
        if (emitter != null) {
            emitter.dispose();
            emitter = null;
        }
    }

    @Override
    public String toString() {
        return "Particle{" + configPath + " @" + startTime + "s}";
    }
}
