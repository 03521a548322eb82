/*
 * Robolectric tests for RandomUtils: number generation within a range, with and without repeats
 * and with decimal places, and a round trip through NumberArrayConverter. They also cover password
 * alphabets chosen by flags, including the stored special characters and the user's own set,
 * happy-ticket checks and generation, and shuffling.
 */
package com.calsatro.randall.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RandomUtilsTest {

    @Test
    public void generationStaysInRangeWithoutRepeatsAndKeepsItsDecimals() {
        // 1..10 as the user sees it is passed as max + 1
        float[] numbers = RandomUtils.getRandomGeneration(10, 1, 11, 0, true);
        Arrays.sort(numbers);
        // Ten values without repeats from ten possible values must be exactly 1..10 once each.
        assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, numbers, 0f);
        // lastExecutionTime is a static field that generation sets to a positive value.
        assertTrue(RandomUtils.lastExecutionTime > 0);

        // 1..2 with one decimal has 11 values: 1.0, 1.1, ... 2.0
        numbers = RandomUtils.getRandomGeneration(11, 1, 3, 1, true);
        Set<Float> distinct = new HashSet<>();
        for (float number : numbers) {
            assertTrue(String.valueOf(number), number >= 1f && number <= 2f);
            // The number must equal itself rounded to one decimal place.
            assertEquals(Math.round(number * 10) / 10f, number, 1e-6f);
            distinct.add(number);
        }
        assertEquals(11, distinct.size());

        // 50 values from -5..5 with two decimals, repeats allowed.
        numbers = RandomUtils.getRandomGeneration(50, -5, 6, 2, false);
        assertEquals(50, numbers.length);
        for (float number : numbers) {
            assertTrue(String.valueOf(number), number >= -5f && number <= 5f);
            assertEquals(Math.round(number * 100) / 100f, number, 1e-5f);
        }
        // NumbersTable stores Arrays.toString and reads it back with floatArrayFromString
        assertArrayEquals(numbers, NumberArrayConverter.floatArrayFromString(Arrays.toString(numbers)), 0f);
    }

    @Test
    public void passwordAlphabetsFollowTheOptions() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper's flags are, in order: noRepeats, digits, specChars, onlyDigits, onlyHex.
        assertTrue(password(context, 30, false, true, false, false, false).matches("[a-zA-Z0-9]{30}"));
        assertTrue(password(context, 30, false, false, false, false, false).matches("[a-zA-Z]{30}"));
        assertTrue(password(context, 30, false, true, false, true, false).matches("[0-9]{30}"));
        assertTrue(password(context, 30, false, true, true, false, true).matches("[0-9A-F]{30}"));

        // only '#' of the special characters switched on
        String specChars = "-_=+~!@#$%^&*:;/'`,.{}[]<>\\".replaceAll("[^#]", "\0");
        PrefHelper.setSpecChars(context, specChars);
        String password = password(context, 1000, false, false, true, false, false);
        // With 1000 characters, '#' is all but certain to appear.
        assertTrue(password.matches("[a-zA-Z#]{1000}"));
        assertTrue(password.contains("#"));
    }

    @Test
    public void noRepeatsUsesEachCharacterOnce() {
        Context context = RuntimeEnvironment.getApplication();
        String password = password(context, 40, true, true, false, false, false);
        assertEquals(40, password.length());
        assertEquals(40, password.chars().distinct().count());
        // only 16 hex digits exist
        String hex = password(context, 20, true, false, false, false, true);
        // Only 16 hex digits exist, so a no-repeats request for 20 gives 16.
        assertEquals(16, hex.chars().distinct().count());
        assertEquals(16, hex.length());

        PrefHelper.setPassUserSet(context, "xyz");
        // The last flag selects the user set "xyz". The digit and special-character flags are also
        // true, yet only x, y and z appear, each once, although 10 characters were asked for.
        String set = RandomUtils.generatePassword(context, 10, true, true, true, false, false, true);
        char[] chars = set.toCharArray();
        Arrays.sort(chars);
        assertEquals("xyz", new String(chars));
    }

    @Test
    public void happyTicketsAndShuffle() {
        // Happy means the two halves have equal digit sums: 1+2+3 = 0+0+6.
        assertTrue(RandomUtils.isHappy("123006"));
        assertTrue(RandomUtils.isHappy("00000000"));
        assertFalse(RandomUtils.isHappy("123007"));
        // 1 against 0 is not happy.
        assertFalse(RandomUtils.isHappy("100000"));
        for (int length = 6; length <= 14; length += 2) {
            assertTrue(RandomUtils.generateHappyTicket(length).matches("[0-9]{" + length + "}"));
        }

        String[] items = {"a", "b", "c", "d", "e"};
        // Sorting the shuffled copy must give back the original items, so no item was lost or
        // doubled.
        String[] shuffled = RandomUtils.shuffleList(items);
        Arrays.sort(shuffled);
        assertArrayEquals(items, shuffled);
    }

    /**
     * Fixes the user-set flag to false; the other flags pass straight through to generatePassword.
     */
    private static String password(Context context, int length, boolean noRepeats, boolean digits,
                                   boolean specChars, boolean onlyDigits, boolean onlyHex) {
        return RandomUtils.generatePassword(context, length, noRepeats, digits, specChars, onlyDigits, onlyHex, false);
    }
}
