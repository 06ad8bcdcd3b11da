package com.qihoo.recorder.util;

/**
 * The speed of the recording or transcode in progress, and its conversion to the tempo change
 * that SoundTouch takes (percent: 2.0 times faster is +100, half speed is -50).
 */
public class TempoConfig {
    private static double speed = 1.0;

    public static void setSpeed(double value) {
        speed = value;
    }

    public static double getSpeed() {
        return speed;
    }

    public static float toTempoChange(double tempo) {
        return (float) ((tempo - 1.0) * 100.0);
    }
}
