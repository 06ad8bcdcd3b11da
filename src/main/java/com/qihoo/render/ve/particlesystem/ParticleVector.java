package com.qihoo.render.ve.particlesystem;

/**
 * A 2D vector of the particle emitter (positions, offsets, velocities, gravity). The instance
 * methods change this vector and return it; the static ones make a new vector.
 */
public class ParticleVector {
    public float x;
    public float y;

    public ParticleVector() {
    }

    public ParticleVector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public ParticleVector(ParticleVector other) {
        this(other.x, other.y);
    }

    public ParticleVector set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public ParticleVector add(ParticleVector other) {
        if (other != null) {
            x += other.x;
            y += other.y;
        }
        return this;
    }

    public ParticleVector scale(float factor) {
        x *= factor;
        y *= factor;
        return this;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /** v times s. */
    public static ParticleVector multiply(ParticleVector v, float s) {
        return new ParticleVector(v.x * s, v.y * s);
    }

    /** a + b. */
    public static ParticleVector sum(ParticleVector a, ParticleVector b) {
        return new ParticleVector(a.x + b.x, a.y + b.y);
    }

    /** v scaled to length 1 (the zero vector stays zero). */
    public static ParticleVector normalize(ParticleVector v) {
        float len = v.length();
        return len == 0 ? new ParticleVector() : new ParticleVector(v.x / len, v.y / len);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
