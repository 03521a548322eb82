package com.calsatro.randall.utils;

import android.content.Context;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * The app's generators; all of them draw from the one RANDOM source.
 */
public class RandomUtils {
    static final Random RANDOM = new SecureRandom();

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String HEX = "0123456789ABCDEF";

    /**
     * Nanoseconds the last number or password generation took.
     */
    public static long lastExecutionTime;

    private RandomUtils() {
        // to prevent instantiation
    }

    /**
     * count numbers from min to maxExclusive - 1 inclusive, each with the given number of decimal
     * digits (0 for whole numbers): 1..2 with 1 decimal draws from 1.0, 1.1, ... 2.0. With
     * noRepeats all numbers differ, and the count is cut to the number of distinct values.
     */
    public static float[] getRandomGeneration(int count, int min, int maxExclusive, int decimals, boolean noRepeats) {
        long start = System.nanoTime();
        long scale = (long) Math.pow(10, decimals);
        long low = min * scale;
        long size = (maxExclusive - 1L) * scale - low + 1;
        if (noRepeats && count > size) {
            count = (int) size;
        }
        float[] numbers = new float[count];
        Set<Long> used = new HashSet<>();
        for (int i = 0; i < count; i++) {
            long value;
            do {
                value = low + (long) (RANDOM.nextDouble() * size);
            } while (noRepeats && !used.add(value));
            numbers[i] = (float) (value / (double) scale);
        }
        lastExecutionTime = System.nanoTime() - start;
        return numbers;
    }

    /**
     * Letters, plus digits and the special characters switched on in the grid as asked; only
     * digits, only hex (0-9A-F) or the user's own set replace that alphabet. With noRepeats no
     * character comes twice, so the password is at most as long as the alphabet.
     */
    public static String generatePassword(Context context, int length, boolean noRepeats, boolean useDigits,
                                          boolean useSpecChars, boolean onlyDigits, boolean onlyHex, boolean useSet) {
        long start = System.nanoTime();
        String alphabet;
        if (useSet) {
            alphabet = PrefHelper.getPassUserSet(context);
        } else if (onlyDigits) {
            alphabet = DIGITS;
        } else if (onlyHex) {
            alphabet = HEX;
        } else {
            alphabet = LETTERS + (useDigits ? DIGITS : "")
                    // unselected slots of the special characters hold '\0'
                    + (useSpecChars ? PrefHelper.getSpecChars(context).replace("\0", "") : "");
        }
        StringBuilder password = new StringBuilder();
        if (noRepeats) {
            List<Character> chars = new ArrayList<>();
            for (char c : alphabet.toCharArray()) {
                if (!chars.contains(c)) {
                    chars.add(c);
                }
            }
            Collections.shuffle(chars, RANDOM);
            for (int i = 0; i < length && i < chars.size(); i++) {
                password.append(chars.get(i));
            }
        } else {
            for (int i = 0; i < length && !alphabet.isEmpty(); i++) {
                password.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            }
        }
        lastExecutionTime = System.nanoTime() - start;
        return password.toString();
    }

    /**
     * A shuffled copy of the items.
     */
    public static String[] shuffleList(String[] items) {
        List<String> list = new ArrayList<>(Arrays.asList(items));
        Collections.shuffle(list, RANDOM);
        return list.toArray(new String[0]);
    }

    /**
     * An opaque colour, 0xFFRRGGBB.
     */
    public static int getRandomColor() {
        return 0xFF000000 | RANDOM.nextInt(0x1000000);
    }

    /**
     * An opaque colour with every channel from 0x80 to 0xFF, readable on dark backgrounds.
     */
    public static int getRandomColorLight() {
        return 0xFF808080 | RANDOM.nextInt(0x1000000);
    }

    /**
     * A day from today to a year ahead, in DateHelper.DATE_FORMAT, e.g. "5 Mar 2026".
     */
    public static String generateRandomDate() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, RANDOM.nextInt(365));
        return new SimpleDateFormat(DateHelper.DATE_FORMAT, Locale.getDefault()).format(date.getTime());
    }

    /**
     * length random digits, leading zeros kept, e.g. "004913".
     */
    public static String generateHappyTicket(int length) {
        StringBuilder ticket = new StringBuilder();
        for (int i = 0; i < length; i++) {
            ticket.append(RANDOM.nextInt(10));
        }
        return ticket.toString();
    }

    /**
     * A ticket is happy when the digits of its first half add up to those of its second half,
     * e.g. "123006".
     */
    public static boolean isHappy(String ticket) {
        int half = ticket.length() / 2;
        int sum = 0;
        for (int i = 0; i < ticket.length(); i++) {
            int digit = ticket.charAt(i) - '0';
            sum += i < half ? digit : -digit;
        }
        return sum == 0;
    }

    public static boolean isCoinFace() {
        return RANDOM.nextBoolean();
    }
}
