package com.calsatro.randall.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * One accelerometer listener for the whole app: create it for a screen, start and stop it while the
 * screen is resumed, destroy it when the screen stops. A movement counts when the acceleration
 * without gravity exceeds the sensibility (m/s^2) in one reading (read at the normal rate, about five
 * a second); the listener hears of a shake once the set number of movements falls within
 * SHAKE_WINDOW_MS.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final long SHAKE_WINDOW_MS = 1500;
    private static final long NS_IN_MS = 1000000;

    private static ShakeDetector sInstance;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private OnShakeListener mListener;
    private float mSensibility = 3.0f;
    private int mShakes = 4;
    private int mCount;
    private long mFirstTime;

    private ShakeDetector(Context context, OnShakeListener listener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mListener = listener;
    }

    /**
     * Replaces the detector of an earlier screen, which stops listening.
     */
    public static void create(Context context, OnShakeListener listener) {
        destroy();
        sInstance = new ShakeDetector(context.getApplicationContext(), listener);
    }

    public static void updateConfiguration(float sensibility, int shakes) {
        if (sInstance != null) {
            sInstance.mSensibility = sensibility;
            sInstance.mShakes = shakes;
        }
    }

    public static void start() {
        if (sInstance != null && sInstance.mAccelerometer != null) {
            sInstance.mCount = 0;
            sInstance.mSensorManager.registerListener(sInstance, sInstance.mAccelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static void stop() {
        if (sInstance != null) {
            sInstance.mSensorManager.unregisterListener(sInstance);
        }
    }

    public static void destroy() {
        stop();
        sInstance = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = event.timestamp / NS_IN_MS;
        if (Math.abs(acceleration) <= mSensibility) {
            return;
        }
        if (mCount == 0 || now - mFirstTime > SHAKE_WINDOW_MS) {
            mCount = 0;
            mFirstTime = now;
        }
        if (++mCount >= mShakes) {
            mCount = 0;
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
