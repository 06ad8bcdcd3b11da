package com.qihoo.render.ve.particlesystem;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * One particle of CocosParticleEmitter: a sprite plus its life (birth time and lifespan in
 * seconds), its colour, size and rotation with their start values and per-second changes, its
 * offset from where it was emitted, and the state of the emitter mode (gravity or radius).
 */
public class Particle extends Sprite {

    /** Gravity mode: velocity and the accelerations along / across the direction from the source. */
    public static class GravityMode {
        public ParticleVector initialVelocity = new ParticleVector();
        public ParticleVector velocity = new ParticleVector();
        public float radialAccel;
        public float tangentialAccel;
    }

    /** Radius mode: distance from the source and angle, with their per-second changes. */
    public static class RadiusMode {
        public float radius;
        public float deltaRadius;
        public float angle;
        public float degreesPerSecond;
    }

    public float birthTime;
    public float lifespan;
    public float lastUpdateTime;

    public ParticleVector position = new ParticleVector();
    public ParticleVector startPosition = new ParticleVector();
    public ParticleVector offset = new ParticleVector();

    public float red, green, blue, alpha;
    public float startRed, startGreen, startBlue, startAlpha;
    public float deltaRed, deltaGreen, deltaBlue, deltaAlpha;

    public float size;
    public float startSize;
    public float deltaSize;

    public float rotation;
    public float startRotation;
    public float deltaRotation;

    public final GravityMode gravityMode = new GravityMode();
    public final RadiusMode radiusMode = new RadiusMode();

    private boolean alive = true;

    public Particle(Sprite sprite) {
        super(sprite);
    }

    /** Whether gameTime (seconds) falls within the particle's life. */
    public boolean isAlive(float gameTime) {
        return lifespan > 0 && gameTime >= birthTime && gameTime < birthTime + lifespan;
    }

    /** Whether the particle was alive at the last update (dead ones are not drawn). */
    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
