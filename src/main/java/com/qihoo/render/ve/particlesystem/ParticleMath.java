package com.qihoo.render.ve.particlesystem;

/** Number helpers of the particle emitter. */
public final class ParticleMath {
    private ParticleMath() {
    }

    /** value limited to min..max. */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}
