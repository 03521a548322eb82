/*
 * Drives the static ShakeDetector with fake accelerometer readings through Robolectric's shadow
 * sensor manager and counts how often its callback fires. The test creates, configures and starts
 * the detector, then feeds timed readings through send. It checks the count after weak movement,
 * after strong movements spread too far apart, after a quick burst, and after stop.
 */
package com.calsatro.randall.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    private final SensorManager mSensorManager = (SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);
    private final Sensor mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Incremented by the callback passed to create, so it holds the number of detected shakes.
     */
    private int mShakes;

    /**
     * The detector is static, so it is torn down after each test to keep its state from reaching
     * the next one.
     */
    @After
    public void destroy() {
        ShakeDetector.destroy();
    }

    @Test
    public void shakeNeedsTheSetNumberOfStrongMovementsWithinAShortTime() {
        // The shadow sensor manager has no accelerometer until this adds one, and it is added
        // before create is called.
        shadowOf(mSensorManager).addSensor(mAccelerometer);
        ShakeDetector.create(RuntimeEnvironment.getApplication(), () -> mShakes++);
        // The assertions below expect no shake from three strong readings, and one shake from the
        // four at 6000 to 6600 ms.
        ShakeDetector.updateConfiguration(3, 4);
        ShakeDetector.start();

        // gravity plus 2 m/s^2, under the sensibility of 3
        for (int t = 0; t < 2000; t += 200) {
            send(t, SensorManager.GRAVITY_EARTH + 2);
        }
        assertEquals(0, mShakes);
        // three strong movements (a drop counts too), then one too late: the window starts again
        send(3000, 20);
        send(3200, 20);
        // A z of 0 is about 9.8 m/s^2 below gravity, which the comment above counts as a strong
        // movement too.
        send(3400, 0);
        send(6000, 20);
        assertEquals(0, mShakes);
        send(6200, 20);
        send(6400, 20);
        send(6600, 20);
        assertEquals(1, mShakes);

        // After stop, none of these strong readings may change the count.
        ShakeDetector.stop();
        for (int t = 7000; t < 8000; t += 200) {
            send(t, 20);
        }
        assertEquals(1, mShakes);
    }

    /**
     * Timestamps are in nanoseconds, so 3000 ms becomes 3,000,000,000; only the z axis carries
     * acceleration.
     */
    private void send(long ms, float z) {
        shadowOf(mSensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(mAccelerometer).setValues(new float[] {0, 0, z})
                .setTimestamp(ms * 1000000L).build());
    }
}
