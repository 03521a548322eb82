/*
 * Holds one int value set at construction and returned by getValue.
 */
package com.calsatro.randall.events;

public class StraightUpEvent {

    int value;

    public StraightUpEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
