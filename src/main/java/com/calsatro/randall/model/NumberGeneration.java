/*
 * Extends a stored generation with the numbers it produced, kept as floats.
 */
package com.calsatro.randall.model;

public class NumberGeneration extends Generation {
    private float[] numbers;

    public float[] getNumbers() {
        return numbers;
    }

    public void setNumbers(float[] numbers) {
        this.numbers = numbers;
    }
}
