package com.calsatro.randall.utils;

/**
 * Converts the stored number arrays back and forth.
 */
public class NumberArrayConverter {

    private NumberArrayConverter() {
        // to prevent instantiation
    }

    /**
     * Reads the Arrays.toString form, e.g. "[1.0, 2.5]" gives {1.0, 2.5} and "[]" an empty array.
     */
    public static float[] floatArrayFromString(String string) {
        String content = string.substring(1, string.length() - 1).trim();
        if (content.isEmpty()) {
            return new float[0];
        }
        String[] parts = content.split(",");
        float[] numbers = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Float.parseFloat(parts[i].trim());
        }
        return numbers;
    }

    public static int[] convertFloatToIntArray(float[] numbers) {
        int[] ints = new int[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            ints[i] = Math.round(numbers[i]);
        }
        return ints;
    }
}
