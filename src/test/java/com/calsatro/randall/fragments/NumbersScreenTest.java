/*
 * Robolectric screen tests for the numbers generator: each test opens the screen through the
 * inherited ScreenTest helpers, sets the pickers, switches and seek bar, then checks the result
 * text, the detailed info, the copy action and the validation errors. Generation finishes
 * asynchronously, so results are read only after the history strip has grown to an expected size.
 * The picker test also relies on a stored decimal mode being cleared when the screen opens without
 * premium.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.utils.PrefHelper;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class NumbersScreenTest extends ScreenTest {

    /**
     * Each picker is a compound view, and its text field is looked up inside it by the shared id
     * etThresholdValue. Both minPicker and maxPicker can therefore use the same child id.
     */
    private EditText field(int pickerId) {
        return (EditText) find(pickerId).findViewById(R.id.etThresholdValue);
    }

    /**
     * The idle call lets the text watchers run, so the validation error, the seek bar max and the
     * Generate button state are up to date before the caller asserts.
     */
    private void type(int pickerId, String text) {
        field(pickerId).setText(text);
        idle();
    }

    /**
     * Returns the generated integers parsed from the result text. historySize is the total number
     * of history entries expected after this click: 1 for the first generation, 2 for the second.
     */
    private int[] generate(int historySize) {
        click(R.id.btnGenerate);
        TwoWayView history = (TwoWayView) find(R.id.historyItems);
        // Without this wait the result text could still hold the previous generation.
        waitFor(() -> history.getAdapter().getCount() == historySize);
        // The result is a ", "-separated list. Integer.parseInt throws on decimals, so callers
        // must keep the screen in integer mode.
        String[] parts = text(R.id.tvResult).split(", ");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }

    @Test
    public void generatesDistinctNumbersSortsAndCopies() {
        // copy before the history has loaded: nothing is copied
        activity.onNavigationDrawerItemSelected(MainMenu.NUMBERS.ordinal());
        // Pending transactions are flushed so the fragment is attached when copy is pressed, while
        // its history has not loaded yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        menu(R.id.action_copy);
        assertEquals(activity.getString(R.string.action_copy_not_done), ShadowToast.getTextOfLatestToast());

        open(MainMenu.NUMBERS);
        type(R.id.maxPicker, "10");
        type(R.id.minPicker, "1");
        ((CompoundButton) find(R.id.swNoRepeats)).setChecked(true);
        ((CompoundButton) find(R.id.swSortNumbers)).setChecked(false);
        ((SeekBar) find(R.id.sbNumbersCount)).setProgress(4);
        idle();
        // The count is the seek bar progress plus one: progress 4 shows 5.
        assertEquals("Numbers count: 5", text(R.id.tvNumbersCount));

        int[] numbers = generate(1);
        assertEquals(5, numbers.length);
        // With no repeats, five values must stay five after distinct().
        assertEquals(5, Arrays.stream(numbers).distinct().count());
        assertTrue(Arrays.stream(numbers).allMatch(n -> n >= 1 && n <= 10));
        String details = text(R.id.tvDetailedInfo);
        assertTrue(details, details.contains("Numbers (no repeats)"));
        assertTrue(details, details.contains(Arrays.toString(numbers)));

        ((CompoundButton) find(R.id.swSortNumbers)).setChecked(true);
        // Second generation, so the history is expected to hold 2 entries.
        int[] sorted = generate(2);
        int[] copy = sorted.clone();
        Arrays.sort(copy);
        assertTrue(Arrays.equals(copy, sorted));

        menu(R.id.action_copy);
        // The copy action puts the Arrays.toString form on the clipboard, for example "[1, 3, 4,
        // 8, 9]".
        assertEquals(Arrays.toString(sorted), clipboard());
    }

    @Test
    public void pickerErrorsDisableGenerate() {
        // a decimal mode stored earlier does not outlive premium
        PrefHelper.setNumberDecimal(activity, true);
        open(MainMenu.NUMBERS);
        assertFalse(PrefHelper.isNumberDecimal(activity));
        ((CompoundButton) find(R.id.swNoRepeats)).setChecked(true);
        type(R.id.maxPicker, "51");
        type(R.id.minPicker, "1");
        // The range 1..51 holds 51 values, and with no repeats the seek bar max then equals
        // NUMBERS_COUNT.
        assertEquals(NumbersFragment.NUMBERS_COUNT, ((SeekBar) find(R.id.sbNumbersCount)).getMax());
        type(R.id.maxPicker, "10");
        // Narrowing to 1..10 leaves 10 values, so the max progress becomes 9, which means 10
        // numbers.
        assertEquals(9, ((SeekBar) find(R.id.sbNumbersCount)).getMax());
        assertTrue(find(R.id.btnGenerate).isEnabled());

        // An empty max field gets an error and disables Generate.
        type(R.id.maxPicker, "");
        assertEquals("The field is empty", field(R.id.maxPicker).getError().toString());
        assertFalse(find(R.id.btnGenerate).isEnabled());

        // min above max is refused
        type(R.id.maxPicker, "10");
        type(R.id.minPicker, "20");
        assertEquals("Incorrect number", field(R.id.minPicker).getError().toString());
        assertFalse(find(R.id.btnGenerate).isEnabled());

        // A lone minus sign is not a number. Only the presence of an error is checked here, not
        // its text.
        type(R.id.minPicker, "-");
        assertNotNull(field(R.id.minPicker).getError());
        type(R.id.minPicker, "3");
        assertNull(field(R.id.minPicker).getError());
        assertTrue(find(R.id.btnGenerate).isEnabled());

        // One above the allowed 1000000000 is rejected with its own message.
        type(R.id.maxPicker, "1000000001");
        assertEquals("The largest allowed value is 1000000000", field(R.id.maxPicker).getError().toString());
        assertFalse(find(R.id.btnGenerate).isEnabled());
    }
}
