package com.qihoo.render.ve.particlesystem.core;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.qihoo.render.effect2.GdxBootstrap;

import java.util.ArrayList;
import java.util.List;

/**
 * The particle effects of one video (VideoEffectRenderManager): each Particle is an emitter with
 * a start time and a path; render draws them all at a video time over the current frame with a
 * libGDX sprite batch. Times are seconds. Call on the GL thread.
 */
public class ParticleSystem {

    private final List<Particle> particles = new ArrayList<>();
    private SpriteBatch batch;
    private float time;

    /** Clears what every effect emitted and goes back to time 0. */
    public void reset() {
        for (Particle particle : particles) {
            particle.reset();
        }
        time = 0f;
    }

    /** Replaces the effects; null clears them. */
    public void setParticles(List list) {
        particles.clear();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Particle) {
                    particles.add((Particle) o);
                }
            }
        }
    }

    public List<Particle> getParticles() {
        return particles;
    }

    /** Advances every effect to the current time. */
    public void update() {
        for (Particle particle : particles) {
            particle.update(time);
        }
    }

    /** Adds the effect of the config name (asset path or file path), built at once as in addParticle. */
    public void load(Context context, String name) {
        if (name != null) {
            Particle particle = new Particle(name);
            loadParticle(context, particle);
            particles.add(particle);
        }
    }

    /** Draws every effect at the video time (s) into the current target. */
    public void render(float timeSec) {
        time = timeSec;
        if (particles.isEmpty() || Gdx.gl == null) {
            return;
        }
        if (batch == null) {
            batch = new SpriteBatch();
        }
        batch.begin();
        for (Particle particle : particles) {
            particle.update(timeSec);
            particle.draw(batch, timeSec);
        }
        batch.end();
    }

    /** Places an effect: it starts at timeSec at x, y (pixels of the frame). */
    public void addParticle(Context context, Particle particle, float timeSec, float x, float y) {
        if (particle == null) {
            return;
        }
        loadParticle(context, particle);
        particle.startTime = timeSec;
        particle.start(timeSec);
        particle.addPathPoint(timeSec, x, y);
        particles.add(particle);
    }

    /** Builds the effect, bringing up libGDX first when it is not yet. */
    private static void loadParticle(Context context, Particle particle) {
        if (Gdx.gl == null && context != null) {
            GdxBootstrap.initialize(context);
        }
        particle.load(context);
    }

    /** The finger moved: the latest effect follows to x, y at timeSec. */
    public void setOffset(float timeSec, float x, float y) {
        if (!particles.isEmpty()) {
            particles.get(particles.size() - 1).addPathPoint(timeSec, x, y);
        }
    }

    /** Seeks: rebuilds each effect's particles up to timeSec. */
    public void setTime(float timeSec) {
        time = timeSec;
        for (Particle particle : particles) {
            particle.simulate(timeSec);
        }
    }

    public void start() {
        for (Particle particle : particles) {
            particle.start(particle.startTime);
        }
    }

    public void release() {
        for (Particle particle : particles) {
            particle.release();
        }
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
    }

    @Override
    public String toString() {
        return "ParticleSystem{time=" + time + ", particles=" + particles + "}";
    }
}
