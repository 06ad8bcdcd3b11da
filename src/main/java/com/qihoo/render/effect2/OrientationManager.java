package com.qihoo.render.effect2;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the phone is held while recording: the sensor angle is snapped to 0, 90, 180 or
 * 270 degrees and the listener hears each change of that angle (not every sensor reading).
 * enable()/disable() start and stop listening.
 */
public class OrientationManager {

    /** Told the new snapped angle (0, 90, 180, 270). */
    public interface OrientationListener {
        void onAngleChanged(int angle);
    }

    private final OrientationEventListener sensorListener;
    private OrientationListener listener;
    private int angle = 0;

    public OrientationManager(Context context) {
        sensorListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int snapped = snap(orientation);
                if (snapped != angle) {
                    angle = snapped;
                    OrientationListener l = listener;
                    if (l != null) {
                        l.onAngleChanged(snapped);
                    }
                }
            }
        };
    }

    /** The nearest right angle of a 0..359 sensor reading (e.g. 44 -> 0, 46 -> 90, 350 -> 0). */
    public static int snap(int orientation) {
        int o = ((orientation % 360) + 360) % 360;
        return ((o + 45) / 90 % 4) * 90;
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    /** The last snapped angle. */
    public int getAngle() {
        return angle;
    }

    public void enable() {
        if (sensorListener.canDetectOrientation()) {
            sensorListener.enable();
        }
    }

    public void disable() {
        sensorListener.disable();
    }
}
