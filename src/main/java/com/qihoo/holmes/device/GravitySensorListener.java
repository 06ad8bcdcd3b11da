package com.qihoo.holmes.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.qihoo.holmes.Logger2;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

final class GravitySensorListener implements SensorEventListener {
    final SensorManager sensorManager;
    final JSONObject json;
    final Semaphore semaphore;

    GravitySensorListener(SensorManager sensorManager, JSONObject json, Semaphore semaphore) {
        this.sensorManager = sensorManager;
        this.json = json;
        this.semaphore = semaphore;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            sensorManager.unregisterListener(this);
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            json.put("bea", x);
            json.put("beb", y);
            json.put("bec", z);
            semaphore.release();
        } catch (Throwable ex) {
            Logger2.error(ex, "");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
