/*
 * Listens on the event bus for dice throw events while testing the dice screen. One die is rolled
 * by opening the screen, by the button and by simulated shakes, and premium users roll three dice.
 * Each check clears mValues and acts; assertRolled then waits for the event and compares its
 * values with the total and hit labels.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.events.DicesThrowEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class DiceScreenTest extends ScreenTest {

    /**
     * Holds the values of the latest throw event; it is nulled before each roll so that a fresh
     * event can be told from an old one.
     */
    private Integer[] mValues;

    public void onEvent(DicesThrowEvent event) {
        mValues = event.getValues();
    }

    @Before
    public void listen() {
        // Registering on the default bus routes throw events to onEvent during the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering after each test stops this instance from receiving later tests' events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void oneDieRollsByButtonAndByShake() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is added to the shadow sensor manager before the screen opens, so it
        // is already present when the screen starts.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        open(MainMenu.DICE);
        // Opening the screen rolls once by itself, and the second die stays hidden.
        assertRolled(1);
        assertEquals(View.GONE, find(R.id.ivDice2).getVisibility());

        mValues = null;
        click(R.id.btnGenerate);
        assertRolled(1);

        ((CompoundButton) find(R.id.swDiceShake)).setChecked(true);
        idle();
        // Shake mode hides the button. Four readings of 25 on the z axis, 100 ms apart, must then
        // produce a roll.
        assertEquals(View.GONE, find(R.id.btnGenerate).getVisibility());
        mValues = null;
        for (int i = 0; i < 4; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0, 0, 25}).setTimestamp(i * 100_000_000L).build());
        }
        assertRolled(1);
    }

    @Test
    public void premiumRollsThreeDice() {
        setPremium();
        open(MainMenu.DICE);
        waitFor(() -> mValues != null);
        ((SeekBar) find(R.id.sbDicesCount)).setProgress(2);
        // Progress 2 on the count bar gives three dice, which each of three rolls must report
        // while the fourth die stays hidden.
        for (int i = 0; i < 3; i++) {
            mValues = null;
            click(R.id.btnGenerate);
            assertRolled(3);
        }
        assertEquals(View.GONE, find(R.id.ivDice4).getVisibility());
    }

    /**
     * Waits for a throw, then checks that the total label shows the sum. The hit label must be
     * visible only when more than one die is rolled and all show the same value.
     */
    private void assertRolled(int dice) {
        waitFor(() -> mValues != null);
        assertEquals(dice, mValues.length);
        int sum = 0;
        boolean allMatch = true;
        for (Integer value : mValues) {
            sum += value;
            allMatch &= value.equals(mValues[0]);
        }
        assertEquals(activity.getString(R.string.dice_total) + ": " + sum, text(R.id.tvDiceTotal));
        assertEquals(allMatch && dice > 1 ? View.VISIBLE : View.GONE, find(R.id.tvDiceHit).getVisibility());
    }
}
